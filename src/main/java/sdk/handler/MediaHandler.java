package sdk.handler;

import annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kwai.opensdk.sdk.model.base.CommandBuilder;

import model.BaseRequest;

/**
 * One handler per request kind; canHandle, canSchedule and canStartFrom are separate checks made
 * on the same request.
 */
public interface MediaHandler {

    public boolean canHandle(Context context, BaseRequest command);

    public void handleIntent(Intent intent);



    public boolean canSchedule(Context context, BaseRequest command);

    String getTag();

    public boolean canStartFrom(BaseRequest command, Activity activity);

    void handleResponse(CommandBuilder builder);

    void onError(@NonNull String message);

    void cancel();

    void setCallback(@NonNull ResultCallback callback);

}
