/*
 * Adapts TiktokUtils to IShareProvider, passing both the support check and the share call straight
 * through; ShareManager creates it by reflection from its class name, so it keeps a no-argument
 * constructor.
 */
package com.prilanor.android.social.douyin

import android.app.Activity

import androidx.annotation.Keep

import com.prilanor.android.social.common.model.ShareEntity
import com.prilanor.android.social.common.share.IShareProvider
import com.prilanor.android.social.common.share.ShareListener
import com.prilanor.android.social.douyin.utils.TiktokUtils

@Keep
class DouYinShare: IShareProvider {
    override fun isSupportShare(activity: Activity): Boolean {
        return TiktokUtils.isSupportShare(activity)
    }

    override fun share(activity: Activity, entity: ShareEntity, listener: ShareListener?) {
        TiktokUtils.share(activity, entity, listener)
    }
}
