/*
 * CLASS retention keeps the annotation in class files but drops it at runtime.
 */
package concurrent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the lock that guards a field. */
@Retention(RetentionPolicy.CLASS)
public @interface GuardedBy {
    String value();
}
