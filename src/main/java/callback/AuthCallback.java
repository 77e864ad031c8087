package callback;

import com.kwai.auth.login.kwailogin.LoginResponse;

/**
 * Receives the outcome of an auth request as a LoginResponse value.
 */
public interface AuthCallback {
    void handleResponse(LoginResponse response);
}
