package base;

import android.os.Bundle;

import app.open.util.BundleUtils;

/**
 * A Kwai OpenSDK answer to and from a Bundle: its error code (1 success) and message. The app id, calling package
 * and state are read by the answers that carry them.
 */
public abstract class BaseResponse {
    public static final String KEY_COMMAND = "kwai_command";
    public static final String KEY_ERROR_CODE = "kwai_response_error_code";
    public static final String KEY_ERROR_MSG = "kwai_response_error_msg";

    public int errorCode;
    public String errorMsg;
    public String appId;
    public String callingPackage;
    public String state;

    /**
     * A command.Command, or null for an answer bound to none.
     */
    public Enum<?> getCommand() {
        return null;
    }

    public boolean checkArgs() {
        return true;
    }

    public boolean verify() {
        return checkArgs();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void fromBundle(Bundle bundle) {
        errorCode = BundleUtils.getInt(bundle, KEY_ERROR_CODE, 0);
        errorMsg = BundleUtils.getString(bundle, KEY_ERROR_MSG);
    }

    public void toBundle(Bundle bundle) {
        if (getCommand() != null) {
            bundle.putString(KEY_COMMAND, getCommand().name());
        }
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_MSG, errorMsg);
    }
}
