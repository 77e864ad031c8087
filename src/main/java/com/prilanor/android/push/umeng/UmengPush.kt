/*
 * Umeng implementation of IPushProvider. init configures the SDK from entity.parameter, installs
 * click and message handlers, registers for a device token, and registers the vendor channels in
 * the main process. Click events reach messageListener through hanldeMessagelisten as a
 * MessageType plus the message's extra object. A message stored by MfrMessageActivity in the
 * companion field waits until a listener is set and is then delivered once.
 */
package com.prilanor.android.push.umeng

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import com.prilanor.android.push.common.model.MessageType
import com.prilanor.android.push.common.model.PushEntity
import com.prilanor.android.push.common.model.PushException
import com.prilanor.android.push.common.model.PushMessageEntity
import com.prilanor.android.push.common.push.IPushProvider
import com.prilanor.android.push.common.push.PushListener
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar
import org.json.JSONObject

/**
 * @Description 友盟 实现
 */

class UmengPush: IPushProvider, LifecycleObserver {

    /**
     * Set only in the register onSuccess callback, so it stays null until registration succeeds.
     */
    private  var deviceToken: String? = null

    private  var pushAgent: PushAgent? = null

    /**
     * Events that arrive while this is null are dropped.
     */
    var messageListener: ((PushMessageEntity) -> Unit)? = null

    override fun init(appContext: Context, entity: PushEntity, listener: PushListener?) {
        // A key missing from the map passes null to the SDK.
        val keyId = entity.parameter["umengKeyId"]
        val secret = entity.parameter["umengSecret"]
        val channel = entity.parameter["umengChannel"]

        PushAgent.getInstance(appContext).onAppStart()
        //初始化sdk
        UMConfigure.init(appContext,keyId,channel,UMConfigure.DEVICE_TYPE_PHONE,secret)
        //关闭前台notification提示
        PushAgent.getInstance(appContext).setNotificationOnForeground(false)
        //可调试包开启日志
        UMConfigure.setLogEnabled(isDebug(appContext))
        //初始化Pushagent
        pushAgent = PushAgent.getInstance(appContext)
        //自定义资源包名
        entity.parameter["resourcePackage"]?.let {
            pushAgent?.resourcePackageName = it
        }

        //显示通知数量
        pushAgent?.displayNotificationNumber = 0

        //点击回调
        pushAgent?.setNotificationClickHandler(object : UmengNotificationClickHandler(){

            // Each override runs the SDK's default handling first, then reports the event with its
            // own MessageType.
            override fun dealWithCustomAction(context: Context, msg: UMessage) {
                super.dealWithCustomAction(context, msg)
                hanldeMessagelisten(MessageType.CUSTOM_ACTION,msg.raw)
            }

            override fun dismissNotification(context: Context, msg: UMessage) {
                super.dismissNotification(context, msg)
                hanldeMessagelisten(MessageType.DISMISS,msg.raw)
            }

            override fun launchApp(context: Context, msg: UMessage) {
                super.launchApp(context, msg)
                hanldeMessagelisten(MessageType.OPEN_APP,msg.raw)
            }

            override fun openActivity(context: Context, msg: UMessage) {
                super.openActivity(context, msg)
                hanldeMessagelisten(MessageType.ONPEN_ACTIVITY,msg.raw)
            }
        })


        //透传回调
        pushAgent?.setMessageHandler(object :  UmengMessageHandler() {
            override fun handleMessage(context: Context?, message: UMessage?) {
                super.handleMessage(context, message)
                //如果已经在前台打开，则点击即打开
                if(null != context && isAppRunning(appContext)){
                    pushAgent?.notificationClickHandler?.handleMessage(context,message)
                }
            }
        })

        //注册
        pushAgent?.register(object : UPushRegisterCallback{
            override fun onFailure(errCode: String, errDesc: String) {
                Log.e(TAG, "errDesc $errDesc,errCode $errCode")
                listener?.let{
                    listener.onInitFail(PushException(errCode,errDesc))
                }
            }

            override fun onSuccess(deviceToken: String) {
                Log.d(TAG,"deviceToken:$deviceToken")
                // The labeled this is needed because the parameter shadows the deviceToken field.
                this@UmengPush.deviceToken = deviceToken
                listener?.let{
                    listener.onInitComplete()
                }
            }
        })


        // The vendor channels are registered only from the main process.
        if (UMUtils.isMainProgress(appContext)) {
            registerDeviceChannel(appContext,entity.parameter)
        }
    }


    private  fun registerDeviceChannel(context: Context,map: Map<String, String>){
        val miId = map["umengMiId"]
        val miKey = map["umengMiKey"]
        val oppoKey = map["umengOppoKey"]
        val oppoSecret = map["umengOppoSecret"]

        // Xiaomi and OPPO read their credentials from the parameter map; Huawei and Vivo take none
        // here.
        MiPushRegistar.register(context,miId,miKey)

        // The cast needs the application context to be an Application.
        HuaWeiRegister.register(context.applicationContext as Application)

        OppoRegister.register(context,oppoKey,oppoSecret)

        VivoRegister.register(context)
    }

    override  fun getDeviceToken(): String? {
        return deviceToken
    }

    private  fun isDebug(context: Context): Boolean {
        // Nonzero only when FLAG_DEBUGGABLE is set, so logging is enabled just for debuggable
        // builds.
        return 0 != context.applicationInfo.flags.and(ApplicationInfo.FLAG_DEBUGGABLE)
    }

    fun isAppRunning(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the top task is read; an empty list counts as not running.
        val list = am.getRunningTasks(1)
        if (list.isEmpty()) {
            return false
        }
        val name = list[0].topActivity
        return name?.packageName==context.packageName
    }

    /**
     * For example, raw {"extra":{"k":"v"}} reaches the listener as message {"k":"v"}.
     */
    fun hanldeMessagelisten(msgType: MessageType,raw: JSONObject){
        // A raw message with no extra object is passed on with an empty one.
        val item = raw.optJSONObject("extra") ?: JSONObject()
        messageListener?.invoke(PushMessageEntity(msgType,item))
    }

    override fun messageListener(listener: ((PushMessageEntity) -> Unit)) {
        this.messageListener = listener

        // A stored offline message is delivered once as OPEN_APP and then cleared, so a second
        // listener does not get it again.
        if(UN_Line_MESSAHE != null) {
            hanldeMessagelisten(MessageType.OPEN_APP,UN_Line_MESSAHE!!)
        }
        UN_Line_MESSAHE =  null
    }


    companion object {
        const val TAG = "UmengPush"

        //离线消息
        var UN_Line_MESSAHE: JSONObject? = null
    }
}
