/*
 * Receives callback intents from the video platform's open SDK. onCreate passes the launch intent
 * to the SDK's API object, which then calls onReq, onResp or onErrorIntent on this activity.
 * onErrorIntent and onEventResp both end by finishing the activity.
 */
package com.prilanor.android.social.douyin;

import annotation.Keep;
import annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prilanor.android.social.douyin.utils.TiktokUtils;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class BaseBdEntryActivity extends AppCompatActivity implements IApiEventHandler {
	private DouYinOpenApi ttOpenApi;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If SDK setup fails, the intent is never handled and ttOpenApi stays null.
		if (! TiktokUtils.init()) {
			return;
		}
		ttOpenApi = DouYinOpenApiFactory.create(this);
		ttOpenApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onErrorIntent(@Nullable Intent intent) {
		onEventResp(false);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {

	}

	/**
	 * Subclasses call this once a result arrives. The status is ignored here, and the activity
	 * finishes either way.
	 */
	@Keep
	public void onEventResp(boolean status) {
		backToApp();
	}

	public void backToApp() {
		finish();
	}
}
