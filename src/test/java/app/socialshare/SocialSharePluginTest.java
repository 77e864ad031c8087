/*
 * Exercises the social_share_plugin channel through the FlutterEngine of a real MainActivity under
 * Robolectric. setUp writes a three-byte image into the activity cache and empties FileProvider's
 * static root cache. install() registers a bare package so the plugin treats that app as present,
 * and args() builds the share map. Each test invokes a method with Dart.call, then reads the reply
 * and the next intent the shadow activity recorded.
 */
package app.socialshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.prirenor.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class SocialSharePluginTest {
    private MainActivity activity;
    private FlutterEngine engine;
    private File image;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
        image = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // FileProvider keeps the roots it read in a static cache, and each test has its own data dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it. getDeclaredField throws in setup if the field
        // is absent.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        // Only the package name is set, since the tests need nothing more from it.
        info.packageName = pkg;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static Map<String, Object> args(String type, String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("type", type);
        args.put("title", "Hi");
        args.put("content", "look");
        args.put("url", url);
        return args;
    }

    private Dart.Reply call(String method, Map<String, Object> args) {
        return Dart.call(engine, "social_share_plugin", method, args);
    }

    @Test
    public void imageGoesToTheNamedAppThroughTheFileProvider() {
        install("com.whatsapp");
        Dart.Reply reply = call("shareToWhatsApp", args("localImage", image.getPath()));
        // A value of true means the plugin answered after starting an activity, and that intent is
        // read next.
        assertEquals(true, reply.value);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected string ties the test to the provider authority and to a path root named
        // cache that maps the cache directory.
        assertEquals("content://com.face.aixiu.share.fileprovider/cache/photo.jpg", stream.toString());
        // The receiving app can only open the content URI if the read grant flag is set.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void linkGoesToTheChooserAndSmsBody() {
        // The chooser wraps the send intent, and the shared text is the content and the URL joined
        // by one space.
        assertEquals(true, call("shareToSystem", args("link", "https://a.example/x")).value);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("look https://a.example/x", send.getStringExtra(Intent.EXTRA_TEXT));

        Dart.Reply none = call("shareToSMS", args("link", "https://a.example/x"));
        // No activity handles smsto yet, so the call fails. Registering an activity with an
        // ACTION_SENDTO filter for that scheme makes the next call resolve.
        assertEquals("APP_NOT_INSTALLED", none.code);
        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addDataScheme("smsto");
        ComponentName smsApp = new ComponentName("sms.app", "sms.app.Send");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(smsApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(smsApp, sms);
        assertEquals(true, call("shareToSMS", args("link", "https://a.example/x")).value);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The data carries no number, and the text travels in the sms_body extra.
        assertEquals("smsto:", sent.getDataString());
        assertEquals("look https://a.example/x", sent.getStringExtra("sms_body"));
    }

    @Test
    public void shareManagerPlatformAnswersFromItsProvider() {
        install("com.snapchat.android");
        assertEquals(true, call("shareToSnapChat", args("localImage", image.getPath())).value);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.snapchat.android", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
    }

    @Test
    public void refusesMissingAppsFilesAndActivity() {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("APP_NOT_INSTALLED", call("shareToInstagram", args("link", "https://a.example/x")).code);
        assertEquals("APP_NOT_INSTALLED", call("shareToFacebook", args("link", "https://a.example/x")).code);
        install("com.instagram.android");
        // The installed check comes first, as the two calls above show. Once the app is present, a
        // missing video and an empty gif path are argument errors. /proc/version exists but lies
        // outside the provider's roots, so it fails as SHARE_FAILED instead.
        assertEquals("INVALID_ARGUMENT", call("shareToInstagram", args("localVideo", "/no/such.mp4")).code);
        assertEquals("INVALID_ARGUMENT", call("shareToInstagram", args("gif", "")).code);
        assertEquals("SHARE_FAILED", call("shareToInstagram", args("localImage", "/proc/version")).code);
        // None of the refused calls started an activity.
        assertNull(shadow.getNextStartedActivity());

        engine.detachFromActivity();
        // After the engine detaches from the activity, sharing answers NO_ACTIVITY. An unknown
        // method answers with kind notImplemented.
        assertEquals("NO_ACTIVITY", call("shareToSystem", args("link", "x")).code);
        assertEquals("notImplemented", call("shareToNowhere", null).kind);
    }
}
