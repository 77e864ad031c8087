/*
 * Declares a runtime-retained annotation type whose two string constants name the app types
 * kwai_app and nebula_app.
 */
package constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AppConstants {
    @Retention(RetentionPolicy.RUNTIME)
    @interface AppType {
        String KWAI_APP = "kwai_app";
        String NEBULA_APP = "nebula_app";
    }
}
