/*
 * Tests for the push plugin, driven through a real MainActivity's Flutter engine. Dart.call sends
 * method-channel calls the way Dart would, and the Dart side installed in start records every call
 * the plugin makes back as "method arguments" in toDart. The tests cover init, which sends the SDK
 * keys to initUPushSDK, the answers that follow it, PushAgent clicks and dismissals, and a vendor
 * notification activity that relaunches the app.
 */
package com.example.flutter_umeng_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prilanor.android.push.umeng.MfrMessageActivity;
import com.prirenor.app.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class FlutterUmengPushPluginTest {
    static final String CHANNEL = "flutter_umeng_push";
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> toDart = new ArrayList<>();
    FlutterEngine engine;

    @Before
    public void start() {
        // Each test builds a fresh activity, so the engine, and with it toDart, starts empty.
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        // Answering success(null) completes every call the plugin makes to Dart; the recorded
        // string joins the method name and its arguments with a space.
        engine.getDartExecutor().setDartSide((channel, call, result) -> {
            toDart.add(call.method + " " + call.arguments);
            result.success(null);
        });
    }

    /**
     * All five keys are sent on each call; only the app key varies between tests.
     */
    Object init(String appKey) {
        Map<String, Object> keys = new HashMap<>();
        keys.put("umengKeyId", appKey);
        keys.put("umengSecret", "secret");
        keys.put("umengChannel", "test");
        keys.put("umengOppoKey", "oppo-key");
        keys.put("umengOppoSecret", "oppo-secret");
        return Dart.call(engine, CHANNEL, "initUPushSDK", keys).value;
    }

    @Test
    public void initRegistersThenTokenAndPermissionsAnswer() {
        assertEquals(true, init("appkey"));
        String token = (String) Dart.call(engine, CHANNEL, "getDeviceToken", null).value;
        // The token must be 32 characters long, and it is pushed to Dart exactly once, as
        // onDeviceToken.
        assertEquals(32, token.length());
        assertEquals(List.of("onDeviceToken " + token), toDart);
        // The OPPO channel registers through the HeyTap SDK, which finds no push service here.
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(item -> item.msg.equals("OppoRegister onRegister -2 null")));

        assertEquals(true, Dart.call(engine, CHANNEL, "haveNotificationPermissions", null).value);
        // Disabling notifications flips the next answer, so the plugin reads the setting on each
        // call rather than keeping it from init.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(false, Dart.call(engine, CHANNEL, "haveNotificationPermissions", null).value);
        assertEquals("Android 15", Dart.call(engine, CHANNEL, "getPlatformVersion", null).value);
    }

    @Test
    public void registerWithoutAppKeyAnswersFalse() {
        // An empty app key makes registration answer false rather than throw.
        assertEquals(false, init(""));
    }

    @Test
    public void clicksReachDartAsOnMessageAndDismiss() throws Exception {
        init("appkey");
        PushAgent agent = PushAgent.getInstance(app);
        agent.click(new UMessage(new JSONObject("{\"extra\":{\"id\":1}}")));
        // A plain click also starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        agent.click(new UMessage(new JSONObject("{\"open\":\"custom\",\"extra\":{\"id\":2,\"n\":{\"a\":1}}}")));
        agent.dismiss(new UMessage(new JSONObject("{\"extra\":{\"id\":3}}")));
        agent.dismiss(new UMessage(new JSONObject("{}")));
        // The top-level extra arrives as a map, while the nested object n comes through as JSON
        // text; a message with no extra is dismissed with an empty map.
        assertEquals(List.of("onMessage {id=1}", "onMessage {id=2, n={\"a\":1}}", "dismiss {id=3}", "dismiss {}"), toDart);
    }

    @Test
    public void vendorClickRelaunchesAppAndReachesDartOnceAtNextInit() {
        Intent intent = new Intent(app, MfrMessageActivity.class).putExtra("body", "{\"extra\":{\"page\":\"home\"}}");
        // The vendor activity finishes as soon as it is set up and hands over to MainActivity.
        assertTrue(Robolectric.buildActivity(MfrMessageActivity.class, intent).setup().get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        init("appkey");
        init("appkey");
        // The message is held until the first init and delivered once; the second init sends
        // nothing more.
        assertEquals(List.of("onMessage {page=home}"), toDart);
    }
}
