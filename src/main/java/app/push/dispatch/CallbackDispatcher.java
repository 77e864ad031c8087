/*
 * Single-method contract that hands a context, a BaseMessage and a listener onward.
 */
package app.push.dispatch;

import android.content.Context;

import app.listener.ContextListener;

import app.push.message.BaseMessage;

public interface CallbackDispatcher {
    void dispatch(Context context, BaseMessage message, ContextListener listener);
}
