/*
 * Callback for an authorization outcome: success with a response, an error with state, code and
 * message, or cancellation.
 */
package welvenex;

import annotation.NonNull;

import garvefen.AuthResponse;

public interface AuthListener {
    void onSuccess(@NonNull AuthResponse response);

    void onError(String state, int errorCode, String errorMessage);

    void onCancel();
}
