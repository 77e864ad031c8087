// Stand-in for Umeng's push SDK: the handler of arriving messages. Here it only logs that the message's
// notification is shown (no notification is drawn).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler implements UHandler {
    @Override
    public void handleMessage(Context context, UMessage message) {
        Log.i("Umeng", "notification shown " + (message == null ? null : message.getRaw()));
    }
}
