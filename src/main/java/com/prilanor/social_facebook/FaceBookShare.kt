package com.prilanor.social_facebook

import android.app.Activity

import androidx.annotation.Keep

import com.cygnati.social_share_plugin.utils.CommandBuilder
import com.prilanor.android.social.common.model.ShareEntity
import com.prilanor.android.social.common.model.SocialException
import com.prilanor.android.social.common.share.IShareProvider
import com.prilanor.android.social.common.share.ShareListener

/**
 * Shares to the Facebook app by an ACTION_SEND intent. The app gives no answer, so the share counts as complete
 * once the app is started. Loaded by name from ShareManager.
 */
@Keep
class FaceBookShare : IShareProvider {
    override fun isSupportShare(activity: Activity): Boolean {
        return CommandBuilder.installedPackage(activity, PACKAGE) != null
    }

    override fun share(activity: Activity, entity: ShareEntity, listener: ShareListener?) {
        try {
            val intent = CommandBuilder.sendIntent(activity, entity)
            intent.setPackage(PACKAGE)
            activity.startActivity(intent)
            listener?.onShareComplete()
        } catch (e: Exception) {
            listener?.onShareError(SocialException(-1, e.message))
        }
    }

    private companion object {
        const val PACKAGE = "com.facebook.katana"
    }
}
