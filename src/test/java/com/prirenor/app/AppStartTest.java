/*
 * Checks app start-up through the log lines Robolectric captures. Creating the application runs
 * the Flutter loader and pre-initialises the push and link SDKs with privacy not yet granted.
 * Running onCreate again after the privacy flag is stored completes their full init. A second test
 * checks that the main activity registers the third-platform plugin and how its channel answers.
 */
package com.prirenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bigbug.mmkvflutter.CommandBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import flutter.thirdplatform.ThirdPlatformPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Does a substring match over every message logged under the tag since the last
     * ShadowLog.clear, so lines from earlier start-ups count unless they were cleared.
     */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void appStartRunsLoaderAndHandsPrivacyFlagToMobLink() {
        // Robolectric has already run the application's onCreate once before the test body, so
        // these first checks see a start with no privacy flag stored.
        CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();
        assertTrue(logged("FlutterLoader", "startInitialization com.face.aixiu"));
        assertTrue(logged("MoblinkPlugin", "initSDK privacyGranted=false"));
        assertTrue(logged("Umeng", "PushAgent.setup appKey=YOUR_UMENG_APPKEY"));
        assertTrue(logged("Umeng", "UMConfigure.preInit appKey=YOUR_UMENG_APPKEY"));
        // Without the flag only preInit may run, and full init must wait.
        assertFalse(logged("Umeng", "UMConfigure.init"));

        // The logs are cleared so that the privacy-granted lines below can only come from the
        // second onCreate.
        ShadowLog.clear();
        // The flag is written into CommandBuilder's preferences, which is the store this second
        // start-up is expected to read.
        CommandBuilder.getPreferences(app).edit().putBoolean("flutter.isAgreePrivacy_1", true).commit();
        app.onCreate();
        assertTrue(logged("MoblinkPlugin", "initSDK privacyGranted=true"));
        // PushManager.init(Umeng) ran UmengPush.init, in the main process (it registers the vendor channels).
        assertTrue(logged("Umeng", "UMConfigure.init appKey=YOUR_UMENG_APPKEY channel=Umeng"));
        // With no vendor keys configured, the vendor registration logs that it was skipped instead
        // of registering.
        assertTrue(logged("Umeng", "OppoRegister.register skipped, no keys"));
    }

    @Test
    public void mainScreenRegistersPluginsAndAnswersThirdPlatform() {
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        assertTrue(engine.getPlugins().has(ThirdPlatformPlugin.class));

        Dart.Reply reply = Dart.call(engine, "vk_inland_thirdplatform", "getPlatformVersion", null);
        assertEquals("success", reply.kind);
        assertEquals("Android 15", reply.value);
        // Any method other than getPlatformVersion on this channel answers notImplemented.
        assertEquals("notImplemented", Dart.call(engine, "vk_inland_thirdplatform", "other", null).kind);
    }
}
