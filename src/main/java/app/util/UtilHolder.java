package app.util;

/**
 * Has no members; the private constructor prevents creating instances from outside.
 */
public final class UtilHolder {
    private UtilHolder() {
    }
}
