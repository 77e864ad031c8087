/*
 * Turns a Flutter method call into a share and answers the call's Result with a success or an
 * error. Every public share method goes through run, which rejects a missing activity, builds the
 * ShareEntity from the arguments and turns anything thrown into an error answer. Intent-based
 * targets build an ACTION_SEND intent with sendIntent and answer once an activity starts. App
 * targets first pick the first installed package of their list with installedPackage. SDK-backed
 * platforms hand the entity to ShareManager and answer later through a Reply, which lets only the
 * first outcome through.
 */
package com.cygnati.social_share_plugin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.prilanor.android.social.common.model.ShareEntity;
import com.prilanor.android.social.common.model.ShareType;
import com.prilanor.android.social.common.model.SocialException;
import com.prilanor.android.social.common.model.ThirdPlatform;
import com.prilanor.android.social.common.share.ShareListener;
import com.prilanor.android.social.common.share.ShareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.open.util.KwaiApps;
import constants.AppConstants;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * The sharing logic behind the "social_share_plugin" channel. Each call's arguments (a map) give a ShareEntity:
 * "type" ("link", "localImage" or "localVideo"; "link" when absent), "title", "content", "url" (a local file path
 * for the two local types) and "hashTagList". Shares by intent answer true once the app or chooser is started;
 * shares through ShareManager answer from its ShareListener: true when done, false when cancelled, else an error.
 */
public final class ShareUtils {
    /** Authority of the app's FileProvider: the package name with this suffix (see the manifest). */
    public static final String AUTHORITY_SUFFIX = ".share.fileprovider";

    /**
     * Candidate package names per target, tried in array order by installedPackage, so the first
     * installed entry receives the share; the whole list appears, joined with " or ", in the
     * not-installed error.
     */
    private static final String[] TIKTOK = {"com.zhiliaoapp.musically", "com.ss.android.ugc.trill"};
    private static final String[] MESSENGER = {"com.facebook.orca"};
    private static final String[] WHATSAPP = {"com.whatsapp", "com.whatsapp.w4b"};
    private static final String[] YOUTUBE = {"com.google.android.youtube"};
    private static final String[] INSTAGRAM = {"com.instagram.android"};
    private static final String[] SNAPCHAT = {"com.snapchat.android"};
    private static final String[] FACEBOOK = {"com.facebook.katana"};
    private static final String[] KUAISHOU = {"com.smile.gifmaker", "com.kuaishou.nebula"};
    private static final String[] DOUYIN = {"com.ss.android.ugc.aweme"};

    private ShareUtils() {
    }

    public static void shareToSystem(MethodCall call, Activity activity, Result result) {
        // The chooser lets the user pick, so the call answers true as soon as the chooser starts,
        // not when anything is actually sent; the chooser's title is the entity's title.
        run(call, activity, result, (a, entity) -> start(a, Intent.createChooser(sendIntent(a, entity), entity.title), result));
    }

    public static void shareToTikTok(MethodCall call, Activity activity, Result result) {
        shareToApp(call, activity, result, TIKTOK);
    }

    public static void shareToMessenger(MethodCall call, Activity activity, Result result) {
        shareToApp(call, activity, result, MESSENGER);
    }

    public static void shareToWhatsApp(MethodCall call, Activity activity, Result result) {
        shareToApp(call, activity, result, WHATSAPP);
    }

    public static void shareToYoutube(MethodCall call, Activity activity, Result result) {
        shareToApp(call, activity, result, YOUTUBE);
    }

    public static void shareToInstagram(MethodCall call, Activity activity, Result result) {
        shareToApp(call, activity, result, INSTAGRAM);
    }

    /** A link goes to any SMS app as the message body; a file goes to the default SMS app. */
    public static void shareToSms(MethodCall call, Activity activity, Result result) {
        run(call, activity, result, (a, entity) -> {
            Intent intent;
            if (entity.type == ShareType.link) {
                // SENDTO with a bare smsto: URI opens a compose screen with no recipient; the link
                // text, built from content and url, goes into the sms_body extra because
                // sendIntent is not used on this path.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", text(entity));
            } else {
                intent = sendIntent(a, entity);
                // A file share is limited to the package that Telephony reports as the default SMS
                // app.
                intent.setPackage(Telephony.Sms.getDefaultSmsPackage(a));
            }
            // Here the intent and the query are the same object, so the check asks whether any
            // activity handles this exact intent before starting it.
            startResolved(a, intent, intent, result);
        });
    }

    /** Sends to a mail app only (a mailto: selector), with the title as subject and the file attached. */
    public static void shareToEmail(MethodCall call, Activity activity, Result result) {
        run(call, activity, result, (a, entity) -> {
            Intent intent = sendIntent(a, entity);
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            // The selector makes only apps that handle mailto: eligible, while the ACTION_SEND
            // intent still carries the subject, text and stream.
            intent.setSelector(mail);
            // The query is the mailto: intent, because that intent decides which apps qualify.
            startResolved(a, intent, mail, result);
        });
    }

    public static void shareToSnapChat(MethodCall call, Activity activity, Result result) {
        shareToPlatform(ThirdPlatform.SnapChat, call, activity, result, SNAPCHAT);
    }

    public static void shareToFacebook(MethodCall call, Activity activity, Result result) {
        shareToPlatform(ThirdPlatform.Facebook, call, activity, result, FACEBOOK);
    }

    /** Needs a genuine Kwai app that takes open-SDK shares (KwaiApps), as the Kwai API does. */
    public static void shareToKuaiShou(MethodCall call, Activity activity, Result result) {
        // With a null activity the check is skipped, and shareToPlatform reaches run, which
        // answers NO_ACTIVITY. Otherwise, if no app of the two types takes open-SDK shares, the
        // call answers APP_NOT_INSTALLED before the arguments are even read.
        if (activity != null && KwaiApps.filterInstalledApps(activity, KwaiApps.getInstalledApps(activity,
                new String[]{AppConstants.AppType.KWAI_APP, AppConstants.AppType.NEBULA_APP})).isEmpty()) {
            notInstalled(result, KUAISHOU);
            return;
        }
        shareToPlatform(ThirdPlatform.Kuaishou, call, activity, result, KUAISHOU);
    }

    public static void shareToDouyin(MethodCall call, Activity activity, Result result) {
        shareToPlatform(ThirdPlatform.DouYin, call, activity, result, DOUYIN);
    }

    /**
     * An ACTION_SEND intent for the entity: the title as subject, the text, and for a local file its content URI
     * from the app's FileProvider with read permission granted.
     */
    public static Intent sendIntent(Context context, ShareEntity entity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(entity.title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, entity.title);
        }
        // A link's text joins content and url (see text); for a local file the url is a path, so
        // only the content goes out as text.
        String text = entity.type == ShareType.link ? text(entity) : entity.content;
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (entity.type == ShareType.link) {
            intent.setType("text/plain");
            return intent;
        }
        // The authority must match the manifest's provider. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths, and run
        // answers that as SHARE_FAILED.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, new File(entity.url));
        intent.setType(entity.type == ShareType.localImage ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The first of the packages that is installed, or null. */
    public static String installedPackage(Context context, String... packages) {
        PackageManager pm = context.getPackageManager();
        // Order matters: with WHATSAPP, the first package is chosen when both are installed.
        for (String pkg : packages) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, and the loop
                // just moves on to the next candidate.
                pm.getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }

    /**
     * The body of one share; it may throw, and run turns the exception into an error answer.
     */
    private interface Share {
        void run(Activity activity, ShareEntity entity) throws Exception;
    }

    /**
     * The checks come first, so a share never starts without an activity or with bad arguments.
     * Each failure answers once and returns: no activity gives NO_ACTIVITY, a bad argument gives
     * INVALID_ARGUMENT, and anything the share throws gives SHARE_FAILED.
     */
    private static void run(MethodCall call, Activity activity, Result result, Share share) {
        if (activity == null) {
            result.error("NO_ACTIVITY", "the plugin is not attached to an activity", null);
            return;
        }
        ShareEntity entity;
        try {
            // entity throws IllegalArgumentException for an unknown type name or a missing file; a
            // wrongly typed argument shows up as a ClassCastException, which is also a
            // RuntimeException.
            entity = entity(call);
        } catch (RuntimeException e) {
            result.error("INVALID_ARGUMENT", e.getMessage(), null);
            return;
        }
        try {
            share.run(activity, entity);
        } catch (Exception e) {
            result.error("SHARE_FAILED", e.getMessage(), null);
        }
    }

    private static ShareEntity entity(MethodCall call) {
        String type = call.argument("type");
        // Missing strings become empty. The type must be the exact name of a ShareType constant,
        // such as "localImage", because valueOf is case-sensitive.
        ShareEntity entity = new ShareEntity(orEmpty(call.argument("title")), orEmpty(call.argument("content")),
                orEmpty(call.argument("url")), type == null ? ShareType.link : ShareType.valueOf(type));
        List<String> tags = call.argument("hashTagList");
        if (tags != null) {
            // Copied into a new list, so the entity does not share the argument's list.
            entity.hashTagList = new ArrayList<>(tags);
        }
        // For example, localImage with url /x/a.jpg and no such file throws "no file at url:
        // /x/a.jpg", which run answers as INVALID_ARGUMENT.
        if (entity.type != ShareType.link && !new File(entity.url).isFile()) {
            throw new IllegalArgumentException("no file at url: " + entity.url);
        }
        return entity;
    }

    private static void shareToApp(MethodCall call, Activity activity, Result result, String... packages) {
        run(call, activity, result, (a, entity) -> {
            String pkg = installedPackage(a, packages);
            if (pkg == null) {
                notInstalled(result, packages);
                return;
            }
            Intent intent = sendIntent(a, entity);
            // Pins the intent to the chosen package, so no chooser appears.
            intent.setPackage(pkg);
            start(a, intent, result);
        });
    }

    private static void shareToPlatform(ThirdPlatform platform, MethodCall call, Activity activity, Result result,
                                        String... packages) {
        run(call, activity, result, (a, entity) -> {
            // Both checks must pass: the package must be installed, and ShareManager must report
            // the platform as supported on this device; if either fails, the call answers
            // APP_NOT_INSTALLED.
            if (installedPackage(a, packages) == null || !ShareManager.isSupportShare(platform, a)) {
                notInstalled(result, packages);
                return;
            }
            // The answer arrives later through Reply, not when this call returns.
            ShareManager.share(platform, a, entity, new Reply(result));
        });
    }

    private static void startResolved(Activity activity, Intent intent, Intent query, Result result) {
        // An empty list means no activity handles the query, so the call answers an error instead
        // of trying to start one.
        if (activity.getPackageManager().queryIntentActivities(query, 0).isEmpty()) {
            result.error("APP_NOT_INSTALLED", "no app takes " + query.getAction() + " " + query.getData(), null);
            return;
        }
        start(activity, intent, result);
    }

    private static void start(Activity activity, Intent intent, Result result) {
        try {
            activity.startActivity(intent);
            // true means the target activity was started, not that the share was completed.
            result.success(true);
        } catch (ActivityNotFoundException e) {
            // Still possible for an intent pinned by setPackage to an installed app that has no
            // matching activity.
            result.error("APP_NOT_INSTALLED", e.getMessage(), null);
        }
    }

    private static void notInstalled(Result result, String... packages) {
        // For example, two packages p and q give "p or q is not installed".
        result.error("APP_NOT_INSTALLED", TextUtils.join(" or ", packages) + " is not installed", null);
    }

    private static String text(ShareEntity entity) {
        if (TextUtils.isEmpty(entity.url)) {
            return entity.content;
        }
        // For example, content "Hi" and url "u" give "Hi u"; an empty url gives just the content,
        // and an empty content just the url.
        return TextUtils.isEmpty(entity.content) ? entity.url : entity.content + " " + entity.url;
    }

    private static String orEmpty(Object value) {
        // A non-string argument becomes its toString, and null becomes an empty string.
        return value == null ? "" : value.toString();
    }

    /** Answers the Flutter call once from the provider's listener. */
    private static final class Reply implements ShareListener {
        private final Result result;
        /**
         * Set by the first outcome; a Flutter Result takes only one answer, so later callbacks are
         * dropped.
         */
        private boolean answered;

        Reply(Result result) {
            this.result = result;
        }

        @Override
        public void onShareLoad(boolean loading) {
        }

        @Override
        public void onShareComplete() {
            if (!answered) {
                answered = true;
                result.success(true);
            }
        }

        @Override
        public void onShareCancel() {
            if (!answered) {
                answered = true;
                result.success(false);
            }
        }

        @Override
        public void onShareError(SocialException exception) {
            if (!answered) {
                answered = true;
                // A null exception still answers, with no details; otherwise the exception's code
                // becomes the error details.
                result.error("SHARE_FAILED", exception == null ? "the app's answer could not be read"
                        : exception.getMessage(), exception == null ? null : exception.getCode());
            }
        }
    }
}
