/*
 * Defines the single-video clip command's request and response, each built empty or restored from
 * a Bundle. The request restores its MediaRequest after the base state. It accepts its paths
 * through isAvailable when they are content or file URIs, or else existing video files. saveState
 * merges the media and base fields plus a target page of 1 into the caller's Bundle.
 */
package app.open.command;

import android.os.Bundle;

import java.io.File;

import command.CommandType;
import model.BaseRequest;
import model.BaseResponse;

/**
 * Single-video clip command: a request and a response sharing CMD_SINGLE_VIDEO_CLIP.
 */
public class SingleVideoClip {

    public static class SingleVideoClipRequest extends BaseRequest {

        public MediaRequest mediaRequest;
        /**
         * Set only here, so every instance reports and saves 1.
         */
        private int targetPage = 1;

        public SingleVideoClipRequest() {
        }

        public SingleVideoClipRequest(Bundle initBundle) {
            restoreState(initBundle);
        }

        /**
         * Uses only the video test, so "a.jpg" fails while "a.mp4" passes; a null or empty list
         * returns false before the loop.
         */
        private boolean allPathsAreVideos() {
            if (null == mediaRequest.paths || mediaRequest.paths.size() == 0) {
                return false;
            }
            if (null != mediaRequest.paths && mediaRequest.paths.size() > 0) {
                for (String path : mediaRequest.paths) {
                    if (!MediaFileTypes.isVideo(path)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * One path without an existing File behind it fails the whole list.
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
         * Both branches fail on null or empty paths, and a null mediaRequest short-circuits to
         * false before any path is read.
         */
        @Override
        public boolean isAvailable() {
            return null != mediaRequest && mediaRequest.isValid() && (mediaRequest.allPathsValid() || (allPathsAreVideos() && allFilesExist()));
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
            return CommandType.CMD_SINGLE_VIDEO_CLIP;
        }

        public int getTargetPage() {
            return targetPage;
        }

        /**
         * Precondition: mediaRequest is non-null. Base fields are saved into the media bundle, the
         * bundle is merged into appState, then targetPage is added.
         */
        @Override
        public void saveState(Bundle appState) {
            Bundle bundle = MediaRequest.MediaRequestBundles.toBundle(mediaRequest);
            super.saveState(bundle);
            appState.putAll(bundle);
            appState.putInt(MediaBundleKeys.targetPageKey, this.targetPage);
        }

    }

    public static class SingleVideoClipResponse extends BaseResponse {
        public SingleVideoClipResponse() {
            super();
        }

        public SingleVideoClipResponse(Bundle initBundle) {
            restoreState(initBundle);
        }

        @Override
        public CommandType getCommandType() {
            return CommandType.CMD_SINGLE_VIDEO_CLIP;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

}
