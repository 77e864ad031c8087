// Stand-in for ML Kit's MlKitException: an exception with an ML Kit error code.
package com.google.mlkit.common;

public class MlKitException extends Exception {
    private final int errorCode;

    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public MlKitException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
