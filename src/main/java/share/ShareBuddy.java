/*
 * Request and response for sending a media message to one other user, carried as Bundle entries.
 * The request encodes its message with the media codec and adds base fields and both user ids. It
 * validates that the target is set and differs from the sender.
 */
package share;

import android.os.Bundle;
import android.text.TextUtils;

import app.open.util.BundleUtils;

import base.BaseRequest;
import base.BaseResponse;
import command.Command;

public class ShareBuddy {
    public static class BuddyRequest extends BaseRequest {
        public MediaMessage message;
        public String openId;
        public String targetOpenId;

        public BuddyRequest() {
        }

        public BuddyRequest(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public boolean checkArgs() {
            // A missing or invalid message fails first. After that, the target id must be
            // non-empty and unequal to openId: openId a with target a fails, while a null openId
            // passes.
            if (message == null || !message.checkArgs()) {
                return false;
            }
            return !TextUtils.isEmpty(this.targetOpenId) && !this.targetOpenId.equals(this.openId);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            this.message = MediaMessage.Codec.fromBundle(bundle);
            this.targetOpenId = BundleUtils.getString(bundle, "kwai_bundle_target_open_id");
            this.openId = BundleUtils.getString(bundle, "kwai_bundle_open_id");
        }

        @Override
        public String getCommandName() {
            return getCommand().getValue();
        }

        @Override
        public Command getCommand() {
            return Command.CMD_SHARE_MESSAGE_TO_BUDDY;
        }

        @Override
        public void toBundle(Bundle bundle) {
            // Base fields are written into the message bundle after its entries, so on a key clash
            // the base value wins. Everything is then merged into the caller's bundle. The message
            // must be set.
            Bundle bundle2 = MediaMessage.Codec.toBundle(this.message);
            super.toBundle(bundle2);
            bundle.putAll(bundle2);
            bundle.putString("kwai_bundle_target_open_id", this.targetOpenId);
            bundle.putString("kwai_bundle_open_id", this.openId);
        }
    }


    public static class BuddyResponse extends BaseResponse {

        public BuddyResponse() {
        }

        public BuddyResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public Command getCommand() {
            return Command.CMD_SHARE_MESSAGE_TO_BUDDY;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }

}
