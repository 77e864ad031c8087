/*
 * Carries the media paths and extra values of a request and converts them to and from a flat
 * Bundle under MediaBundleKeys keys. MediaRequestBundles.toBundle and fromBundle work as a pair,
 * with additionMediaInfo stored as a Gson JSON string rather than as nested Bundle values.
 */
package app.open.command;

import annotation.Nullable;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.open.util.BundleUtils;
import app.open.util.UriUtil;

public class MediaRequest {

    @Nullable
    public Map<String, Object> additionMediaInfo;
    public String tag;
    public String m2uExtraInfo;
    public ArrayList<String> paths;
    public String extraInfo;
    public boolean forceTarget;

    /**
     * Accepts every request, so availability in the command requests rests on the path checks.
     */
    public final boolean isValid() {
        return true;
    }

    /**
     * True only when the list is non-empty and each entry, parsed with Uri.parse, passes
     * UriUtil.isContentOrFile; one failing entry fails the whole list.
     */
    public final boolean allPathsValid() {
        if (paths == null || paths.size() == 0) {
            return false;
        }
        for (String uriString : paths) {
            if (!UriUtil.isContentOrFile(Uri.parse(uriString))) {
                return false;
            }
        }
        return true;
    }

    public static class MediaRequestBundles {
        public static MediaRequest fromBundle(Bundle initBundle) {
            MediaRequest result = new MediaRequest();
            result.paths = BundleUtils.getStringArrayList(initBundle, MediaBundleKeys.multiMediaPathsKey);
            result.tag = BundleUtils.getString(initBundle, MediaBundleKeys.tagKey);
            result.forceTarget = BundleUtils.getBoolean(initBundle, MediaBundleKeys.forceTargetKey);
            result.m2uExtraInfo = BundleUtils.getString(initBundle, MediaBundleKeys.m2uExtraInfoKey);
            result.extraInfo = BundleUtils.getString(initBundle, MediaBundleKeys.extraInfoKey);
            // A parse failure is printed and swallowed, leaving additionMediaInfo null while the
            // fields read above are kept.
            try {
                String additionMediaInfoJson = BundleUtils.getString(initBundle, MediaBundleKeys.additionMediaInfoKey);
                if (!TextUtils.isEmpty(additionMediaInfoJson)) {
                    // Gson reads into a raw Map, so JSON numbers come back as Double: {"count":2}
                    // returns with count 2.0.
                    result.additionMediaInfo = new com.google.gson.GsonBuilder().create().fromJson(additionMediaInfoJson, Map.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        public static Bundle toBundle(MediaRequest mediaRequest) {
            Bundle result = new Bundle();
            result.putStringArrayList(MediaBundleKeys.multiMediaPathsKey, mediaRequest.paths);
            result.putString(MediaBundleKeys.tagKey, mediaRequest.tag);
            result.putBoolean(MediaBundleKeys.forceTargetKey, mediaRequest.forceTarget);
            result.putString(MediaBundleKeys.m2uExtraInfoKey, mediaRequest.m2uExtraInfo);
            result.putString(MediaBundleKeys.extraInfoKey, mediaRequest.extraInfo);
            // A null or empty map writes no key, so after a round trip through fromBundle an empty
            // map becomes null.
            if (null != mediaRequest.additionMediaInfo && !mediaRequest.additionMediaInfo.isEmpty()) {
                try {
                    String additionMediaInfoJson = new com.google.gson.GsonBuilder().create().toJson(mediaRequest.additionMediaInfo);
                    result.putString(MediaBundleKeys.additionMediaInfoKey, additionMediaInfoJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

    }

}
