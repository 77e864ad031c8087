/*
 * Application startup code that, in onCreate, starts the Flutter loader, sets up Umeng push
 * through reflection, and then initialises plugins whose class names come from suppliers. Because
 * every step goes through reflection inside try blocks, a class or method that is absent at
 * runtime is logged and skipped instead of stopping startup. The privacy flag read from
 * preferences decides whether full push init runs, and it is also passed to each plugin's initSDK.
 */
package com.prirenor.app

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bigbug.mmkvflutter.CommandBuilder
import io.flutter.FlutterInjector
import io.flutter.app.FlutterApplication

class CoreApplication : FlutterApplication() {
    private fun initPlugins() {
        createPluginSuppliers().forEach(::initPlugin)
    }

    /**
     * Each supplier returns one class name. Adding a plugin to startup means adding its supplier
     * here.
     */
    private fun createPluginSuppliers(): Array<() -> String> {
        return arrayOf(MoblinkPluginNameSupplier)
    }

    /**
     * Loads the named class, looks up initSDK(Context, boolean) among its declared methods and
     * calls it with the privacy flag. Any failure is caught and logged, so one plugin failing does
     * not stop the others.
     */
    private fun initPlugin(nameSupplier: () -> String): Any? {
        return try {
            val pluginClass = classLoader.loadClass(nameSupplier())
            pluginClass
                .getDeclaredMethod(
                    "initSDK",
                    Context::class.java,
                    Boolean::class.javaPrimitiveType
                )
                .invoke(pluginClass, this, isPrivacyAgreed(this))
        } catch (e: Exception) {
            Log.e("CoreApplication", "onCreate --> $e")
        }
    }

    /**
     * A missing key counts as not agreed.
     */
    private fun readPrivacyAgreed(): Boolean {
        return CommandBuilder.getPreferences(this).getBoolean(
            "flutter.isAgreePrivacy_1",
            false
        )
    }

    private fun initUmengPush() {
        try {
            val pushAgentClass = classLoader.loadClass("com.umeng.message.PushAgent")
            // setup and preInit run on every start, whatever the privacy flag and process.
            pushAgentClass.getMethod(
                "setup",
                Context::class.java,
                String::class.java,
                String::class.java
            ).invoke(pushAgentClass, this, "YOUR_UMENG_APPKEY", "YOUR_UMENG_MESSAGE_SECRET")

            val umConfigureClass = classLoader.loadClass("com.umeng.commonsdk.UMConfigure")
            umConfigureClass.getMethod(
                "preInit",
                Context::class.java,
                String::class.java,
                String::class.java
            ).invoke(umConfigureClass, this, "YOUR_UMENG_APPKEY", "Android")

            val mainProcess = isMainProcess(this)
            // Full init runs only in the main process after privacy is agreed. Otherwise push
            // stops after preInit.
            if (isPrivacyAgreed(this) && mainProcess) {
                val pushManagerClass = classLoader.loadClass("com.prilanor.android.push.common.push.PushManager")
                val pushListenerClass = classLoader.loadClass("com.prilanor.android.push.common.push.PushListener")
                val thirdPlatformClass = classLoader.loadClass("com.prilanor.android.push.common.model.ThirdPlatform")
                val pushEntityClass = classLoader.loadClass("com.prilanor.android.push.common.model.PushEntity")

                val initMethod = pushManagerClass.getDeclaredMethod(
                    "init",
                    thirdPlatformClass,
                    Context::class.java,
                    pushEntityClass,
                    pushListenerClass,
                    Function1::class.java
                )

                val entityMap = mapOf("umengKeyId" to "YOUR_UMENG_APPKEY", "umengSecret" to "YOUR_UMENG_MESSAGE_SECRET", "umengChannel" to "Umeng", "umengMiId" to "", "umengMiKey" to "", "umengOppoKey" to "", "umengOppoSecret" to "")

                // Reads the static Umeng constant, so no receiver is needed.
                val pushPlatformConstant = thirdPlatformClass.getDeclaredField("Umeng").get(null)
                val entityConstructor = pushEntityClass.getConstructor(Map::class.java)
                val entityInstance = entityConstructor.newInstance(entityMap)
                // A null receiver means init is called as a static method. The listener and the
                // event callback are both passed as null, so startup init reports nothing back.
                initMethod.invoke(null, pushPlatformConstant, this, entityInstance, null, null)
            }
        } catch (e: Exception) {
            Log.e("CoreApplication", "onCreate --> $e")
        }
    }

    /**
     * Compares the process name reported by UMFrUtils with the package name. For example,
     * "com.prirenor.app" matches, but "com.prirenor.app:push" does not. An empty name, or any
     * reflection failure, gives false.
     */
    fun isMainProcess(context: Context): Boolean {
        try {
            val umUtils = context.classLoader.loadClass("com.umeng.commonsdk.framework.UMFrUtils")
            val getProcessName = umUtils.getMethod("getCurrentProcessName", Context::class.java)
            val currentProcessName = getProcessName.invoke(umUtils, context) as String
            val packageName = context.applicationContext.packageName
            return !(TextUtils.isEmpty(currentProcessName) || TextUtils.isEmpty(packageName)) &&
                currentProcessName == packageName
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Order matters: the Flutter loader starts first, then push, then the plugins.
     */
    override fun onCreate() {
        super.onCreate()
        FlutterInjector.instance().flutterLoader().startInitialization(this)
        initUmengPush()
        initPlugins()
    }

    companion object {
        /**
         * Exposes the private preference read to code that has the application instance.
         */
        fun isPrivacyAgreed(application: CoreApplication): Boolean = application.readPrivacyAgreed()
    }
}
