/*
 * Drives the one-tap login plugin's flutter_fenronia channel on a real activity engine, shaping
 * the SIM and phone number through the shadowed TelephonyManager. Tests cover initialize answering
 * true or false and prefetching the masked number, with error codes when no operator is set. They
 * also cover a login token spent by one login and a login before initialize after the SDK's static
 * state is wiped. Others check the handler's tie to an attached activity, the local mobile check,
 * and the log-report switch with its fixed answers.
 */
package fenronia.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.process.ProcessLogger;
import com.chuanglan.shanyan_sdk.tool.InitTask;
import com.chuanglan.shanyan_sdk.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import app.util.SharedPrefsHolder;
import com.prirenor.app.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class FenroniaPluginTest {
    private MainActivity activity;
    private FlutterEngine engine;
    private TelephonyManager tm;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
        tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns the raw reply so callers can check kind, code and message themselves.
     */
    private Dart.Reply call(String method, Object args) {
        return Dart.call(engine, "flutter_fenronia", method, args);
    }

    /**
     * Initialises with logging on and ignores the reply.
     */
    private void initialize(String appId) {
        call("initialize", Map.of("appId", appId, "logEnable", true));
    }

    @Test
    public void initializeAnswersTrueForAnAppIdAndFalseForABlankOne() {
        // A non-blank appId initialises and enables auth checks; a blank one answers false as a
        // success reply rather than an error, and turns the check off again.
        assertEquals(true, call("initialize", Map.of("appId", "app1", "logEnable", true)).value);
        assertEquals(true, call("checkAuthEnable", null).value);

        Dart.Reply failed = call("initialize", Map.of("appId", "", "logEnable", false));
        assertEquals("success", failed.kind);
        assertEquals(false, failed.value);
        assertEquals(false, call("checkAuthEnable", null).value);
    }

    @Test
    public void preGetPhonenumberAnswersTheMaskedNumberOrTheError() {
        initialize("app1");
        // Clears any cached prefetch so the call below has to consult the SIM.
        ProcessLogger.getInstance().clearScripCache(RuntimeEnvironment.getApplication());
        // An empty operator means no carrier, so the prefetch fails with code 1002.
        shadowOf(tm).setSimOperator("");
        Dart.Reply none = call("preGetPhonenumber", Map.of("timeOut", 3));
        assertEquals("error", none.kind);
        assertEquals("1002", none.code);
        // The timeOut of 3 is stored under initTimeOut even though the call failed; reading back
        // the default 4 would show it was not stored.
        assertEquals(3, PreferenceUtils.getInt(RuntimeEnvironment.getApplication(), "initTimeOut", 4));

        // With operator 46001 and number +8613812345678 the answer names CUCC and masks the number
        // to its first three and last four local digits: 138****5678.
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setLine1Number("+8613812345678");
        Map<?, ?> info = (Map<?, ?>) call("preGetPhonenumber", Collections.emptyMap()).value;
        assertEquals("CUCC", info.get("telecom"));
        assertEquals("138****5678", info.get("number"));
        assertEquals("中国联通认证服务协议", info.get("protocolName"));
        assertTrue(info.containsKey("protocolUrl"));
    }

    @Test
    public void quickAuthLoginGivesATokenOncePerPrefetch() {
        initialize("app1");
        shadowOf(tm).setSimOperator("46000");
        // The prefetch reply is ignored, since it only has to arm one login.
        call("preGetPhonenumber", null);
        Dart.Reply login = call("quickAuthLogin", null);
        assertEquals("success", login.kind);
        assertEquals(32, ((String) ((Map<?, ?>) login.value).get("token")).length());

        // A second login without a new prefetch fails with 1003.
        Dart.Reply again = call("quickAuthLogin", null);
        assertEquals("error", again.kind);
        assertEquals("1003", again.code);
    }

    @Test
    public void quickAuthLoginBeforeInitializeAnswersAndTheStoreStaysUsable() throws Exception {
        // as in a new process: no SDK call has opened the store, and init has not run
        for (String name : new String[] {"instance", "preferences", "editor", "appContext"}) {
            // Sets each named static field of the holder to null; setAccessible allows writing
            // non-public fields.
            Field field = SharedPrefsHolder.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field context = InitTask.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(InitTask.getInstance(), null);

        // A login before initialize answers an error reply with code 1001. Initialize then
        // succeeds, and a prefetch works on the rebuilt store.
        assertEquals("1001", call("quickAuthLogin", null).code);
        assertEquals(true, call("initialize", Map.of("appId", "appQ", "logEnable", true)).value);
        shadowOf(tm).setSimOperator("46000");
        assertEquals("success", call("preGetPhonenumber", Map.of("timeOut", 3)).kind);
    }

    @Test
    public void aDetachedActivityLeavesNoHandlerUntilOneAttaches() {
        // With the engine detached from its activity the channel has no handler and answers
        // notImplemented; reattaching registers the handler again.
        engine.detachFromActivity();
        assertEquals("notImplemented", call("getSDKVersion", null).kind);
        engine.attachToActivity(activity);
        assertEquals("success", call("getSDKVersion", null).kind);
    }

    @Test
    public void mobileCheckAnswersTheTokenOfTheLocalCheck() {
        initialize("app1");
        shadowOf(tm).setSimOperator("46003");
        Dart.Reply check = call("mobileCheck", null);
        assertEquals("success", check.kind);
        assertEquals(32, ((String) ((Map<?, ?>) check.value).get("token")).length());

        // With no operator, mobileCheck fails with 1002, and its message repeats that code as JSON
        // text.
        shadowOf(tm).setSimOperator("");
        Dart.Reply none = call("mobileCheck", null);
        assertEquals("1002", none.code);
        assertTrue(none.message.contains("\"code\":1002"));
    }

    @Test
    public void forbiddenLogReportStopsReportsAndFixedAnswers() {
        // Forbidding reports answers false, and the initialize that follows logs nothing under
        // EventReporter.
        assertEquals(false, call("forbiddenLogReport", Map.of("forbidden", true)).value);
        ShadowLog.clear();
        initialize("app1");
        assertTrue(ShadowLog.getLogsForTag("EventReporter").isEmpty());

        call("forbiddenLogReport", Map.of("forbidden", false));
        initialize("app1");
        // Once reports are allowed again, the first report from initialize begins with code=1022.
        assertTrue(ShadowLog.getLogsForTag("EventReporter").get(0).msg.startsWith("code=1022"));

        // These methods answer fixed values, and an unknown method answers something other than
        // success.
        assertEquals("", call("getSDKVersion", null).value);
        assertEquals("", call("getPlatformVersion", null).value);
        assertEquals(false, call("clearCache", null).value);
        assertFalse(call("nothing", null).kind.equals("success"));
    }
}
