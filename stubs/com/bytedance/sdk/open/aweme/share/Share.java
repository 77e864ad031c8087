// Stand-in for ByteDance's DouYin open SDK (not served; the DouYin app is a host program): a share request to the DouYin app and
// its answer.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class Share {
    /** The type of a share answer. */
    public static final int TYPE_SHARE_RESPONSE = 4;

    public static class Request extends BaseReq {
        /** The caller's activity that the DouYin app sends its answer to. */
        public String callerLocalEntry;
        public ArrayList<String> mHashTagList;
        public MediaContent mMediaContent;
        public String mState;
    }

    public static class Response extends BaseResp {
        public String state;

        @Override
        public int getType() {
            return TYPE_SHARE_RESPONSE;
        }
    }
}
