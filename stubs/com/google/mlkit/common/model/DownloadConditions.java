// Stand-in for ML Kit's DownloadConditions: whether a model download waits for charging and Wi-Fi.
package com.google.mlkit.common.model;

public class DownloadConditions {
    private final boolean charging;
    private final boolean wifi;

    private DownloadConditions(boolean charging, boolean wifi) {
        this.charging = charging;
        this.wifi = wifi;
    }

    public boolean isChargingRequired() {
        return charging;
    }

    public boolean isWifiRequired() {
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
