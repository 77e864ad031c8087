/*
 * Base for an authorization result: holds the success flag, error code and message, command,
 * state, app id and calling package. The fields are public and have getters; setters exist only
 * for some. Subclasses define validity in verify. fromBundle fills just the error code, error
 * message and command; every other field keeps whatever was assigned directly or through a setter.
 */
package garvefen;

import android.os.Bundle;

import java.io.Serializable;

public abstract class AuthResponse implements Serializable {
    private static final long serialVersionUID = 5681729302366624547L;
    public static final String KEY_COMMAND = "kwai_command";
    public static final String KEY_ERROR_CODE = "kwai_response_error_code";
    public static final String KEY_ERROR_MESSAGE = "kwai_response_error_msg";

    /**
     * Each subclass defines what counts as a valid response; nothing in this class calls it.
     */
    public abstract boolean verify();

    public boolean isSuccess;
    public int errorCode;
    public String command;
    public String errorMessage;
    public String state;
    public String appId;
    public String callingPackage;

    public AuthResponse() {

    }

    /**
     * A missing error code reads as 0, which is Bundle.getInt's default and equals
     * GarveFen.STATUS_OK. Missing strings read as null. isSuccess is not derived from the code
     * here.
     */
    public void fromBundle(Bundle bundle) {
        this.errorCode = bundle.getInt(KEY_ERROR_CODE);
        this.errorMessage = bundle.getString(KEY_ERROR_MESSAGE);
        this.command = bundle.getString(KEY_COMMAND);
    }

    public String getState() {
        return this.state;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCommand() {
        return this.command;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getCallingPackage() {
        return this.callingPackage;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setCallingPackage(String callingPackage) {
        this.callingPackage = callingPackage;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
