package util;

import app.open.util.BundleUtils;

/**
 * app.open.util.BundleUtils under the name the publish command calls it by.
 */
public class BundleUtil extends BundleUtils {
}
