/*
 * Tests the Flutter share-to-DouYin path and how BdShareEntryActivity handles DouYin's answers. A
 * shareToDouyin call on the social_share_plugin channel starts DouYin's share activity with the
 * video and hashtags, then waits. Launching the entry activity with an answer intent delivers the
 * result to either the pending Dart reply or a set ShareListener, and the activity then finishes.
 */
package com.prilanor.android.social.douyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.prilanor.android.social.common.model.SocialException;
import com.prilanor.android.social.common.share.ShareListener;
import com.prilanor.android.social.douyin.share.BdShareEntryActivity;
import com.prirenor.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.socialshare.SocialSharePluginTest;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class DouYinShareTest {
    /**
     * Builds a share-response answer whose message is "m" plus the code, so each error can be
     * matched to its code.
     */
    static Intent answer(int code) {
        return new Intent().putExtra(DouYinOpenApiFactory.KEY_TYPE, Share.TYPE_SHARE_RESPONSE).putExtra(DouYinOpenApiFactory.KEY_ERROR_CODE, code)
                .putExtra(DouYinOpenApiFactory.KEY_ERROR_MSG, "m" + code);
    }

    /**
     * Launches the entry activity with the answer and reports whether it finished after handling
     * it.
     */
    static boolean answerFinishes(Intent intent) {
        return Robolectric.buildActivity(BdShareEntryActivity.class, intent).setup().get().isFinishing();
    }

    @Test
    public void videoGoesToDouYinAndItsAnswerOrRefusalRepliesToDart() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File video = new File(activity.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1});
        Map<String, Object> args = SocialSharePluginTest.args("localVideo", video.getPath());
        args.put("hashTagList", Arrays.asList("fun"));
        // Makes the DouYin package look installed so the share is attempted.
        SocialSharePluginTest.install(DouYinOpenApiFactory.DOUYIN_PACKAGE);

        Dart.Reply reply = Dart.call(activity.getFlutterEngine(), "social_share_plugin", "shareToDouyin", args, 100);
        // No reply yet, because the Dart call stays open until DouYin answers.
        assertNull(reply.kind);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DouYinOpenApiFactory.ACTION_SHARE, sent.getAction());
        assertEquals(DouYinOpenApiFactory.DOUYIN_PACKAGE, sent.getPackage());
        assertEquals("video", sent.getStringExtra(DouYinOpenApiFactory.KEY_MEDIA_TYPE));
        assertEquals(Arrays.asList(video.getPath()), sent.getStringArrayListExtra(DouYinOpenApiFactory.KEY_PATHS));
        assertEquals(Arrays.asList("fun"), sent.getStringArrayListExtra(DouYinOpenApiFactory.KEY_HASHTAGS));
        // Names the entry activity so DouYin's answer is sent back to it.
        assertEquals(BdShareEntryActivity.class.getName(), sent.getStringExtra(DouYinOpenApiFactory.KEY_CALLER_ENTRY));

        assertTrue(answerFinishes(answer(0)));
        // Answer code 0 completes the pending call with true.
        assertEquals(true, reply.value);

        // With activity checks on, the share intent resolves to no activity, so starting it fails
        // and Dart gets SHARE_FAILED.
        shadowOf(activity.getApplication()).checkActivities(true);
        reply = Dart.call(activity.getFlutterEngine(), "social_share_plugin", "shareToDouyin", args, 100);
        assertEquals("SHARE_FAILED", reply.code);
    }

    @Test
    public void eachAnswerReachesTheListener() {
        List<String> heard = new ArrayList<>();
        ShareListener listener = new ShareListener() {
            public void onShareLoad(boolean loading) {
            }

            public void onShareComplete() {
                heard.add("complete");
            }

            public void onShareCancel() {
                heard.add("cancel");
            }

            public void onShareError(SocialException e) {
                heard.add(e == null ? "error null" : "error " + e.getCode() + " " + e.getMessage());
            }
        };
        // Code 0 completes, -2 cancels, 7 is an error carrying its code and message, and an empty
        // intent gives an error with no exception.
        for (Intent answer : Arrays.asList(answer(0), answer(-2), answer(7), new Intent())) {
            BdShareEntryActivity.setShareListener(listener);
            assertTrue(answerFinishes(answer));
        }
        assertEquals(Arrays.asList("complete", "cancel", "error 7 m7", "error null"), heard);
    }
}
