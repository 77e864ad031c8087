package sdk.handler;

import annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

import model.BaseRequest;

/**
 * One handler per request kind; canHandle and canSchedule are separate checks made on the same request, and
 * sendRequest sends it.
 */
public interface MediaHandler {

    public boolean canHandle(Context context, BaseRequest request);

    public void handleIntent(Intent intent);



    public boolean canSchedule(Context context, BaseRequest request);

    String getTag();

    public boolean sendRequest(BaseRequest request, Activity activity);

    void setOpenSdkConfig(OpenSdkConfig config);

    void onError(@NonNull String message);

    void cancel();

    void setCallback(@NonNull ResultCallback callback);

}
