// Stand-in for Umeng's push SDK (Umeng's push service is not reached): the app's push agent, one for each
// application. register succeeds on a worker thread with a device token made once per install and kept in the
// app's preferences, and fails when UMConfigure.init was given no app key. deliver, click and dismiss are the
// push service's part: they hand a message to the registered handlers. Calls log under the tag "Umeng".
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String resourcePackageName;
    /**
     * Both values are only stored here, and only deliver logs the foreground flag; Umeng's agent
     * uses them to cap how many notifications show at once and to decide whether a notification
     * shows while the app is in the foreground.
     */
    private int displayNotificationNumber = 1;
    private boolean notificationOnForeground = true;
    private UHandler notificationClickHandler = new UmengNotificationClickHandler();
    private UHandler messageHandler = new UmengMessageHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public static void setup(Context context, String appKey, String secret) {
        Log.i("Umeng", "PushAgent.setup appKey=" + appKey);
    }

    public void onAppStart() {
        Log.i("Umeng", "PushAgent.onAppStart");
    }

    public void setNotificationOnForeground(boolean show) {
        notificationOnForeground = show;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setResourcePackageName(String name) {
        resourcePackageName = name;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public UHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public void register(UPushRegisterCallback callback) {
        String appKey = UMConfigure.appKey();
        new Thread(() -> {
            if (TextUtils.isEmpty(appKey)) {
                callback.onFailure("-1", "no app key");
            } else {
                callback.onSuccess(deviceToken());
            }
        }, "PushAgent.register").start();
    }

    private synchronized String deviceToken() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).commit();
        }
        return token;
    }

    /** A message arrives from the push service. */
    public void deliver(UMessage message) {
        Log.i("Umeng", "PushAgent.deliver foreground=" + notificationOnForeground);
        messageHandler.handleMessage(context, message);
    }

    /** The user taps the message's notification. */
    public void click(UMessage message) {
        notificationClickHandler.handleMessage(context, message);
    }

    /** The user dismisses the message's notification. */
    public void dismiss(UMessage message) {
        message.dismissed = true;
        notificationClickHandler.handleMessage(context, message);
    }
}
