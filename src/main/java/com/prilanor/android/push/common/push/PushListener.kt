/*
 * Callbacks for push setup results and errors, each with an empty default body.
 */
package com.prilanor.android.push.common.push

import com.prilanor.android.push.common.model.PushException

interface  PushListener {

    fun onInitComplete(){}

    fun onInitFail(exception: PushException){}

    fun onError(exception: PushException){}
}
