/*
 * Defines the push action names as string constants nested in a source-retained annotation, so
 * only the constants, and not the annotation itself, survive compilation.
 */
package app.push.constants2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PushActions {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

        String ACTION_SHOW = "push_show";
        String ACTION_NO_SHOW = "push_no_show";

        String ACTION_READ_MESSAGE = "push_read_message";
        String ACTION_DELETE = "push_delete";
        String ACTION_CLICK = "push_click";

        String ACTION_CHANNEL_NONE_IMPORTANCE = "push_channel_none_importance";
        String ACTION_APP_NO_SHOW = "push_app_no_show";

    }
}
