/*
 * Same request and params shape as the edit command, but for publishing a single video. The params
 * carry a MediaRequest, an optional cover file path and a target page fixed at 3. saveState writes
 * media, base fields, target page and cover path into one flat Bundle. restoreState reads back the
 * base fields, the media and the cover path, and isReady applies the same media checks.
 */
package app.open.command;

import android.os.Bundle;

import java.io.File;

import app.open.util.BundleUtils;
import base.BaseParams;
import base.BaseRequest;
import constants.Command;

public class SingleVideoPublish {

    public static class SingleVideoPublishRequest extends BaseRequest {

        public SingleVideoPublishRequest() {

        }

        public SingleVideoPublishRequest(Bundle bundle) {
            restoreState(bundle);
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public Command getCommand() {
            return Command.CMD_SINGLE_VIDEO_PUBLISH;
        }
    }

    public static class SingleVideoPublishParams extends BaseParams {

        private int targetPage = 3;

        /**
         * Saved and restored with the rest of the state, but not consulted by isReady, so a null
         * cover path does not block the command.
         */
        public String coverFile;
        public MediaRequest media;

        public SingleVideoPublishParams() {
        }

        public SingleVideoPublishParams(Bundle bundle) {
            restoreState(bundle);
        }

        private boolean allMediaValid() {
            if (media.paths == null || media.paths.size() == 0) {
                return false;
            }

            if (media.paths != null && media.paths.size() > 0) {
                for (String path : media.paths) {
                    if (!MediaFileTypes.isVideo(path)) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Stops at the first path that does not exist on disk. For example, [a.mp4, b.mp4] with
         * only a.mp4 present returns false after two checks.
         */
        private boolean allMediaExist() {
            if (media.paths == null || media.paths.size() == 0) {
                return false;
            }

            if (media.paths != null && media.paths.size() > 0) {
                for (String path : media.paths) {
                    if (!new File(path).exists()) {
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        public boolean isReady() {
            // media is null-checked before the helpers run, because both dereference media.paths.
            return media != null && media.isValid() && (media.allPathsValid() || (allMediaValid() && allMediaExist()));
        }

        @Override
        public String getTitle() {
            return getCommand().getTitle();
        }

        @Override
        public Command getCommand() {
            return Command.CMD_SINGLE_VIDEO_PUBLISH;
        }

        public int getTargetPage() {
            return targetPage;
        }

        @Override
        public void saveState(Bundle bundle) {
            Bundle mediaBundle = MediaRequest.MediaRequestBundles.toBundle(media);
            super.saveState(mediaBundle);
            bundle.putAll(mediaBundle);

            // restoreState does not read this key back, so a restored object keeps the default of
            // 3.
            bundle.putInt(MediaBundleKeys.targetPageKey, targetPage);

            bundle.putString(MediaBundleKeys.coverFileKey, coverFile);
        }

        @Override
        public void restoreState(Bundle bundle) {
            super.restoreState(bundle);
            this.media = MediaRequest.MediaRequestBundles.fromBundle(bundle);

            coverFile = BundleUtils.getString(bundle, MediaBundleKeys.coverFileKey);
        }
    }
}
