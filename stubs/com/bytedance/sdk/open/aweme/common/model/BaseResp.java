// Stand-in for ByteDance's DouYin open SDK (not served; the DouYin app is a host program): an answer of the DouYin app, with its error code (0 done, -2 cancelled) and message.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();
}
