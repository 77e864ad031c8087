package app.push.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Push Type Annotations and Constants
 */
public class PushTypes {
    /**
     * Push type annotation
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushType {
        /**
         * Push registration type
         */
        public static final String PUSH_REGISTER = "push_register";

        /**
         * Push transmission type
         */
        public static final String PUSH_TRANSMIT = "push_transmit";
    }

}
