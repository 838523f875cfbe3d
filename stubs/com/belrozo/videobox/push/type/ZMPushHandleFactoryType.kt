// Stand-in for the meeting SDK's push types: each type's strategy group handles the pushes
// carrying one of its tags (CHAT: chat messages, MEETING: incoming meeting calls).
package com.belrozo.videobox.push.type

import com.belrozo.videobox.push.ZMPushChatStrategyGroup
import com.belrozo.videobox.push.ZMPushStrategyGroup
import com.belrozo.videobox.push.strategy.ZMPushMeetingStrategy

enum class ZMPushHandleFactoryType(val strategyGroup: ZMPushStrategyGroup) {
    CHAT(ZMPushChatStrategyGroup()),
    MEETING(ZMPushStrategyGroup(listOf(ZMPushMeetingStrategy())))
}
