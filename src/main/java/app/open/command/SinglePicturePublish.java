/*
 * Defines the single-picture publish command's response and request, each built empty or from a
 * Bundle. The request differs from the clip commands in two points: its fallback check accepts
 * only image paths, and its target page is 3. restoreState fills the MediaRequest after the base
 * state, and saveState writes media fields, base fields and the target page into the caller's
 * Bundle.
 */
package app.open.command;

import android.os.Bundle;

import java.io.File;

import command.CommandType;
import model.BaseRequest;
import model.BaseResponse;

/**
 * Single-picture publish command: a response and a request sharing
 * CMD_SINGLE_PICTURE_PUBLISH.
 */
public class SinglePicturePublish {

    public static class SinglePicturePublishResponse extends BaseResponse {
        public SinglePicturePublishResponse() {
            super();
        }

        public SinglePicturePublishResponse(Bundle initBundle) {
            restoreState(initBundle);
        }

        @Override
        public CommandType getCommandType() {
            return CommandType.CMD_SINGLE_PICTURE_PUBLISH;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    public static class SinglePicturePublishRequest extends BaseRequest {

        public MediaRequest mediaRequest;
        /**
         * Only the initializer sets this, so every instance returns and saves 3.
         */
        private int targetPage = 3;

        public SinglePicturePublishRequest() {
        }

        public SinglePicturePublishRequest(Bundle initBundle) {
            restoreState(initBundle);
        }

        /**
         * A video such as "clip.mp4" fails here although the clip requests accept it; a null or
         * empty list also fails.
         */
        private boolean allPathsAreImages() {
            if (null == mediaRequest.paths || mediaRequest.paths.size() == 0) {
                return false;
            }
            if (null != mediaRequest.paths && mediaRequest.paths.size() > 0) {
                for (String path : mediaRequest.paths) {
                    if (!MediaFileTypes.isImage(path)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Tests each path with File.exists, so content URI strings, which are not file system
         * paths, can only pass through allPathsValid in isAvailable.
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
         * For ["/sdcard/p.jpg"], if UriUtil rejects it, the image-type and existence checks
         * decide; a null mediaRequest returns false first.
         */
        @Override
        public boolean isAvailable() {
            return null != mediaRequest && mediaRequest.isValid() && (mediaRequest.allPathsValid() || (allPathsAreImages() && allFilesExist()));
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
            return CommandType.CMD_SINGLE_PICTURE_PUBLISH;
        }

        public int getTargetPage() {
            return targetPage;
        }

        /**
         * mediaRequest must be set, since toBundle reads it directly; putAll replaces appState
         * keys of the same names.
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
