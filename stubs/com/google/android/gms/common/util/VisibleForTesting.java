// Stand-in for Google Play services basement's VisibleForTesting marker.
package com.google.android.gms.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {}
