/*
 * Lazily built process-wide singleton over the one-key-login SDK. Every call goes to the
 * ProcessLogger singleton with its listener. The two log switches write static SdkConfig flags,
 * and setTimeOut stores a preference through the context that initialize saved. Call initialize
 * first, because setTimeOut before it is ignored rather than queued.
 */
package onekeylogin;

import android.content.Context;

import com.chuanglan.shanyan_sdk.process.ProcessLogger;
import com.chuanglan.shanyan_sdk.utils.PreferenceUtils;

import callback.AuthTokenListener;
import callback.InitListener;
import callback.LoginTokenListener;
import callback.PhoneInfoListener;
import config.SdkConfig;

/**
 * The app's face of the one-key-login SDK: each call goes to ProcessLogger, and each listener gets one
 * (code, result) on the main thread.
 */
public class OneKeyLoginSdk {
    /**
     * volatile, so the double-checked lock below never hands out a half-built instance.
     */
    private static volatile OneKeyLoginSdk instance;
    private Context context;

    private OneKeyLoginSdk() {
    }

    public static OneKeyLoginSdk getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginSdk.class) {
                if (instance == null) {
                    instance = new OneKeyLoginSdk();
                }
            }
        }
        return instance;
    }

    public void setLogReportEnabled(boolean enabled) {
        // A static flag, so it holds for the whole process, not for this instance alone.
        SdkConfig.logReportEnabled = enabled;
    }

    public void setLogEnable(boolean enabled) {
        SdkConfig.debugEnabled = enabled;
    }

    /** Timeout of the SDK's requests in seconds, kept as "initTimeOut"; it takes effect once initialize gave a context. */
    public void setTimeOut(int seconds) {
        if (context != null) {
            PreferenceUtils.putInt(context, "initTimeOut", seconds);
        }
    }

    /** Answers 1022 when the SDK is ready. */
    public void initialize(Context context, String appId, InitListener listener) {
        // The application context is kept so that the saved reference does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        ProcessLogger.getInstance().initialize(0, context, appId, listener);
    }

    /** Prefetches the masked number: 1022 with {telecom, number, protocolName, protocolUrl}. */
    public void preGetPhonenumber(PhoneInfoListener listener) {
        ProcessLogger.getInstance().getPhoneInfo(listener);
    }

    /** Login token: 1000 with {token}. */
    public void quickAuthLogin(LoginTokenListener listener) {
        ProcessLogger.getInstance().loginAuth(listener);
    }

    /** Local number check: 2000 with {token}. */
    public void mobileCheck(AuthTokenListener listener) {
        ProcessLogger.getInstance().startAuthentication(listener);
    }
}
