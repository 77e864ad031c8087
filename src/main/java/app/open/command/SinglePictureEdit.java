/*
 * Defines the single-picture edit command as a response, which is always enabled, and a request
 * that carries a MediaRequest. The request's state travels in one Bundle: saveState merges the
 * media bundle, the base fields and targetPage, and restoreState reads the base fields and then
 * the media. isAvailable lets the command run only when the media is valid and either its own path
 * check passes or every path is an existing local image.
 */
package app.open.command;

import android.os.Bundle;

import java.io.File;

import command.CommandType;
import model.BaseRequest;
import model.BaseResponse;

/**
 * Single-picture edit command: a request and a response that share
 * CMD_SINGLE_PICTURE_EDIT.
 */
public class SinglePictureEdit {
    /**
     * Declares no fields of its own, so it saves and restores only what its base class handles.
     */
    public static class SinglePictureEditResponse extends BaseResponse {
        public SinglePictureEditResponse() {
            super();
        }

        public SinglePictureEditResponse(Bundle initBundle) {
            restoreState(initBundle);
        }

        @Override
        public CommandType getCommandType() {
            return CommandType.CMD_SINGLE_PICTURE_EDIT;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    public static class SinglePictureEditRequest extends BaseRequest {

        /**
         * Public, so it is filled either by restoreState from a bundle or by direct assignment.
         */
        public MediaRequest mediaRequest;
        /**
         * This edit flow uses page 2; saveState writes it under targetPageKey.
         */
        private int targetPage = 2;

        public SinglePictureEditRequest() {
        }

        /**
         * Runs the overridden restoreState, so mediaRequest is filled as well as the base state.
         */
        public SinglePictureEditRequest(Bundle initBundle) {
            restoreState(initBundle);
        }

        /**
         * Null or empty list gives false; a video or any non-image name fails too.
         */
        private boolean allPathsAreImages() {
            // Callers must make sure mediaRequest is non-null; isAvailable does so before calling
            // this.
            if (null == mediaRequest.paths || mediaRequest.paths.size() == 0) {
                return false;
            }
            if (null != mediaRequest.paths && mediaRequest.paths.size() > 0) {
                for (String path : mediaRequest.paths) {
                    // In isAvailable this runs before allFilesExist, so a list holding a non-image
                    // path is rejected without touching the disk.
                    if (!MediaFileTypes.isImage(path)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Paths are checked as local files; the first missing one gives false.
         */
        private boolean allFilesExist() {
            if (null == mediaRequest.paths || mediaRequest.paths.size() == 0) {
                return false;
            }

            if (null != mediaRequest.paths && mediaRequest.paths.size() > 0) {
                for (String path : mediaRequest.paths) {
                    // A URI string such as a content URI is not a file path and counts as missing
                    // here.
                    if (!new File(path).exists()) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean isAvailable() {
            // The null check runs first because the helpers dereference mediaRequest. The URI
            // branch accepts any content or file URI with no image check; otherwise every path
            // must be an existing local image.
            return null != mediaRequest && mediaRequest.isValid() && (mediaRequest.allPathsValid() || (allPathsAreImages() && allFilesExist()));
        }

        @Override
        public void restoreState(Bundle savedState) {
            super.restoreState(savedState);
            // Read after super.restoreState so the base state is restored first.
            mediaRequest = MediaRequest.MediaRequestBundles.fromBundle(savedState);
        }

        @Override
        public String getCommandName() {
            // The name comes from the command type, so every request reports the same name.
            return getCommandType().getName();
        }

        @Override
        public CommandType getCommandType() {
            return CommandType.CMD_SINGLE_PICTURE_EDIT;
        }

        public int getTargetPage() {
            // Always 2: nothing here changes it, and restoreState does not read it back.
            return targetPage;
        }

        @Override
        public void saveState(Bundle appState) {
            // The base state goes into the media bundle, so matching keys hold the base value.
            Bundle bundle = MediaRequest.MediaRequestBundles.toBundle(mediaRequest);
            super.saveState(bundle);
            // putAll copies every key of the merged bundle into appState, overwriting any keys
            // appState already had.
            appState.putAll(bundle);
            // Written last, so it overrides any targetPage key from the bundle.
            appState.putInt(MediaBundleKeys.targetPageKey, this.targetPage);
        }

    }

}
