/*
 * Routes a push message's data map to push handler strategy groups. Each ZMPushHandleFactoryType
 * lists server tag keys, and any type whose non-empty tag appears as a key in the data handles the
 * push. If no type claims it, the CHAT type's group gets it as a default chat push. One shared
 * dispatcher is reached through the companion instance.
 */
package com.belrozo.videobox.push

import android.content.Context

import com.google.firebase.messaging.RemoteMessage
import com.belrozo.videobox.push.type.ZMPushHandleFactoryType

import us.zoom.proguard.StringUtils

class PushDispatcher private constructor() {

    fun dispatch(context: Context, data: Map<String, String>, remoteMessage: RemoteMessage) {
        var isHandled = false
        ZMPushHandleFactoryType.values().asIterable().forEach { type ->
            val pushTagList: List<String> = type.strategyGroup.getServerPushTagList()
            // The any call stops at the first matching tag, so each type handles a push at most
            // once. Several different types may still all handle the same push.
            pushTagList.filterNot { StringUtils.isEmpty(it) }.any { tag ->
                if (data.containsKey(tag)) {
                    type.strategyGroup.handlePush(context, data, remoteMessage)
                    isHandled = true
                    true
                } else {
                    false
                }
            }
        }

        if (!isHandled) {
            // 尝试分发到 默认的 IM 处理
            (ZMPushHandleFactoryType.CHAT.strategyGroup as? ZMPushChatStrategyGroup)?.handleChatDefaultPush(context, data, remoteMessage)
        }
    }

    companion object {
        @JvmStatic
        val instance: PushDispatcher = InstanceHolder.getInstance()
    }

    object InstanceHolder {
        private val instance = PushDispatcher()
        fun getInstance(): PushDispatcher {
            return instance
        }
    }
}
