package base;

import android.os.Bundle;

import app.open.util.BundleUtils;

/**
 * A Kwai OpenSDK request to and from a Bundle: its command's name, the transaction and the caller's app id.
 */
public abstract class BaseRequest {
    public static final String KEY_COMMAND = "kwai_command";
    public static final String KEY_TRANSACTION = "kwai_bundle_transaction";
    public static final String KEY_APP_ID = "kwai_bundle_app_id";

    public String transaction;
    public String appId;

    /**
     * A command.Command or a constants.Command.
     */
    public abstract Enum<?> getCommand();

    public String getCommandName() {
        return getCommand().name();
    }

    public boolean checkArgs() {
        return true;
    }

    public boolean isEnabled() {
        return checkArgs();
    }

    public void fromBundle(Bundle bundle) {
        transaction = BundleUtils.getString(bundle, KEY_TRANSACTION);
        appId = BundleUtils.getString(bundle, KEY_APP_ID);
    }

    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_COMMAND, getCommandName());
        bundle.putString(KEY_TRANSACTION, transaction);
        bundle.putString(KEY_APP_ID, appId);
    }

    public void restoreState(Bundle bundle) {
        fromBundle(bundle);
    }
}
