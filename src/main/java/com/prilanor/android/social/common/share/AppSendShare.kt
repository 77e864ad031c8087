/*
 * Provider bound to one package name, which subclasses supply. isSupportShare asks ShareUtils
 * whether that package is installed. share builds a send intent from the entity, limits it to the
 * package, starts it and then reports completion. Any exception on the way, such as no activity
 * handling the intent, reaches onShareError with code -1.
 */
package com.prilanor.android.social.common.share

import android.app.Activity

import com.cygnati.social_share_plugin.utils.ShareUtils
import com.prilanor.android.social.common.model.ShareEntity
import com.prilanor.android.social.common.model.SocialException

/**
 * Shares to one app by an ACTION_SEND intent. The app gives no answer, so the share counts as complete once the
 * app is started.
 */
open class AppSendShare(private val packageName: String) : IShareProvider {
    override fun isSupportShare(activity: Activity): Boolean {
        return ShareUtils.installedPackage(activity, packageName) != null
    }

    override fun share(activity: Activity, entity: ShareEntity, listener: ShareListener?) {
        try {
            val intent = ShareUtils.sendIntent(activity, entity)
            intent.setPackage(packageName)
            activity.startActivity(intent)
            listener?.onShareComplete()
        } catch (e: Exception) {
            listener?.onShareError(SocialException(-1, e.message))
        }
    }
}
