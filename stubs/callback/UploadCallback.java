// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: the
// answer to an upload, called on the client's worker thread.
package callback;

import com.aliyun.sls.android.sdk.LogException;

public interface UploadCallback<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogException exception);
}
