/*
 * Pairs a request and a response for the CMD_AI_CUT_MEDIAS command, each built empty or restored
 * from a Bundle. The request holds a MediaRequest, decides through isAvailable whether its paths
 * may be sent, and writes itself back with saveState. The response only reports its command type
 * and that it is enabled.
 */
package app.open.command;

import android.os.Bundle;

import java.io.File;

import command.CommandType;
import model.BaseRequest;
import model.BaseResponse;

public class AiCutMedia {

    public static class AiCutMediaResponse extends BaseResponse {
        public AiCutMediaResponse() {
            super();
        }

        public AiCutMediaResponse(Bundle initBundle) {
            restoreState(initBundle);
        }

        @Override
        public CommandType getCommandType() {
            return CommandType.CMD_AI_CUT_MEDIAS;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    public static class AiCutMediaRequest extends BaseRequest {

        public MediaRequest mediaRequest;
        /**
         * Only the initializer sets this, so every instance reports and saves 1.
         */
        private int targetPage = 1;

        public AiCutMediaRequest() {
        }

        public AiCutMediaRequest(Bundle initBundle) {
            restoreState(initBundle);
        }

        /**
         * Returns false for a null or empty list; otherwise true only when each path's extension
         * maps to an image or video MIME type, e.g. ["a.jpg", "b.mp4"] passes while ["notes.txt"]
         * fails.
         */
        private boolean allPathsAreMedia() {
            if (null == mediaRequest.paths || mediaRequest.paths.size() == 0) {
                return false;
            }
            if (null != mediaRequest.paths && mediaRequest.paths.size() > 0) {
                for (String path : mediaRequest.paths) {
                    if (!MediaFileTypes.isImage(path) && !MediaFileTypes.isVideo(path)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Checks each path as a local File, so a single missing file, or no paths at all, makes
         * the result false.
         */
        private boolean allFilesExist() {
            if (null == mediaRequest.paths || mediaRequest.paths.size() == 0) {
                return false;
            }

            if (null != mediaRequest.paths && mediaRequest.paths.size() > 0) {
                for (String path : mediaRequest.paths) {
                    if (!new File(path).exists()) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * A null mediaRequest returns false before any path is read. If every path passes
         * UriUtil.isContentOrFile, that is enough; otherwise every path must both look like media
         * and exist on disk, and null or empty paths fail both branches.
         */
        @Override
        public boolean isAvailable() {
            return null != mediaRequest && mediaRequest.isValid() && (mediaRequest.allPathsValid() || (allPathsAreMedia() && allFilesExist()));
        }

        @Override
        public void restoreState(Bundle savedState) {
            super.restoreState(savedState);
            mediaRequest = MediaRequest.MediaRequestBundles.fromBundle(savedState);
        }

        @Override
        public String getCommandName() {
            return getCommandType().getName();
        }

        @Override
        public CommandType getCommandType() {
            return CommandType.CMD_AI_CUT_MEDIAS;
        }

        public int getTargetPage() {
            return targetPage;
        }

        /**
         * mediaRequest must be set, since toBundle reads its fields directly; base fields go into
         * the media bundle, which putAll then merges over same-named keys in appState before
         * targetPage is added.
         */
        @Override
        public void saveState(Bundle appState) {
            Bundle bundle = MediaRequest.MediaRequestBundles.toBundle(mediaRequest);
            super.saveState(bundle);
            appState.putAll(bundle);
            appState.putInt(MediaBundleKeys.targetPageKey, this.targetPage);
        }

    }
}
