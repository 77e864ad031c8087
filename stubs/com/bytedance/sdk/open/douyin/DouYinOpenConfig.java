// Stand-in for ByteDance's DouYin open SDK (not served; the DouYin app is a host program): the client key an app registers with.
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
