// Stand-in for ML Kit's internal telemetry and helpers (obfuscated names, as the code calls them): plain.
package com.google.android.gms.internal.mlkit_vision_face;

/** toString helper: ClassName{name=value, ...}. */
public final class zzu {
    private final StringBuilder text;
    private String separator = "";

    zzu(String className) {
        text = new StringBuilder(className).append('{');
    }

    public zzu OooO00o(String name, Object value) {
        text.append(separator).append(name).append('=').append(value);
        separator = ", ";
        return this;
    }

    public zzu OooO0O0(String name, boolean value) {
        return OooO00o(name, String.valueOf(value));
    }

    public zzu OooO0OO(String name, float value) {
        return OooO00o(name, String.valueOf(value));
    }

    public zzu OooO0Oo(String name, int value) {
        return OooO00o(name, String.valueOf(value));
    }

    @Override
    public String toString() {
        return text.toString() + '}';
    }
}
