/*
 * Routes static calls to a push provider picked by platform. The provider class name is looked up
 * in platforms, instantiated by reflection on first use and cached in providers, so later calls
 * share one instance. When no provider can be created, each call does nothing and the token comes
 * back empty.
 */
package com.prilanor.android.push.common.push

import android.content.Context
import com.prilanor.android.push.common.model.PushEntity
import com.prilanor.android.push.common.model.PushMessageEntity
import com.prilanor.android.push.common.model.ThirdPlatform

/**
 * @Description 实现工厂类
 */

object PushManager {

    /**
     * Maps each platform to a provider class name; the init block below registers only Umeng.
     */
    private val platforms = mutableMapOf<ThirdPlatform, String>()

    /**
     * Holds created providers, so a platform's class is instantiated once and then reused.
     */
    private val providers = mutableMapOf<ThirdPlatform,IPushProvider>()

    init {
        platforms[ThirdPlatform.Umeng] = "com.prilanor.android.push.umeng.UmengPush"
    }

    @JvmStatic
    fun init(platform: ThirdPlatform, context: Context, entity: PushEntity, listener: PushListener?, callback: ((PushMessageEntity) -> Unit)?){
        // The callback is attached after provider init, through the same cached provider.
        val provider = this.invokeProvider(platform)
        provider?.init(context, entity, listener)
        callback?.let {
            messageListener(platform, it)
        }
    }


    @JvmStatic
    fun messageListener(platform: ThirdPlatform,listener: ((PushMessageEntity) -> Unit)){
        val provider = this.invokeProvider(platform)

        provider?.messageListener(listener)
    }


    @JvmStatic
    fun  getDeviceToken(platform: ThirdPlatform): String {
        val provider = this.invokeProvider(platform)

        // A missing provider and a null token both become an empty string.
        return provider?.getDeviceToken() ?: ""
    }

    private  fun invokeProvider(platform: ThirdPlatform): IPushProvider? {
        if(this.providers.keys.contains(platform)){
            return this.providers[platform]
        }
        //反射调用供应商实现
        return try {
            // An unregistered platform makes the !! throw, and a class that is not an
            // IPushProvider fails asSubclass; both end in the catch below.
            val aClass =  Class.forName(this.platforms[platform]!!).asSubclass(IPushProvider::class.java)
            val provider =  aClass.newInstance()
            this.providers[platform] = provider

            return provider
        } catch (e: Exception){
            e.printStackTrace()
            // Failures are not cached, so the lookup is tried again on every call.
            null
        }
    }
}
