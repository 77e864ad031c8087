/*
 * Tests for the platform_profile method channel, called through the Flutter engine of a real
 * MainActivity. call sends a method with its arguments, success also asserts that the reply kind
 * is "success" and returns the value, and args builds argument maps. The tests cover device facts,
 * launch intents, directory size rules, ping, image compression and the foreground event.
 */
package com.example.platform_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.startup.InitializationProvider;

import com.prirenor.app.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import io.flutter.embedding.engine.FlutterEngine;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class PlatformProfilePluginTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private Activity activity;
    private FlutterEngine engine;

    @Before
    public void setUp() {
        // setUp builds the activity the launch tests inspect and the engine the calls go through.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        engine = controller.get().getFlutterEngine();
    }

    private Dart.Reply call(String method, Object args) {
        return Dart.call(engine, "platform_profile", method, args, 20000);
    }

    private Object success(String method, Object args) {
        Dart.Reply reply = call(method, args);
        // The method name is the assertion message, so a failure names the call that failed.
        assertEquals(method, "success", reply.kind);
        return reply.value;
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // and a key that is not a String throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void deviceFacts() {
        assertEquals("Android 15", success("getPlatformVersion", null));
        assertFalse(((String) success("getUserAgent", null)).isEmpty());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active so getNetType has a known answer.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", success("getNetType", null));

        String adid = (String) success("getAdvertisingId", null);
        // The id handed to Dart must equal the one kept in the gms_ads_identifier preferences.
        assertEquals(activity.getSharedPreferences("gms_ads_identifier", Context.MODE_PRIVATE)
                .getString("adid", null), adid);

        assertEquals(false, success("deviceIsNotch", null));
        Map<?, ?> boundary = (Map<?, ?>) success("getUnsafeBoundary", true);
        assertEquals(4, boundary.size());
        // The top inset comes back as decimal text; parseInt throws if it is not.
        Integer.parseInt((String) boundary.get("top"));
    }

    @Test
    public void launchersOpenTheAppOrTheWeb() {
        assertEquals(true, success("jumpFacebookPage", args("userId", "page 1")));
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The page name's space is percent-encoded, and no package is set because no app handles
        // the link.
        assertEquals("https://www.facebook.com/page%201", web.getDataString());
        assertNull(web.getPackage());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("twitter");
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.Main");
        // Registering an activity for the twitter scheme makes the plugin target that app by
        // package instead of the web.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(twitter);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(twitter, filter);
        assertEquals(true, success("jumpTwitterPage", args("userId", "jack")));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("twitter://user?screen_name=jack", app.getDataString());
        assertEquals("com.twitter.android", app.getPackage());

        assertEquals(true, success("jumpSystemWebBrowser", args("url", "https://example.com/a?b=1#c")));
        assertEquals("https://example.com/a?b=1#c", shadowOf(activity).getNextStartedActivity().getDataString());

        // openAppStore answers null and opens the store's web page for the package when no store
        // app handles it.
        assertNull(success("openAppStore", args("packageName", "com.x")));
        assertEquals("https://play.google.com/store/apps/details?id=com.x",
                shadowOf(activity).getNextStartedActivity().getDataString());

        assertEquals(true, success("jumpSettingNotification", null));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.face.aixiu", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Once the engine is detached from the activity, jumpSettingNotification can no longer
        // open settings and answers false.
        engine.detachFromActivity();
        assertEquals(false, success("jumpSettingNotification", null));
    }

    @Test
    public void directorySizeRules() throws Exception {
        File dir = tmp.newFolder("cache");
        File sub = new File(dir, "sub");
        sub.mkdir();
        // Three 1000-byte files with modification times 1000, 2000 and 3000 ms fix which file is
        // oldest.
        File old = write(new File(sub, "old"), 1000, 1000);
        File mid = write(new File(dir, "mid"), 1000, 2000);
        File recent = write(new File(dir, "new"), 1000, 3000);
        String path = dir.getPath();

        // The size counts the subfolder too and comes back as text: 3 × 1000 = "3000".
        assertEquals("3000", success("getDirSize", args("path", path)));
        // Keeping 2500 bytes removes the oldest file first, old, which leaves 2000 ≤ 2500, so mid
        // and new remain.
        assertEquals(true, success("keepSizeForDir", args("path", path, "size", 2500L)));
        assertFalse(old.exists());
        assertTrue(mid.exists());
        assertTrue(recent.exists());

        assertEquals(true, success("deleteMoreThanSizeDir", args("path", path, "size", 100000)));
        assertTrue(dir.exists());
        // The remaining 2000 bytes are not below a limit of 2000, so the whole directory is
        // deleted, while 100000 left it in place.
        assertEquals(true, success("deleteMoreThanSizeDir", args("path", path, "size", 2000)));
        assertFalse(dir.exists());
        // A path that is no directory holds nothing: the calls still answer.
        assertEquals("0", success("getDirSize", args("path", path)));
        assertEquals(true, success("keepSizeForDir", args("path", path, "size", 10)));
        assertEquals(true, success("deleteMoreThanSizeDir", args("path", path, "size", 10)));
        // An empty path fails the call with an error reply instead of answering "0".
        assertEquals("error", call("getDirSize", args("path", "")).kind);
    }

    private static File write(File file, int length, long modified) throws Exception {
        Files.write(file.toPath(), new byte[length]);
        // Small times in milliseconds since the epoch are enough, since only their order matters.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void pingNetAnswersTheDelayToLoopback() {
        // The delay is a Double that is never negative.
        double delay = (Double) success("pingNet", args("ip", "127.0.0.1"));
        assertTrue(delay >= 0);
    }

    @Test
    public void compressImageScalesDownAndKeepsTheFormat() throws Exception {
        // A 3000 by 2000 source with isCompressSize must be scaled to a width of at most 1280.
        File src = noise(tmp.newFile("src.jpg"), 3000, 2000, Bitmap.CompressFormat.JPEG);
        String cache = tmp.getRoot() + "/out";
        String jpg = (String) success("compressImage", args("originFilePath", src.getPath(), "cacheDir", cache,
                "cacheFileName", "small.jpg", "isCompressSize", true));
        assertEquals(cache + "/small.jpg", jpg);
        BitmapFactory.Options options = bounds(jpg);
        // The first byte shows the output kept the source format.
        assertEquals((byte) 0xff, Files.readAllBytes(new File(jpg).toPath())[0]);
        assertTrue(options.outWidth <= 1280 && options.outWidth > 0);

        File png = noise(tmp.newFile("src.png"), 700, 700, Bitmap.CompressFormat.PNG);
        String out = (String) success("compressImage", args("originFilePath", png.getPath(), "cacheDir", cache,
                "cacheFileName", "small.png", "isCompressSize", true));
        assertEquals(cache + "/small.png", out);
        options = bounds(out);
        assertEquals((byte) 0x89, Files.readAllBytes(new File(out).toPath())[0]);
        assertTrue(options.outWidth < 700);

        // A missing source answers null instead of an error.
        assertNull(success("compressImage", args("originFilePath", tmp.getRoot() + "/none.jpg", "cacheDir", cache,
                "cacheFileName", "x.jpg")));
    }

    private static File noise(File file, int width, int height, Bitmap.CompressFormat format) throws Exception {
        int[] pixels = new int[width * height];
        // Seed 1 makes the noise the same on every run, and the full alpha mask keeps every pixel
        // opaque.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which fills outWidth without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Test
    public void appEnterForegroundReachesDartOnEveryReturn() {
        // Android creates the manifest's providers (androidx.startup's, which starts ProcessLifecycleOwner) before
        // the app starts; the host here does not, so the test does, and then starts the screen.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.face.aixiu.androidx-startup");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        engine = controller.get().getFlutterEngine();
        List<String> calls = new ArrayList<>();
        engine.getDartExecutor().setDartSide((channel, call, result) -> calls.add(channel + " " + call.method));

        controller.pause().stop();
        // ProcessLifecycleOwner reports going to the background only after a short delay, so the
        // looper is advanced a full second and must still produce no call.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(calls.isEmpty());
        controller.start().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returning to the foreground sends exactly one appEnterForeground.
        assertEquals(List.of("platform_profile appEnterForeground"), calls);
    }
}
