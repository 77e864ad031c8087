// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: the
// client's settings: connect and read timeouts (ms), worker threads, retries after a failed connection, an
// offline-cache switch and the network policy. The stand-in keeps no offline cache and sends on any network.
package com.aliyun.sls.android.sdk;

public class OooO0O0_2 {
    public enum OooO00o_2 {
        WWAN_OR_WIFI
    }

    int connectTimeout = 15000;
    int socketTimeout = 15000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;
    boolean cachable;
    OooO00o_2 networkPolicy = OooO00o_2.WWAN_OR_WIFI;

    public void OooOOO0(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void OooOOoo(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void OooOOOO(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void OooOOOo(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public void OooOO0O(boolean cachable) {
        this.cachable = cachable;
    }

    public void OooOO0o(OooO00o_2 networkPolicy) {
        this.networkPolicy = networkPolicy;
    }
}
