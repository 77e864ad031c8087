// Stand-in for the HeyTap push SDK's logger under its second package: the same logger as util.Logger.
package app.push.util;

public class Logger {
    public static void e(String message) {
        util.Logger.error(message);
    }
}
