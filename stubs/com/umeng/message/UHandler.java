// Stand-in for Umeng's push SDK: a handler the push agent hands messages to.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage message);
}
