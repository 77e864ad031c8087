// Stand-in for the HeyTap push SDK (the push service is not reached): one of the two dispatchers PushService
// registers for command results; it logs the result's type.
package com.heytap.mcssdk.processor;

import android.content.Context;

import app.listener.ContextListener;
import app.push.dispatch.CallbackDispatcher;
import app.push.message.BaseMessage;
import util.Logger;

public class SecondaryCallbackDispatcher implements CallbackDispatcher {
    @Override
    public void dispatch(Context context, BaseMessage message, ContextListener listener) {
        Logger.debug("SecondaryCallbackDispatcher type " + message.getType());
    }
}
