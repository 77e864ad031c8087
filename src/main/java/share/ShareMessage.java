/*
 * Request and response for sharing a media message; the request's Bundle form is just the encoded
 * message plus base fields.
 */
package share;

import android.os.Bundle;

import base.BaseRequest;
import base.BaseResponse;
import command.Command;

public class ShareMessage {

    public static class MessageRequest extends BaseRequest {
        public MediaMessage message;

        public MessageRequest() {
        }

        public MessageRequest(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public boolean checkArgs() {
            // Valid only with a message that passes its own size and media-object checks.
            return message != null && message.checkArgs();
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            this.message = MediaMessage.Codec.fromBundle(bundle);
        }

        @Override
        public String getCommandName() {
            return getCommand().getValue();
        }

        @Override
        public Command getCommand() {
            return Command.CMD_SHARE_MESSAGE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            // The message must be non-null. Its entries are encoded first, base fields are added
            // to that same bundle, and the result is copied into the caller's bundle.
            Bundle bundle2 = MediaMessage.Codec.toBundle(this.message);
            super.toBundle(bundle2);
            bundle.putAll(bundle2);
        }
    }

    public static class MessageResponse extends BaseResponse {
        public MessageResponse() {
        }

        public MessageResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public Command getCommand() {
            return Command.CMD_SHARE_MESSAGE;
        }

        /**
         * Always valid; the response declares no fields of its own.
         */
        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
