/*
 * Drives the flutter_umeng_collection channel of a MainActivity's Flutter engine under
 * Robolectric. It checks the effects through log lines captured under the "Umeng" tag. One test
 * shows that init runs only once, whatever later calls pass. The other shows that event, page,
 * profile and error calls answer success and reach the logged calls.
 */
package app.config3;

import static org.junit.Assert.assertEquals;

import com.prirenor.app.MainActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class UmengPluginTest {
    static final String CHANNEL = "flutter_umeng_collection";
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and engine.
     */
    final FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();

    static long logged(String text) {
        // Counts the matching log entries, so an expected count of 1 also catches a call made
        // twice.
        return ShadowLog.getLogsForTag("Umeng").stream().filter(item -> item.msg.contains(text)).count();
    }

    @Test
    public void initCommonInitsUmengOnce() {
        // Resets the static flag so that an init done earlier cannot hide this one.
        UMConfigure.isInit = false;
        List<String> args = List.of("key", "unused", "store", "secret");
        assertEquals(true, Dart.call(engine, CHANNEL, "initCommon", args).value);
        assertEquals(true, Dart.call(engine, CHANNEL, "initCommon", List.of("key2", "", "store", "s")).value);
        assertEquals(1, logged("UMConfigure.init"));
        // Only the first and third elements appear in the logged line. The single init line shows
        // that the second call, with key2, logged nothing.
        assertEquals(1, logged("UMConfigure.init appKey=key channel=store"));
    }

    @Test
    public void eventAndErrorReachUmeng() {
        assertEquals("success", Dart.call(engine, CHANNEL, "onEvent", List.of("share", Map.of("to", "wechat"))).kind);
        assertEquals(1, logged("MobclickAgent.onEventObject share {to=wechat}"));
        for (String method : List.of("setPageCollectionModeAuto", "setPageCollectionModeManual", "onProfileSignOff")) {
            // The method name serves as the assertion message, so a failure names the call that
            // failed.
            assertEquals(method, "success", Dart.call(engine, CHANNEL, method, null, 1000).kind);
        }
        assertEquals("success", Dart.call(engine, CHANNEL, "onPageStart", "home", 1000).kind);
        assertEquals("success", Dart.call(engine, CHANNEL, "onPageEnd", "home", 1000).kind);
        assertEquals("success", Dart.call(engine, CHANNEL, "onProfileSignIn", List.of("WX", "u1"), 1000).kind);
        assertEquals("", Dart.call(engine, CHANNEL, "reportError", "boom").value);
        assertEquals(1, logged("UMCrash.generateCustomLog CustomException boom"));
    }
}
