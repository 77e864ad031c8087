/*
 * Carries one URL as a media object. serialize and unserialize use the same Bundle key, so a
 * serialize followed by an unserialize restores the URL.
 */
package share;

import android.os.Bundle;
import android.text.TextUtils;

import app.open.util.BundleUtils;

/**
 * The media of a Kwai message (type 1): the URL it shares.
 */
public class SharedMediaObject implements MediaMessage.MediaObject {
    public String url;

    @Override
    public boolean checkArgs() {
        // A null or empty URL fails the check.
        return !TextUtils.isEmpty(url);
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("kwai_media_object_url", url);
    }

    @Override
    public int type() {
        return TYPE_OBJECT;
    }

    @Override
    public void unserialize(Bundle bundle) {
        url = BundleUtils.getString(bundle, "kwai_media_object_url");
    }
}
