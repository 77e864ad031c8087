// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_common;

/** toString helper: ClassName{name=value, ...}. */
public final class zzt {
    private final StringBuilder text;
    private String separator = "";

    zzt(String className) {
        text = new StringBuilder(className).append('{');
    }

    public zzt add(String name, Object value) {
        text.append(separator).append(name).append('=').append(value);
        separator = ", ";
        return this;
    }

    @Override
    public String toString() {
        return text.toString() + '}';
    }
}
