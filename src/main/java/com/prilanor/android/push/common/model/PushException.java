/*
 * Checked exception pairing the string error code returned by getCode with the message given to
 * Exception; neither is checked for null.
 */
package com.prilanor.android.push.common.model;

/**
 * A push provider's failure: the provider's error code and its description as the message.
 */
public class PushException extends Exception {
    private final String code;

    public PushException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
