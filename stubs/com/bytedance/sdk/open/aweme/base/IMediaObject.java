// Stand-in for ByteDance's DouYin open SDK (not served; the DouYin app is a host program): the media a share carries.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public interface IMediaObject {
    ArrayList<String> paths();
}
