/*
 * Share provider that passes sharing straight to KuaiShouShareHelper and keeps the interface's
 * default support check. @Keep keeps this class through code shrinking.
 */
package com.prilanor.social.kuaishou

import android.app.Activity
import androidx.annotation.Keep
import com.prilanor.android.social.common.model.ShareEntity
import com.prilanor.android.social.common.share.IShareProvider
import com.prilanor.android.social.common.share.ShareListener
import share.kuaishou.KuaiShouShareHelper

@Keep
class KuaiShouShare : IShareProvider {

    override fun isSupportShare(activity: Activity): Boolean {
        return super.isSupportShare(activity)
    }

    /**
     * The listener may be null and is passed on unchanged.
     */
    override fun share(activity: Activity, entity: ShareEntity, listener: ShareListener?) {
        KuaiShouShareHelper.share(activity, entity, listener)
    }
}
