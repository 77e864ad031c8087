// Stand-in for the Kwai OpenSDK (not served; the Kwai app is a host program): the API's settings, five switches made by
// its Builder (each setter sets one, build makes the settings) and handed to MediaHandler.setOpenSdkConfig. The setters
// are named and spelt as the SDK's own builder; the stand-in keeps the switches and reads none.
package com.kwai.opensdk.sdk.model.base;

public class OpenSdkConfig {
    protected final boolean[] switches;

    protected OpenSdkConfig(boolean[] switches) {
        this.switches = switches.clone();
    }

    public static class Builder {
        private final boolean[] switches = new boolean[5];

        public Builder setGoToMargetAppNotInstall(boolean value) {
            switches[0] = value;
            return this;
        }

        public Builder setGoToMargetAppVersionNotSupport(boolean value) {
            switches[1] = value;
            return this;
        }

        public Builder setSetNewTaskFlag(boolean value) {
            switches[2] = value;
            return this;
        }

        public Builder setSetClearTaskFlag(boolean value) {
            switches[3] = value;
            return this;
        }

        public Builder setShowDefaultLoading(boolean value) {
            switches[4] = value;
            return this;
        }

        public OpenSdkConfig build() {
            return new OpenSdkConfig(switches);
        }
    }
}
