/*
 * Reports the result of push initialisation to the waiting Dart call: success(true) on completion
 * and success(false) on failure, while onError only runs the interface's default behaviour.
 */
package com.example.flutter_umeng_push

import com.prilanor.android.push.common.model.PushException
import com.prilanor.android.push.common.push.PushListener
import resultwrapper.ResultWrapper

class PushListenerAdapter(private val resultWrapper: ResultWrapper) : PushListener {
    override fun onError(exception: PushException) {
        super.onError(exception)


    }

    override fun onInitComplete() {
        resultWrapper.success(true)
    }

    override fun onInitFail(exception: PushException) {
        resultWrapper.success(false)
    }
}
