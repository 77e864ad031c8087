// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: the
// server's answer to an upload: HTTP status and text.
package logresult;

public class LogUploadResult {
    private final int statusCode;
    private final String message;

    public LogUploadResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
