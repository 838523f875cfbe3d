// Stand-in for the meeting SDK's chat push group: the chat strategy, which also handles every
// push that no group's tag matched (handleChatDefaultPush).
package com.belrozo.videobox.push

import android.content.Context
import com.belrozo.videobox.push.strategy.ZMPushChatStrategy
import com.google.firebase.messaging.RemoteMessage

class ZMPushChatStrategyGroup : ZMPushStrategyGroup(listOf(ZMPushChatStrategy())) {

    fun handleChatDefaultPush(context: Context, data: Map<String, String>, rm: RemoteMessage) {
        strategies.forEach { it.execute(context, data, rm) }
    }
}
