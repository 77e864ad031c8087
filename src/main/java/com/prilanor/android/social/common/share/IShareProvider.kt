/*
 * Contract for one platform's share backend: a support check that defaults to true, and a share
 * call reporting through an optional listener.
 */
package com.prilanor.android.social.common.share

import android.app.Activity

import com.prilanor.android.social.common.model.ShareEntity

/**
 * 需要支持混淆
 */
interface IShareProvider {
    /**
     * 判断是否支持分享，例如是否有安装相应的app，无则提示用户,默认支持分发
     */
    fun isSupportShare(activity: Activity): Boolean{
        return true
    }

    /**
     * 分享
     */
    fun share(activity: Activity, entity: ShareEntity, listener: ShareListener?)
}
