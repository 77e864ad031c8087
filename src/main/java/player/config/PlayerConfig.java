package player.config;

public final class PlayerConfig {

    /**
     * Compile-time constants are inlined into callers, which must be recompiled after a change.
     */
    public static final boolean DEBUG_ENABLED = false;
    public static final String BUILD_TYPE = "release";

    public static final String EXOPLAYER_PACKAGE = "com.google.android.exoplayer2.core";

}
