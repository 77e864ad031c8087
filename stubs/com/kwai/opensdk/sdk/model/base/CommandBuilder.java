// Stand-in for the Kwai OpenSDK (not served; the Kwai app is a host program): the API's settings, five switches made by
// OooO00o_2.OooO0O0_2 and handed to MediaHandler.handleResponse. The stand-in keeps them and reads none.
package com.kwai.opensdk.sdk.model.base;

public class CommandBuilder {
    protected final boolean[] switches;

    protected CommandBuilder(boolean[] switches) {
        this.switches = switches.clone();
    }
}
