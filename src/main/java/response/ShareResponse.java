/*
 * Rebuilds a share reply from a Bundle. The constructor calls restoreState, which lets the base
 * class read its fields before this class reads the transaction and platform keys. getCommandType
 * matches the base's cmd against every CommandType name, so a reply to an unknown command yields
 * null. The reply always reports itself enabled.
 */
package response;

import android.os.Bundle;

import app.open.util.BundleUtils;
import command.CommandType;
import model.BaseResponse;

/**
 * The Kwai app's answer to a share: the base answer plus the transaction and the platform that took it.
 */
public class ShareResponse extends BaseResponse {
    public static final String KEY_TRANSACTION = "kwai_response_transaction";
    public static final String KEY_PLATFORM = "kwai_response_platform";

    private String transaction;
    private String platform;

    public ShareResponse(Bundle bundle) {
        restoreState(bundle);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        transaction = BundleUtils.getString(bundle, KEY_TRANSACTION);
        platform = BundleUtils.getString(bundle, KEY_PLATFORM);
    }

    /**
     * The command type named by cmd, or null for another command.
     */
    @Override
    public CommandType getCommandType() {
        // Scans every constant and returns the first whose name equals cmd. A null cmd matches
        // nothing, because equals is called on the type's name.
        for (CommandType type : CommandType.values()) {
            if (type.getName().equals(getCmd())) {
                return type;
            }
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        return "ShareResponse{errorCode=" + getErrorCode() + ", errorMsg='" + getErrorMsg() + "', cmd='" + getCmd()
                + "', transaction='" + transaction + "', platform='" + platform + "'}";
    }
}
