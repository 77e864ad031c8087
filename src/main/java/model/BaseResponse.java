/*
 * Base of the answers read back from the other app's result Bundle. The getters answer 0 and null
 * until restoreState has run, and subclasses give the command type and whether the response is
 * enabled.
 */
package model;

import android.os.Bundle;

import app.open.util.BundleUtils;
import command.CommandType;

/**
 * The Kwai app's answer to a media request: its error code (1 done), message and command.
 */
public abstract class BaseResponse {
    public static final String KEY_ERROR_CODE = "kwai_response_error_code";
    public static final String KEY_ERROR_MSG = "kwai_response_error_msg";
    public static final String KEY_COMMAND = "kwai_command";

    private int errorCode;
    private String errorMsg;
    private String cmd;

    public abstract CommandType getCommandType();

    public abstract boolean isEnabled();

    public void restoreState(Bundle bundle) {
        errorCode = BundleUtils.getInt(bundle, KEY_ERROR_CODE, 0);
        errorMsg = BundleUtils.getString(bundle, KEY_ERROR_MSG);
        cmd = BundleUtils.getString(bundle, KEY_COMMAND);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCmd() {
        return cmd;
    }
}
