package com.prilanor.android.social.douyin.share;

import annotation.Nullable;

import android.content.Intent;

import com.prilanor.android.social.common.model.SocialException;
import com.prilanor.android.social.common.share.ShareListener;
import com.prilanor.android.social.douyin.BaseBdEntryActivity;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class BdShareEntryActivity extends BaseBdEntryActivity {
	/**
	 * The static listener outlives each activity instance and is kept until an answer reaches it
	 * or it is replaced.
	 */
	private static ShareListener shareListener;

	public static void setShareListener(ShareListener listener) {
		shareListener = listener;
	}

	@Override
	public void onErrorIntent(@Nullable Intent intent) {
		// Finishes first, then reports an error with no exception attached.
		super.onErrorIntent(intent);
		if (null != shareListener) {
			shareListener.onShareError(null);
		}
		shareListener = null;
	}

	@Override
	public void onResp(BaseResp baseResp) {
		super.onResp(baseResp);
		// 4: share response type
		if (4 == baseResp.getType()) {
			// Only share responses (type 4) close the activity and reach the listener. Other types
			// leave it open.
			onEventResp(true);

			if (null != shareListener) {
				//用户操作完成
				int code = baseResp.errorCode;
				if(code == 0) {
					shareListener.onShareComplete();
				}else if(code == -2) {
					// -2: canceled by the user
					shareListener.onShareCancel();
				}else {
					shareListener.onShareError(new SocialException(baseResp.errorCode, baseResp.errorMsg));
				}
			}
			shareListener = null;
		}
	}
}
