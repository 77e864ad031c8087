// Stand-in for Umeng's push SDK: the handler of notification clicks. handleMessage picks the action by the
// message's kind: a dismissed notification, or a click that opens an activity, runs a custom action or (by
// default) launches the app.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler implements UHandler {
    @Override
    public void handleMessage(Context context, UMessage message) {
        if (message.dismissed) {
            dismissNotification(context, message);
        } else if (UMessage.OPEN_ACTIVITY.equals(message.open)) {
            openActivity(context, message);
        } else if (UMessage.OPEN_CUSTOM.equals(message.open)) {
            dealWithCustomAction(context, message);
        } else {
            launchApp(context, message);
        }
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openActivity(Context context, UMessage message) {
        if (message.activity != null) {
            context.startActivity(new Intent().setClassName(context, message.activity)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void dealWithCustomAction(Context context, UMessage message) {
        Log.i("Umeng", "custom action " + message.getRaw());
    }

    public void dismissNotification(Context context, UMessage message) {
        Log.i("Umeng", "notification dismissed " + message.getRaw());
    }
}
