// Stand-in for the HeyTap push SDK: the app's callback for the results of its push commands.
package listener;

public interface PushCallback {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String result);

    void onError(int code, String message);
}
