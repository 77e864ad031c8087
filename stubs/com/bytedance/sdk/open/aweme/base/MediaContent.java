// Stand-in for ByteDance's DouYin open SDK (not served; the DouYin app is a host program): the media of a share request.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public IMediaObject mMediaObject;
}
