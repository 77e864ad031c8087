// Stand-in for Umeng's push SDK: a pushed message, read from its JSON. "open" tells what a click does
// ("activity" with the class name in "activity", "custom", else the app is launched); "extra" holds the
// sender's key-value pairs. dismissed is set when the user dismisses its notification.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public static final String OPEN_ACTIVITY = "activity";
    public static final String OPEN_CUSTOM = "custom";

    private final JSONObject raw;
    public final String open;
    public final String activity;
    public boolean dismissed;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        // Umeng's message takes the click action from "after_open"; this stub reads "open".
        this.open = raw.optString("open", null);
        this.activity = raw.optString("activity", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
