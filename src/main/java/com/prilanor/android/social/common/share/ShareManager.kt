/*
 * Routes share requests to per-platform IShareProvider classes, which are loaded by fully
 * qualified name and created by reflection on first use. Created instances are cached in
 * providers, so each platform is instantiated once and later calls go straight to the cached
 * instance.
 */
package com.prilanor.android.social.common.share

import android.app.Activity

import com.prilanor.android.social.common.model.ShareEntity
import com.prilanor.android.social.common.model.SocialException
import com.prilanor.android.social.common.model.ThirdPlatform

object ShareManager {

    /**
     * Maps each platform to its provider class name; a platform absent here makes the !! below
     * throw, and the catch blocks absorb that.
     */
    private val platforms = LinkedHashMap<ThirdPlatform,String>()
    private val providers = LinkedHashMap<ThirdPlatform, IShareProvider>()

    init {
        //需要一并添加到混淆列表, 例如代码里面的配置
        platforms[ThirdPlatform.SnapChat] = "com.prilanor.android.social.snapchat.SnapChatShare"
        platforms[ThirdPlatform.DouYin] = "com.prilanor.android.social.douyin.DouYinShare"
        platforms[ThirdPlatform.Kuaishou] = "com.prilanor.social.kuaishou.KuaiShouShare"
        platforms[ThirdPlatform.Facebook] = "com.prilanor.social_facebook.FaceBookShare"
    }

    @JvmStatic
    fun isSupportShare(platform: ThirdPlatform,activity: Activity): Boolean{
        if (providers.keys.contains(platform)){
            providers[platform]?.let {
                return it.isSupportShare(activity)
            }
        }
        // Loading fails if the class is absent from the build, is not an IShareProvider, or lacks
        // a public no-argument constructor; every such failure reports support as true.
        try {
            Class.forName(platforms[platform]!!)
                    .asSubclass(IShareProvider::class.java)
                    .newInstance().run {
                        providers[platform] = this
                        return isSupportShare(activity)
                    }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return true
    }

    @JvmStatic
    fun share(platform: ThirdPlatform, activity: Activity, entity: ShareEntity, listener: ShareListener?) {
        if (providers.keys.contains(platform)){
            providers[platform]?.let {
                Runnable {
                    listener?.onShareLoad(false)
                    it.share(activity, entity, listener)
                }.run()
                return
            }
        }
        try {
            Class.forName(platforms[platform]!!)
                    .asSubclass(IShareProvider::class.java)
                    .newInstance().run {
                        // The Runnable runs at once on the caller's thread, so onShareLoad(false)
                        // comes before share, and the provider is cached only after share returns
                        // without throwing.
                        Runnable {
                            listener?.onShareLoad(false)
                            this.share(activity, entity, listener)
                        }.run()
                        providers[platform] = this
                    }

        }catch (e: Exception){
            e.printStackTrace()
            // Failures from loading or from share itself arrive here with code -1.
            listener?.onShareError(SocialException(-1, e.localizedMessage))
        }
    }
}
