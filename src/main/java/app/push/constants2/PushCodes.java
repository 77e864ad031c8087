/*
 * Groups three int levels, 0 to 2, inside a source-retained annotation.
 */
package app.push.constants2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PushCodes {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
        int VALUE_0 = 0;
        int VALUE_1 = 1;
        int VALUE_2 = 2;
    }
}
