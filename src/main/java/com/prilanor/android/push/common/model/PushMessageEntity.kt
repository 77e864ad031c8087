/*
 * Pairs a message type with a JSON payload, printed by toString as type:NAME,message:JSON.
 */
package com.prilanor.android.push.common.model

import org.json.JSONObject

data class PushMessageEntity(val type: MessageType, val message: JSONObject) {
    override fun toString(): String {
        return "type:${type.name},message:${message}"
    }
}
