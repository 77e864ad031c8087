/*
 * Holds shared int result codes: a success and failure pair, negative codes for cancellation, bad
 * input, account, signature, network, timeout and install problems, and positive codes named only
 * by their value.
 */
package constants;

public interface ErrorCodes {
    /**
     * AuthResponse.verify treats only RESULT_SUCCESS (1) as success, so every other code here
     * fails verification.
     */
    int RESULT_SUCCESS = 1;
    int RESULT_FAILURE = -1;

    int ERROR_USER_CANCELLED = -1015;
    int ERROR_INVALID_PARAMS = -1012;
    int ERROR_ACCOUNT_INVALID = -1011;
    int ERROR_NOT_LOGGED_IN = -1010;
    int ERROR_SIGNATURE = -1013;
    int ERROR_NETWORK = -1005;
    int ERROR_NO_NETWORK = -1006;
    int ERROR_SERVICE_TIMEOUT = -1014;

    int ERROR_APP_NOT_INSTALLED = -1016;
    int ERROR_VERSION_TOO_LOW = -1017;

    int ERROR_CODE_20089 = 20089;
    int ERROR_CODE_20088 = 20088;
    int ERROR_CODE_20090 = 20090;
    int ERROR_CODE_20091 = 20091;
    int ERROR_CODE_20094 = 20094;
    int ERROR_CODE_20092 = 20092;
    int ERROR_CODE_100200100 = 100200100;
    int ERROR_CODE_100=100;

}
