// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_vision_face;

/** toString helper: ClassName{name=value, ...}. */
public final class zzu {
    private final StringBuilder text;
    private String separator = "";

    zzu(String className) {
        text = new StringBuilder(className).append('{');
    }

    public zzu add(String name, Object value) {
        text.append(separator).append(name).append('=').append(value);
        separator = ", ";
        return this;
    }

    public zzu add(String name, boolean value) {
        return add(name, String.valueOf(value));
    }

    public zzu add(String name, float value) {
        return add(name, String.valueOf(value));
    }

    public zzu add(String name, int value) {
        return add(name, String.valueOf(value));
    }

    @Override
    public String toString() {
        return text.toString() + '}';
    }
}
