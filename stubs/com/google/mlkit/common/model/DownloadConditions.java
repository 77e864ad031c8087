// Stand-in for ML Kit's DownloadConditions: whether a model download waits for charging (OooO00o) and Wi-Fi
// (OooO0O0).
package com.google.mlkit.common.model;

public class DownloadConditions {
    private final boolean charging;
    private final boolean wifi;

    private DownloadConditions(boolean charging, boolean wifi) {
        this.charging = charging;
        this.wifi = wifi;
    }

    public boolean OooO00o() {
        return charging;
    }

    public boolean OooO0O0() {
        return wifi;
    }

    public static class Builder {
        private boolean charging;
        private boolean wifi;

        public Builder requireCharging() {
            charging = true;
            return this;
        }

        public Builder requireWifi() {
            wifi = true;
            return this;
        }

        public DownloadConditions build() {
            return new DownloadConditions(charging, wifi);
        }
    }
}
