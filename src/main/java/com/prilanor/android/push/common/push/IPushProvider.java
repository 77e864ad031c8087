/*
 * Contract for a push backend. init takes an application context, parameters and an optional
 * listener, and getDeviceToken may return null. messageListener registers a handler for
 * PushMessageEntity values and may throw JSONException.
 */
package com.prilanor.android.push.common.push;

import android.content.Context;

import com.prilanor.android.push.common.model.PushEntity;
import com.prilanor.android.push.common.model.PushMessageEntity;

import nullness.NonNull;
import nullness.Nullable;

import org.json.JSONException;

public interface IPushProvider {

    void init(@NonNull Context applicationContext, @NonNull PushEntity pushEntity, @Nullable PushListener callback);

    @Nullable String getDeviceToken();

    void messageListener(@NonNull kotlin.jvm.functions.Function1<? super PushMessageEntity, kotlin.Unit> handler) throws JSONException;

}
