/*
 * Defines the multi-media clip command's request and response, each built empty or restored from a
 * Bundle. The request wraps a MediaRequest filled by restoreState after the base state, gates
 * sending through isAvailable, and in saveState writes the media fields, the base-class fields and
 * a target page of 1. The response only reports its command type and that it is enabled.
 */
package app.open.command;

import android.os.Bundle;

import java.io.File;

import command.CommandType;
import model.BaseRequest;
import model.BaseResponse;

/**
 * Multi-media clip command: a request and its response share CMD_MULTI_MEDIA_CLIP.
 */
public class MultiMediaClip {

    public static class MultiMediaClipRequest extends BaseRequest {

        public MediaRequest mediaRequest;
        /**
         * Only the initializer sets this, so every instance reports and saves 1.
         */
        private int targetPage = 1;

        public MultiMediaClipRequest() {
        }

        public MultiMediaClipRequest(Bundle initBundle) {
            restoreState(initBundle);
        }

        /**
         * True only for a non-empty list in which each path's extension gives an image or video
         * MIME type, so a mix such as ["a.png", "b.mp4"] passes.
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
         * Each path is tested with File.exists; a single missing file, or an empty list, returns
         * false.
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
         * Paths that all pass UriUtil.isContentOrFile satisfy the check alone; otherwise they must
         * all be media and exist as local files. A null mediaRequest or a null or empty path list
         * yields false.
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
            return CommandType.CMD_MULTI_MEDIA_CLIP;
        }

        public int getTargetPage() {
            return targetPage;
        }

        /**
         * Requires a non-null mediaRequest. Base fields are saved into the media bundle before it
         * is merged into appState, so base and media values share one flat key space.
         */
        @Override
        public void saveState(Bundle appState) {
            Bundle bundle = MediaRequest.MediaRequestBundles.toBundle(mediaRequest);
            super.saveState(bundle);
            appState.putAll(bundle);
            appState.putInt(MediaBundleKeys.targetPageKey, this.targetPage);
        }

    }

    public static class MultiMediaClipResponse extends BaseResponse {
        public MultiMediaClipResponse() {
            super();
        }

        public MultiMediaClipResponse(Bundle initBundle) {
            restoreState(initBundle);
        }

        @Override
        public CommandType getCommandType() {
            return CommandType.CMD_MULTI_MEDIA_CLIP;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }
}
