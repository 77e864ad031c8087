// Stand-in for ByteDance's DouYin open SDK (not served; the DouYin app is a host program): the API an activity talks to the DouYin app through.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {
    boolean handleIntent(Intent intent, IApiEventHandler handler);

    boolean isAppSupportAuthorization();

    boolean isAppSupportShare();

    boolean share(Share.Request request);
}
