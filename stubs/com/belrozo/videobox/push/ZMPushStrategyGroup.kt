// Stand-in for the meeting SDK's push strategy group: its strategies' server push tags, and
// handlePush, which runs each strategy whose tag the push data carries.
package com.belrozo.videobox.push

import android.content.Context
import com.belrozo.videobox.push.strategy.ZMPushBaseStrategy
import com.google.firebase.messaging.RemoteMessage

open class ZMPushStrategyGroup(protected val strategies: List<ZMPushBaseStrategy>) {

    fun getServerPushTagList(): List<String> = strategies.map { it.serverPushTag ?: "" }

    fun handlePush(context: Context, data: Map<String, String>, rm: RemoteMessage) {
        strategies.filter { !it.serverPushTag.isNullOrEmpty() && data.containsKey(it.serverPushTag) }
            .forEach { it.execute(context, data, rm) }
    }
}
