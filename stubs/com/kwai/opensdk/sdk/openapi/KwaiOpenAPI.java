// Stand-in for the Kwai OpenSDK (not served; the Kwai app is a host program): the media API. sendRequest starts the
// first installed Kwai app that takes the request (KwaiApps: signature, open-SDK level 2 or more) at its scheme
// (kwai://openapi, ksnebula://openapi) with the request's saved state, the handler tag, the caller's package, app
// id and answer activity (KwaiHandlerActivity) as extras. The app answers by starting that activity with the tag
// (model.BaseRequest.KEY_TAG) and the answer's extras (model.BaseResponse keys, response.ShareResponse keys);
// handleIntent hands it as a ShareResponse to the callback registered under the tag.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import app.open.util.BundleUtils;
import app.open.util.KwaiApps;
import model.BaseRequest;
import response.ShareResponse;
import sdk.handler.CallbackRegistry;
import sdk.handler.MediaHandler;
import sdk.handler.ResultCallback;
import welvenex.GarveFenManager;

public class KwaiOpenAPI implements MediaHandler {
    public static final String KEY_CALLER_PACKAGE = "kwai_caller_package";
    public static final String KEY_CALLER_APP_ID = "kwai_caller_app_id";
    public static final String KEY_CALLER_ENTRY = "kwai_caller_entry";
    private static final String TAG = "KwaiOpenSdk";

    private final String tag = "KwaiOpenAPI@" + Integer.toHexString(System.identityHashCode(this));
    private OpenSdkConfig config;
    private ResultCallback callback;

    public KwaiOpenAPI(Context context) {
    }

    @Override
    public boolean canHandle(Context context, BaseRequest request) {
        return request.isAvailable() && targetApp(context, request) != null;
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        SoftReference<ResultCallback> ref = CallbackRegistry.getCallback(BundleUtils.getString(extras, BaseRequest.KEY_TAG));
        ResultCallback target = ref == null ? null : ref.get();
        if (target == null) {
            onError("no handler for the answer " + extras);
            return;
        }
        target.onResult(new ShareResponse(extras));
    }

    @Override
    public boolean canSchedule(Context context, BaseRequest request) {
        return canHandle(context, request);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean sendRequest(BaseRequest request, Activity activity) {
        if (!request.isAvailable()) {
            onError("request not ready: " + request.getCommandName());
            return false;
        }
        String app = targetApp(activity, request);
        if (app == null) {
            onError("no Kwai app takes " + request.getCommandName());
            return false;
        }
        Bundle state = new Bundle();
        request.saveState(state);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KwaiApps.getSchemeForApp(app)))
                .setPackage(KwaiApps.getPackageForApp(app))
                .putExtras(state)
                .putExtra(KEY_CALLER_PACKAGE, activity.getPackageName())
                .putExtra(KEY_CALLER_APP_ID, GarveFenManager.getInstance().getAppId())
                .putExtra(KEY_CALLER_ENTRY, KwaiHandlerActivity.class.getName());
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            onError(e.toString());
            return false;
        }
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
        this.config = config;
    }

    @Override
    public void onError(String message) {
        Log.e(TAG, message);
    }

    @Override
    public void cancel() {
        CallbackRegistry.unregister(tag);
        callback = null;
    }

    @Override
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
        CallbackRegistry.register(tag, new SoftReference<>(callback));
    }

    private static String targetApp(Context context, BaseRequest request) {
        ArrayList<String> apps = KwaiApps.filterInstalledApps(context, KwaiApps.getInstalledApps(context, request.getAppTypes()));
        return apps.isEmpty() ? null : apps.get(0);
    }
}
