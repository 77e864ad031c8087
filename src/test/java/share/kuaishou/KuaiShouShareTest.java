/*
 * Drives the Kwai share path end to end under Robolectric. Fake Kwai packages are installed with
 * chosen signatures and API levels, a Dart call on social_share_plugin makes MainActivity send an
 * intent, and a crafted answer delivered to KwaiHandlerActivity completes the pending Dart reply.
 * The other tests cover the command objects' bundle round trips and readiness checks, which
 * installed packages count as usable Kwai apps, and the authorization response and URL.
 */
package share.kuaishou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.kwai.opensdk.sdk.openapi.KwaiHandlerActivity;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.prirenor.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import app.open.command.MediaRequest;
import app.open.command.SinglePictureEdit.SinglePictureEditRequest;
import app.open.command.SingleVideoEdit.SingleVideoEditParams;
import app.open.util.KwaiApps;
import app.socialshare.SocialSharePluginTest;
import garvefen.AuthRequest;
import garvefen.GarveFen;
import model.BaseRequest;
import model.BaseResponse;
import response.AuthResponse;
import share.MediaMessage;
import share.ShareBuddy.BuddyRequest;
import share.SharedMediaObject;
import start.Dart;
import util.PackageUtil;

@RunWith(RobolectricTestRunner.class)
public class KuaiShouShareTest {
    /**
     * Reads the signature KwaiApps expects from its private field, so a fake install passes the
     * check without the test keeping its own copy.
     */
    static String kwaiSignature() throws Exception {
        Field field = KwaiApps.class.getDeclaredField("expectedSignature");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    /**
     * Registers a fake package with one signature and the given level under both metadata keys;
     * the detection test shows KwaiApps and PackageUtil read signature and level from this
     * install.
     */
    static void installKwai(String pkg, String signature, int level) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[]{new Signature(signature)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("openSocialSdkVersionNumber", level);
        info.applicationInfo.metaData.putInt("authorizationSdkVersionNumber", level);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void videoGoesToKwaiAndItsAnswerOrRefusalRepliesToDart() throws Exception {
        // Level 2 with the genuine signature is enough to share a video; the detection test shows
        // that level 1 is not.
        installKwai(KwaiApps.KWAI_PACKAGE, kwaiSignature(), 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File video = new File(activity.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1});

        // The 100 ms wait ends without a reply because the plugin holds the Dart result until Kwai
        // answers.
        Dart.Reply reply = Dart.call(activity.getFlutterEngine(), "social_share_plugin", "shareToKuaiShou",
                SocialSharePluginTest.args("localVideo", video.getPath()), 100);
        assertNull(reply.kind);
        // Pops the intent MainActivity started towards Kwai.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KwaiApps.KWAI_SCHEME, sent.getDataString());
        assertEquals(KwaiApps.KWAI_PACKAGE, sent.getPackage());
        assertEquals("SingleVideoEdit", sent.getStringExtra(BaseRequest.KEY_COMMAND));
        assertEquals(Arrays.asList(video.getPath()), sent.getStringArrayListExtra("multiMediaPaths"));
        assertEquals(2, sent.getIntExtra("targetPage", 0));
        // Names the activity Kwai should send its answer to, which is the one the test starts
        // next.
        assertEquals(KwaiHandlerActivity.class.getName(), sent.getStringExtra(KwaiOpenAPI.KEY_CALLER_ENTRY));

        // The tag copied from the sent intent is what ties this answer to the pending request;
        // with error code 1 the Dart side gets true.
        Intent answer = new Intent().putExtra(BaseRequest.KEY_TAG, sent.getStringExtra(BaseRequest.KEY_TAG))
                .putExtra(BaseResponse.KEY_ERROR_CODE, 1);
        // KwaiHandlerActivity hands the answer on and finishes itself within setup, so the Dart
        // reply is already set when it is checked.
        assertTrue(Robolectric.buildActivity(KwaiHandlerActivity.class, answer).setup().get().isFinishing());
        assertEquals(true, reply.value);

        // From here Robolectric throws when no activity resolves an intent, and the fake Kwai
        // package declares none, so the second share fails to start Kwai and Dart gets
        // SHARE_FAILED.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("SHARE_FAILED", Dart.call(activity.getFlutterEngine(), "social_share_plugin", "shareToKuaiShou",
                SocialSharePluginTest.args("localVideo", video.getPath()), 100).code);
    }

    @Test
    public void commandsRoundTripThroughABundleWithTheirReadyChecks() throws Exception {
        SingleVideoEditParams params = new SingleVideoEditParams();
        params.setTag("t1");
        params.setTargetPackages(new String[]{"nebula_app"});
        params.media = new MediaRequest();
        params.media.paths = new ArrayList<>(Collections.singletonList("/no/clip.mp4"));
        params.media.additionMediaInfo = new HashMap<>(Collections.singletonMap("k", 3));
        assertFalse(params.isReady());
        Bundle bundle = new Bundle();
        params.saveState(bundle);
        // The bundle constructor must read back everything saveState wrote: tag, target packages
        // as app types, paths and extra media info.
        SingleVideoEditParams back = new SingleVideoEditParams(bundle);
        assertEquals("t1", back.getTag());
        assertArrayEquals(new String[]{"nebula_app"}, back.getAppTypes());
        assertEquals(params.media.paths, back.media.paths);
        // The Integer 3 comes back as the Double 3.0 after the round trip.
        assertEquals(3.0, back.media.additionMediaInfo.get("k"));
        back.media.paths.set(0, "file:///no/clip.mp4");
        assertTrue(back.isReady());

        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "p.png");
        Files.write(picture.toPath(), new byte[]{1});
        SinglePictureEditRequest request = new SinglePictureEditRequest();
        request.mediaRequest = new MediaRequest();
        request.mediaRequest.paths = new ArrayList<>(Collections.singletonList(picture.getPath()));
        // An existing .png file passes; the same path with .mp4 appended, which names no file,
        // fails.
        assertTrue(request.isAvailable());
        request.mediaRequest.paths.set(0, picture.getPath() + ".mp4");
        assertFalse(request.isAvailable());

        BuddyRequest buddy = new BuddyRequest();
        buddy.openId = "me";
        buddy.targetOpenId = "you";
        buddy.message = new MediaMessage();
        // A 16-byte thumbnail passes, while 65537 bytes, one past 64 KiB, fails further down.
        buddy.message.thumbData = new byte[16];
        SharedMediaObject object = new SharedMediaObject();
        object.url = "https://a.example";
        buddy.message.mediaObject = object;
        Bundle sent = new Bundle();
        buddy.toBundle(sent);
        BuddyRequest got = new BuddyRequest(sent);
        // checkArgs passes on the copy rebuilt from the bundle, and fails once the target is the
        // sender's own openId.
        assertTrue(got.checkArgs());
        assertEquals("https://a.example", ((SharedMediaObject) got.message.mediaObject).url);
        assertEquals("ShareMessageToBuddy", sent.getString(BaseRequest.KEY_COMMAND));
        got.targetOpenId = "me";
        assertFalse(got.checkArgs());
        buddy.message.thumbData = new byte[65537];
        assertFalse(buddy.checkArgs());
    }

    @Test
    public void detectsOnlyGenuineKwaiAppsOfTheNeededLevel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The genuine package at level 1 plus a package at level 3 with a wrong signature:
        // getInstalledApps keeps only the correctly signed one, and filterInstalledApps then drops
        // it for its level, so no app is usable.
        installKwai(KwaiApps.KWAI_PACKAGE, kwaiSignature(), 1);
        installKwai(KwaiApps.NEBULA_PACKAGE, "0123abcd", 3);
        ArrayList<String> installed = KwaiApps.getInstalledApps(context, new String[]{"nebula_app", "kwai_app"});
        assertEquals(Collections.singletonList("kwai_app"), installed);
        assertTrue(KwaiApps.filterInstalledApps(context, installed).isEmpty());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no usable app the share replies APP_NOT_INSTALLED.
        assertEquals("APP_NOT_INSTALLED", Dart.call(activity.getFlutterEngine(), "social_share_plugin", "shareToKuaiShou",
                SocialSharePluginTest.args("link", ""), 100).code);

        // PackageUtil reads the level straight from the install, whatever its signature.
        assertEquals(3, PackageUtil.getKwaiApiLevel(context, KwaiApps.NEBULA_PACKAGE));
        assertTrue(PackageUtil.checkSignature(context, KwaiApps.NEBULA_PACKAGE, "0123abcd"));
        assertFalse(PackageUtil.checkSignature(context, KwaiApps.KWAI_PACKAGE, "0123abcd"));
        // A package never installed counts as absent.
        assertFalse(PackageUtil.isPackageInstalled(context, "com.other"));
    }

    @Test
    public void authModelReadsItsAnswerAndBuildsTheAuthorizeUrl() {
        Context context = RuntimeEnvironment.getApplication();
        // The anonymous request supplies only a command name; createIntent is never called here.
        AuthRequest request = new AuthRequest() {
            public String getCommand() {
                return "kwai_login";
            }

            public Intent createIntent(Activity caller, String type) {
                return null;
            }
        };
        request.setAppId("a1");
        request.setCallingPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        // The request's own bundle is reused as a response by adding the response fields, so
        // AuthResponse reads the app id from what toBundle wrote.
        request.toBundle(context, bundle);
        // Error code 1 verifies, while -1015 below does not.
        bundle.putInt("kwai_response_error_code", 1);
        bundle.putString("kwai_state", "s1");
        AuthResponse response = new AuthResponse(bundle);
        assertTrue(response.verify());
        assertEquals("a1", response.appId);
        assertEquals("com.face.aixiu", response.callingPackage);
        assertEquals("s1", response.state);
        bundle.putInt("kwai_response_error_code", -1015);
        assertFalse(new AuthResponse(bundle).verify());

        // The URL carries app id, response type, state and scope in the order they are passed,
        // then a fixed webVersion=1 and the redirect URI.
        assertEquals("https://open.kuaishou.com/oauth2/authorize?app_id=a1&response_type=code&state=s1"
                        + "&scope=user_info&webVersion=1&redirect_uri=com.face.aixiu://login/result",
                GarveFen.buildAuthorizeUrl("a1", "code", "s1", "user_info", context));
    }
}
