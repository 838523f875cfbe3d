// Stand-in for the meeting SDK's Zapp callback actions: an error (reason, code) or a successful
// data fetch for an app, sent to the page group that waits for them (getCallBackActionFlow).
package us.zoom.zapp.fragment

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

sealed class CallbackAction {
    data class CallBackErrorAction(val reason: String, val errorCode: Int) : CallbackAction()
    data class CallBackFetchDataSuccess(val appId: String) : CallbackAction()
}

private val callbackFlows = ConcurrentHashMap<String, MutableSharedFlow<CallbackAction>>()

private fun callbackFlow(groupId: String) = callbackFlows.getOrPut(groupId) { MutableSharedFlow(extraBufferCapacity = 16) }

fun getCallBackActionFlow(groupId: String): Flow<CallbackAction> = callbackFlow(groupId)

fun sendCallBackAction(groupId: String, action: CallbackAction): Boolean = callbackFlow(groupId).tryEmit(action)
