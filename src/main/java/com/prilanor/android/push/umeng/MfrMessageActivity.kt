/*
 * Handles a notification opened through a vendor channel. It parses the intent's body extra into a
 * message, stores its raw JSON in UmengPush.UN_Line_MESSAHE, relaunches the app and finishes.
 * UmengPush.messageListener later delivers that stored JSON as an OPEN_APP event.
 */
package com.prilanor.android.push.umeng

import android.content.Intent
import android.util.Log
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage
import org.json.JSONException
import org.json.JSONObject

class MfrMessageActivity: UmengNotifyClickActivity() {

    private var msg: UMessage? = null

    private val TAG: String  = "MfrMessageActivity"

    override fun onMessage(intent: Intent?) {
        super.onMessage(intent)
        try {
            // A missing intent or bad JSON is caught below, leaving msg unchanged, so nothing new
            // is stored.
            val body = intent!!.getStringExtra("body")
            Log.d(TAG, body ?: "")
            msg =  UMessage(JSONObject(body))
        } catch(e: JSONException ) {
            e.printStackTrace()
        } catch (e: NullPointerException ) {
            e.printStackTrace()
        }finally {
            // Runs even after a parse failure, so the app is always relaunched and this activity
            // closed.
            finishWithMessage()
        }
    }

    private  fun finishWithMessage(){
        UmengPush.UN_Line_MESSAHE = msg?.raw
        val launchIntent =
            applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)

        launchIntent?.let {
            // Assigning flags drops any flags already set; NEW_TASK is added because CLEAR_TASK
            // only takes effect alongside it.
            launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            applicationContext.startActivity(launchIntent)
        }
        this.finish()
    }

}
