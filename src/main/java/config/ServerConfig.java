/*
 * Reads the TID server's URL from a system property on every call, so a value set later is seen by
 * the next call.
 */
package config;

/**
 * Server addresses of the TID parts.
 */
public final class ServerConfig {
    /**
     * The setting (a Java system property) that holds the TID server's URL.
     */
    public static final String TID_URL_PROPERTY = "tid.url";

    /**
     * Holds only statics, so no instance is made.
     */
    private ServerConfig() {
    }

    /**
     * The TID server's URL, or null when the setting is absent (then no TID can be fetched).
     */
    public static String getTidUrl() {
        return System.getProperty(TID_URL_PROPERTY);
    }
}
