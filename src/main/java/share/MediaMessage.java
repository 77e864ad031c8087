/*
 * Holds a shareable message (title, description, thumbnail bytes and a media object), checks it
 * against size limits, and converts it to and from an Android Bundle. The codec writes a type code
 * beside the fields so that decoding knows whether to build a media object. That object then reads
 * its own entries from the same bundle.
 */
package share;

import android.os.Bundle;

import app.open.util.BundleUtils;
import app.open.util.SdkLog;

public final class MediaMessage {
    public static final int MAX_DESCRIPTION_LENGTH = 1024;
    public static final int MAX_THUMB_BYTES = 65536;
    public static final int MAX_TITLE_LENGTH = 512;
    public String description;
    public MediaObject mediaObject;
    public byte[] thumbData;
    public String title;

    public static class Codec {
        public static MediaMessage fromBundle(Bundle bundle) {
            MediaMessage mediaMessage = new MediaMessage();
            mediaMessage.title = BundleUtils.getString(bundle, "kwai_media_msg_title");
            mediaMessage.description = BundleUtils.getString(bundle, "kwai_media_msg_description");
            mediaMessage.thumbData = BundleUtils.getByteArray(bundle, "kwai_media_msg_thumbdata");
            // A missing type key yields TYPE_NONE. Only TYPE_OBJECT creates an object, so any
            // other code leaves mediaObject null and skips unserialize.
            int type = BundleUtils.getInt(bundle, "kwai_media_msg_type", MediaObject.TYPE_NONE);
            if (type == MediaObject.TYPE_OBJECT) {
                mediaMessage.mediaObject = new SharedMediaObject();
            }
            if (mediaMessage.mediaObject != null) {
                mediaMessage.mediaObject.unserialize(bundle);
            }
            return mediaMessage;
        }

        /**
         * The message must be non-null. Null fields are stored as null entries, and the type comes
         * from getType, so it always matches the object serialized after it.
         */
        public static Bundle toBundle(MediaMessage mediaMessage) {
            Bundle bundle = new Bundle();
            bundle.putString("kwai_media_msg_title", mediaMessage.title);
            bundle.putString("kwai_media_msg_description", mediaMessage.description);
            bundle.putByteArray("kwai_media_msg_thumbdata", mediaMessage.thumbData);
            bundle.putInt("kwai_media_msg_type", mediaMessage.getType());
            if (mediaMessage.mediaObject != null) {
                mediaMessage.mediaObject.serialize(bundle);
            }
            return bundle;
        }
    }

    public interface MediaObject {
        int TYPE_NONE = 0;
        int TYPE_OBJECT = 1;

        boolean checkArgs();

        void serialize(Bundle bundle);

        int type();

        void unserialize(Bundle bundle);
    }

    /**
     * Checks run in order, and the first failure logs and returns false. thumbData is required and
     * may be at most 65536 bytes, so 65537 fails. Title and description may be null but may not
     * exceed their limits in chars. A message without a media object fails; otherwise the object's
     * own check decides.
     */
    public final boolean checkArgs() {
        if (thumbData == null || thumbData.length > MAX_THUMB_BYTES) {
            SdkLog.error("KwaiOpenSdk", "KwaiMediaMessage checkArgs fail, thumbData should not be null or exceed 64K");
            return false;
        }
        if (title != null && title.length() > MAX_TITLE_LENGTH) {
            SdkLog.error("KwaiOpenSdk", "KwaiMediaMessage checkArgs fail, title is invalid");
            return false;
        }
        if (description != null && description.length() > MAX_DESCRIPTION_LENGTH) {
            SdkLog.error("KwaiOpenSdk", "KwaiMediaMessage checkArgs fail, description is invalid");
            return false;
        }

        if (mediaObject != null) {
            return mediaObject.checkArgs();
        }

        SdkLog.error("KwaiOpenSdk", "KwaiMediaMessage checkArgs fail, mediaObject is null");
        return false;
    }

    public final int getType() {
        return mediaObject == null ? MediaObject.TYPE_NONE : mediaObject.type();
    }
}
