/*
 * Defines the multi-picture edit command as a request and a parameter set, both tied to
 * CMD_MULTI_PICTURE_EDIT. The parameters hold a MediaRequest whose paths name the pictures; it is
 * written to and read from one Bundle, flattened together with the base fields. isReady decides
 * whether the command can run: the media must be valid, and either its own path check passes or
 * every path is an existing image file.
 */
package app.open.command;

import android.os.Bundle;

import java.io.File;

import base.BaseParams;
import base.BaseRequest;
import constants.Command;

public class MultiPictureEdit {

    /**
     * Request half of the multi-picture edit command. It is always enabled and always bound to
     * CMD_MULTI_PICTURE_EDIT.
     */
    public static class MultiPictureEditRequest extends BaseRequest {

        public MultiPictureEditRequest() {
        }

        public MultiPictureEditRequest(Bundle bundle) {
            restoreState(bundle);
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public Command getCommand() {
            return Command.CMD_MULTI_PICTURE_EDIT;
        }
    }

    public static class MultiPictureEditParams extends BaseParams {

        /**
         * Fixed at 2 for this command. It has no setter; it is only returned by getTargetPage and
         * written by saveState.
         */
        private int targetPage = 2;

        public MediaRequest media; // media param

        public MultiPictureEditParams() {
        }

        /**
         * Goes through the overridden restoreState below, so a bundle from saveState restores both
         * the base fields and media.
         */
        public MultiPictureEditParams(Bundle bundle) {
            restoreState(bundle);
        }

        /**
         * False for null or empty paths. Otherwise every path must pass MediaFileTypes.isImage.
         * Only reached after isReady has found media non-null.
         */
        private boolean allMediaValid() {
            if (media.paths == null || media.paths.size() == 0) {
                return false;
            }

            if (media.paths != null && media.paths.size() > 0) {
                for (String path : media.paths) {
                    // A single path that is not an image rejects the whole list.
                    if (!MediaFileTypes.isImage(path)) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * False for null or empty paths, or as soon as any path does not exist on disk.
         */
        private boolean allMediaExist() {
            if (media.paths == null || media.paths.size() == 0) {
                return false;
            }

            if (media.paths != null && media.paths.size() > 0) {
                for (String path : media.paths) {
                    // Existence is checked on the local file system, so a URI string that is not a
                    // plain file path counts as missing.
                    if (!new File(path).exists()) {
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        public boolean isReady() {
            // Short-circuits: when media.allPathsValid() holds, the image-type and file-existence
            // checks are skipped.
            return media != null && media.isValid() && (media.allPathsValid() || (allMediaValid() && allMediaExist()));
        }

        @Override
        public void saveState(Bundle bundle) {
            // Base fields are written into the media bundle before the merge. The caller then gets
            // one flat bundle that restoreState reads back in a single pass.
            Bundle mediaBundle = MediaRequest.MediaRequestBundles.toBundle(media);
            super.saveState(mediaBundle);
            bundle.putAll(mediaBundle);

            // restoreState does not read this key back, so a restored object keeps its default of
            // 2.
            bundle.putInt(MediaBundleKeys.targetPageKey, targetPage);
        }

        @Override
        public void restoreState(Bundle bundle) {
            super.restoreState(bundle);
            // Read from the same flat bundle after the base fields, matching the merged layout
            // that saveState writes.
            this.media = MediaRequest.MediaRequestBundles.fromBundle(bundle);
        }

        @Override
        public String getTitle() {
            // The title comes from the command, so it is the same for every instance.
            return getCommand().getTitle();
        }

        @Override
        public Command getCommand() {
            return Command.CMD_MULTI_PICTURE_EDIT;
        }

        public int getTargetPage() {
            return targetPage;
        }
    }
}
