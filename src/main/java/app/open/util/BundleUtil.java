package app.open.util;

/**
 * BundleUtils under the name MediaRequest calls it by.
 */
public class BundleUtil extends BundleUtils {
}
