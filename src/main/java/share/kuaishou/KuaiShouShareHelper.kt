/*
 * Shares a local video or image to the apps in targetPackages through KwaiOpenAPI and reports the
 * outcome to one stored ShareListener. share stores the listener, sets up the SDK once with the
 * application, then builds a single-media edit request whose only path is the entity's url.
 * Outcomes arrive later through onShareResponse, which notifies and clears the listener. A request
 * that cannot be sent reports an error at once.
 */
package share.kuaishou

import android.app.Activity
import android.app.Application
import android.util.Log
import com.prilanor.android.social.common.model.ShareEntity
import com.prilanor.android.social.common.model.ShareType
import com.prilanor.android.social.common.model.SocialException
import com.prilanor.android.social.common.share.ShareListener
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI
import app.open.command.MediaRequest
import app.open.command.SinglePictureEdit
import app.open.command.SingleVideoEdit
import welvenex.WelveNex
import sdk.handler.MediaHandler
import response.ShareResponse
import constants.AppConstants
import constants.ErrorCodes

object KuaiShouShareHelper {
    private const val TAG = "KuaiShouSdkHelper"

    /**
     * Set once initSdk finishes. Since this object is a singleton, later share calls skip setup
     * and reuse the same kwaiOpenAPI and callback.
     */
    private var initialized: Boolean = false
    /**
     * Holds only the latest caller's listener. A new share replaces it, so a response that arrives
     * later for an earlier share is reported to the newer listener.
     */
    private var shareListener: ShareListener? = null

    /**
     * Assigned only in initSdk. shareVideo and sharePicture read its tag, so share must have run
     * initSdk before either is called.
     */
    private lateinit var kwaiOpenAPI: MediaHandler

    private fun shareVideo(activity: Activity, shareEntity: ShareEntity) {
        val request = SingleVideoEdit.SingleVideoEditParams()
        request.tag = kwaiOpenAPI.tag
        request.commandValue = "SingleVideoEdit"
        //如果不需要指定分享平台,注释这行代码
        request.setTargetPackages(targetPackages)
        val media = MediaRequest()
        request.media = media
        //设置视频路径
        media.paths = arrayListOf(shareEntity.url)
        // A false return reports -1 at once, but the listener is not cleared, so a later response
        // can still reach it.
        if (!kwaiOpenAPI.sendRequest(request, activity)) {
            shareListener?.onShareError(SocialException(-1, "kuaishou share failed"))
        }
    }

    private val targetPackages = arrayOf(AppConstants.AppType.KWAI_APP, AppConstants.AppType.NEBULA_APP)
    private fun initSdk(application: Application) {
        if (initialized) return
        WelveNex.init(application)
        kwaiOpenAPI = KwaiOpenAPI(application)
        val configBuilder = OpenSdkConfig.Builder()
        configBuilder.setGoToMargetAppNotInstall(true)
        configBuilder.setGoToMargetAppVersionNotSupport(true)
        configBuilder.setSetNewTaskFlag(true)
        configBuilder.setSetClearTaskFlag(true)
        configBuilder.setShowDefaultLoading(false)
        kwaiOpenAPI.setOpenSdkConfig(configBuilder.build())
        // Every response is cast to ShareResponse. Setup runs only once, so this one callback
        // serves all later shares.
        kwaiOpenAPI.setCallback { response -> onShareResponse(response as ShareResponse) }
        initialized = true
    }

    private fun onShareResponse(resp: ShareResponse) {
        when (resp.errorCode) {
            ErrorCodes.RESULT_SUCCESS -> {
                shareListener?.onShareComplete()
                shareListener = null
            }

            // Only success and these four codes notify and clear the listener. Any other code is
            // only logged, and the listener stays set until the next response or share.
            100400, 120001, 120002, 120003 -> {
                shareListener?.onShareError(SocialException(resp.errorCode, resp.errorMsg))
                shareListener = null
            }
        }
        Log.i(TAG, "resp=" + resp)
        Log.i(
            TAG,
            "errorCode=" + resp.errorCode + ", errorMsg=" + resp.errorMsg
                    + ", cmd=" + resp.cmd + ", transaction=" + resp.transaction + ", platform=" + resp.platform
        )

    }

    /**
     * Public, but it reads kwaiOpenAPI. Calling it before any share has run throws, because the
     * lateinit property is still uninitialized.
     */
    fun sharePicture(activity: Activity, shareEntity: ShareEntity) {
        val request = SinglePictureEdit.SinglePictureEditRequest()
        request.tag = kwaiOpenAPI.tag
        request.commandValue = "SinglePictureEdit"
        request.setTargetPackages(targetPackages)
        val media = MediaRequest()
        request.mediaRequest = media
        //设置图片路径
        media.paths = arrayListOf(shareEntity.url)
        if (!kwaiOpenAPI.sendRequest(request, activity)) {
            shareListener?.onShareError(SocialException(-1, "kuaishou share failed"))
        }
    }

    fun share(activity: Activity, shareEntity: ShareEntity, listener: ShareListener?) {
        // The listener is stored before setup, so both the immediate error paths below and the
        // later response report to this caller.
        this.shareListener = listener
        val application = activity.application
        initSdk(application)
        // Types other than localVideo and localImage start nothing and report an error.
        when (shareEntity.type) {
            ShareType.localVideo -> {
                shareVideo(activity, shareEntity)
            }

            ShareType.localImage -> {
                sharePicture(activity, shareEntity)
            }

            else -> shareListener?.onShareError(SocialException(0, "unknow fail type"))
        }
    }
}
