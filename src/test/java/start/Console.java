/*
 * Pointing System.out at standard error has to happen before JUnit starts, since ConsoleRun opens
 * file descriptor 1 itself for its replies; failure traces go to standard error, and the exit
 * status is 1 if any test failed.
 */
package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** ./start.sh's entry: runs ConsoleRun under Robolectric; only the console's own lines go to standard output. */
public final class Console {
    public static void main(String[] args) {
        System.setOut(System.err);
        Result result = new JUnitCore().run(ConsoleRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
