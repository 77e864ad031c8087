/*
 * Base for an authorization request: a subclass supplies its command string and builds the Intent
 * that the caller Activity launches. The app id and calling package are set on the request first.
 * toBundle then copies them, together with the command, into a Bundle under the shared kwai_*
 * keys. It reads the command and app id through the getters, so a subclass that overrides them
 * changes what is written.
 */
package garvefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public abstract class AuthRequest implements Serializable {
    private static final long serialVersionUID = -851537070778335822L;
    public static final String KEY_COMMAND = "kwai_command";
    public static final String KEY_APP_ID = "kwai_request_app_id";
    public static final String KEY_CALLING_PACKAGE = "kwai_request_calling_package";

    public String appId;
    public String callingPackage;
    public boolean checked;

    public abstract String getCommand();

    public abstract Intent createIntent(Activity caller, @GarveFen.AppType String type);

    public String getAppId() {
        return this.appId;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setCallingPackage(String packageName) {
        this.callingPackage = packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The command goes under the same key as AuthResponse.KEY_COMMAND, so both sides share one
     * entry. A null app id or calling package is stored as null.
     */
    public void toBundle(Context context, Bundle bundle) {
        bundle.putString(KEY_COMMAND, this.getCommand());
        bundle.putString(KEY_APP_ID, this.getAppId());
        bundle.putString(KEY_CALLING_PACKAGE, callingPackage);
    }
}
