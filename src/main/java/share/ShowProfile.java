/*
 * Request and response for showing a user's profile. The request carries only a target user id
 * beside the base fields, stored under a fixed Bundle key.
 */
package share;

import android.os.Bundle;
import android.text.TextUtils;

import app.open.util.BundleUtils;

import base.BaseRequest;
import base.BaseResponse;
import command.Command;

public class ShowProfile {
    public static class ProfileRequest extends BaseRequest {
        public String targetOpenId;

        public ProfileRequest() {
        }

        public ProfileRequest(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public boolean checkArgs() {
           // Fails for a null or empty target id; no other field is checked.
           return !TextUtils.isEmpty(this.targetOpenId);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            this.targetOpenId = BundleUtils.getString(bundle, "kwai_bundle_target_open_id");
        }

        @Override
        public String getCommandName() {
            return getCommand().getValue();
        }

        @Override
        public Command getCommand() {
            return Command.CMD_SHOW_PROFILE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            // Base fields go in first, then the target id under the same key that fromBundle
            // reads, so the pair round-trips.
            super.toBundle(bundle);
            bundle.putString("kwai_bundle_target_open_id", this.targetOpenId);
        }
    }

    public static class ProfileResponse extends BaseResponse {

        public ProfileResponse() {
        }

        public ProfileResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public Command getCommand() {
            return Command.CMD_SHOW_PROFILE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
        }

        /**
         * Always reports valid; toBundle above just delegates to the base class.
         */
        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
