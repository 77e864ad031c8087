/*
 * A single no-argument hook a caller implements to be told that work is complete.
 */
package sdk.core;

public interface TaskCallback {
    void onComplete();
}
