package callback;

import com.kwai.auth.login.kwailogin.OooO00o_2;

/**
 * Receives the outcome of an auth request as an OooO00o_2 value.
 */
public interface AuthCallback {
    void handleResponse(OooO00o_2 response);
}
