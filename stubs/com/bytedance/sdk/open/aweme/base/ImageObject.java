// Stand-in for ByteDance's DouYin open SDK (not served; the DouYin app is a host program): images to share, by local path.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject implements IMediaObject {
    public ArrayList<String> mImagePaths;

    @Override
    public ArrayList<String> paths() {
        return mImagePaths;
    }
}
