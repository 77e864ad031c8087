/*
 * Builds an auth response from an Android Bundle and reports success only when its error code
 * equals RESULT_SUCCESS. The constructor delegates to fromBundle, which copies the app id and
 * calling package using AuthRequest's keys and the state under kwai_state.
 */
package response;

import android.os.Bundle;

import base.BaseResponse;
import garvefen.AuthRequest;

import static constants.ErrorCodes.RESULT_SUCCESS;

public final class AuthResponse extends BaseResponse {
    public AuthResponse(Bundle bundle) {
        fromBundle(bundle);
    }

    private static final String RESPONSE_CODE_KEY = "kwai_response_code";
    private static final String STATE_KEY = "kwai_state";
    private static final String OPEN_ID_KEY = "kwai_response_open_id";
    private static final String OPEN_SECRET_KEY = "kwai_response_open_secret";
    private static final String SERVICE_TOKEN_KEY = "kwai_response_open_service_token";
    private static final String ACCESS_TOKEN_KEY = "kwai_response_access_token";
    private static final String EXPIRES_IN_KEY = "kwai_response_expires_in";

    @Override
    public boolean verify() {
        return RESULT_SUCCESS == getErrorCode();
    }

    @Override
    public void fromBundle(Bundle bundle) {
        // The base class reads its share of the bundle first, so its fields are filled before the
        // subclass fields are copied.
        super.fromBundle(bundle);
        appId = bundle.getString(AuthRequest.KEY_APP_ID);
        callingPackage = bundle.getString(AuthRequest.KEY_CALLING_PACKAGE);
        state = bundle.getString(STATE_KEY);
    }
}
