package sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a type as internal to the SDK. */
@Retention(RetentionPolicy.CLASS)
public @interface SdkInternal {}
