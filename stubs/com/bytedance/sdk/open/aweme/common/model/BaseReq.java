// Stand-in for ByteDance's DouYin open SDK (not served; the DouYin app is a host program): a request to the DouYin app.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
