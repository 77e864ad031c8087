/*
 * Constants for the login flow: manifest metadata keys, login types, Intent extra names, result
 * and error codes. Nested annotations hold the app type, response type and login-flow values. The
 * class also builds the OAuth2 authorize URL. getBaseUrl picks the test or production host from
 * GarveFenManager's environment flag. buildAuthorizeUrl appends the query parameters and the
 * redirect URI, which is derived from the calling app's package name.
 */
package garvefen;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class GarveFen {
    public static final String META_APP_ID_KEY = "KWAI_APP_ID";
    public static final String META_SCOPE_KEY = "KWAI_SCOPE";
    public static final int LOGIN_TYPE_NONE = 0;
    public static final int LOGIN_TYPE_WEB = 1;
    public static final int LOGIN_TYPE_NATIVE = 2;

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_LOAD_URL_METHOD = "extra_load_url_method";
    public static final String EXTRA_POST_PARAM = "extra_post_param";
    public static final String EXTRA_REQUEST_CODE = "extra_request_code";
    public static final String EXTRA_NEED_SHOW_TITLE = "extra_need_show_title";

    public static final int RESULT_CODE_1000 = 1000;
    public static final int RESULT_CODE_1001 = 1001;
    public static final int RESULT_CODE_1002 = 1002;
    public static final int RESULT_CODE_1003 = 1003;
    /**
     * STATUS_OK and STATUS_NONE both equal 0, so a status value cannot tell them apart.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_NONE = 0;

    public static final String EMPTY_STRING = "";

    public static final String KUAISHOU_PACKAGE_NAME = "com.smile.gifmaker";

    private static final String TEST_BASE_URL = "https://open.test.gifshow.com";
    private static final String BASE_URL = "https://open.kuaishou.com";

    /**
     * The flag is read on every call, so switching the manager's environment affects URLs built
     * afterward.
     */
    public static String getBaseUrl() {
        return welvenex.GarveFenManager.getInstance().isTestEnvironment() ? TEST_BASE_URL : BASE_URL;
    }

    public static final int ERROR_CODE_NEG1000 = -1000;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_CODE_NEG1001 = -1001;
    public static final int ERROR_CODE_NEG1006 = -1006;
    public static final int ERROR_CODE_NEG1003 = -1003;
    public static final int ERROR_CODE_NEG10002 = -10002;
    public static final int ERROR_CODE_NEG1004 = -1004;
    public static final int ERROR_CODE_NEG1005 = -1005;
    public static final int ERROR_CODE_NEG1008 = -1008;
    public static final int ERROR_CODE_NEG1007 = -1007;
    public static final int ERROR_CODE_NEG1009 = -1009;

    /**
     * Annotation members are implicitly public static final, so these strings act as constants.
     * AuthRequest.createIntent marks its type parameter with this annotation.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AppType {
        String NEBULA_APP = "nebula_app";
        String KWAI_APP = "kwai_app";
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ResponseType {
        String CODE = "code";
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface LoginFlow {
        int FLOW_SSO = 1;
        int FLOW_WEB = 2;
    }

    public static String getRedirectUri(Context context) {
        return context.getPackageName() + "://login/result";
    }

    /**
     * Parameters are appended as given in a fixed order, with webVersion=1 always added. Example
     * in production with appId a1, responseType code, state s and scope user_info: BASE_URL +
     * /oauth2/authorize?app_id=a1&response_type=code&state=s&scope=user_info&webVersion=1&redirect_uri=<package>://login/result.
     */
    public static String buildAuthorizeUrl(String appId,
                                           String responseType,
                                           String state,
                                           String scope,
                                           Context context) {
        return GarveFen.getBaseUrl() + "/oauth2/authorize?app_id=" + appId
                + "&response_type=" + responseType
                + "&state=" + state
                + "&scope=" + scope
                + "&webVersion=1"
                + "&redirect_uri=" + GarveFen.getRedirectUri(context);
    }
}
