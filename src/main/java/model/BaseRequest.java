/*
 * Base of the media requests sent to another app through an intent Bundle. saveState writes the
 * tag, command name, command value and app types under fixed keys, and restoreState reads them
 * back on the other side, so both sides must keep the same keys. Subclasses supply the command
 * name and the availability check.
 */
package model;

import android.os.Bundle;

import app.open.util.BundleUtils;
import command.CommandType;
import constants.AppConstants;

/**
 * A Kwai OpenSDK media request, saved into the Bundle of the intent that starts the Kwai app. The tag names the
 * handler that takes the app's answer; the app types ("kwai_app", "nebula_app", both unless set) are the apps the
 * request may go to.
 */
public abstract class BaseRequest {
    public static final String KEY_TAG = "kwai_request_tag";
    /**
     * Same key string as BaseResponse.KEY_COMMAND, so a request and its response carry the command
     * under one name.
     */
    public static final String KEY_COMMAND = "kwai_command";
    public static final String KEY_COMMAND_VALUE = "kwai_request_command_value";
    public static final String KEY_APP_TYPES = "kwai_request_app_types";

    private String tag;
    private String commandValue;
    /**
     * Both app types by default; setTargetPackages keeps the array it is given, not a copy.
     */
    private String[] appTypes = {AppConstants.AppType.KWAI_APP, AppConstants.AppType.NEBULA_APP};

    public abstract boolean isAvailable();

    public abstract String getCommandName();

    /**
     * The request's command type; params have none, they name their command by constants.Command.
     */
    public CommandType getCommandType() {
        return null;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCommandValue() {
        return commandValue;
    }

    public void setCommandValue(String commandValue) {
        this.commandValue = commandValue;
    }

    /**
     * Sets the app types the request may go to, read back by getAppTypes.
     */
    public void setTargetPackages(String[] appTypes) {
        this.appTypes = appTypes;
    }

    public String[] getAppTypes() {
        return appTypes;
    }

    public void saveState(Bundle bundle) {
        bundle.putString(KEY_TAG, tag);
        // The command name is written but restoreState does not read it back; the subclass
        // supplies it again.
        bundle.putString(KEY_COMMAND, getCommandName());
        bundle.putString(KEY_COMMAND_VALUE, commandValue);
        bundle.putStringArray(KEY_APP_TYPES, appTypes);
    }

    public void restoreState(Bundle bundle) {
        tag = BundleUtils.getString(bundle, KEY_TAG);
        commandValue = BundleUtils.getString(bundle, KEY_COMMAND_VALUE);
        // Only an array that is present replaces the field, so a missing key leaves the default or
        // the earlier value.
        if (bundle != null && bundle.getStringArray(KEY_APP_TYPES) != null) {
            appTypes = bundle.getStringArray(KEY_APP_TYPES);
        }
    }
}
