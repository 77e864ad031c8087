/*
 * Each message type carries the name of its handler method: three types share "onMessage", and
 * only DISMISS maps to "dismiss".
 */
package com.prilanor.android.push.common.model;

import nullness.NonNull;

public enum  MessageType {
    ONPEN_ACTIVITY("onMessage"),
    OPEN_APP("onMessage"),
    DISMISS("dismiss"),
    CUSTOM_ACTION("onMessage");

    @NonNull
    private final String method;

    MessageType(String method) {
        this.method = method;
    }

    @NonNull
    public final String getMethod() {
        return method;
    }
}
