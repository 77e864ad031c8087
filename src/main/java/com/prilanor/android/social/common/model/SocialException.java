/*
 * Checked exception with an int code returned by getCode; AppSendShare uses -1 for every failure
 * it reports.
 */
package com.prilanor.android.social.common.model;

/**
 * A failed share: the platform's error code and message.
 */
public class SocialException extends Exception {
    private final int code;

    public SocialException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
