// Stand-in for the meeting SDK's meeting event bus interface and its events: native events come
// from the meeting engine (a type and its data), custom events from the app (a name and its data).
package us.zoom.proguard

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

data class NativeEvent(val type: Int, val data: Bundle? = null)

data class CustomEvent(val name: String, val data: Any? = null)

interface EventBus {
    fun collectNativeEvents(scope: CoroutineScope, block: suspend (NativeEvent) -> Unit): Job
    fun collectCustomEvents(scope: CoroutineScope, block: suspend (CustomEvent) -> Unit): Job
    fun emitCustomEventInScope(scope: CoroutineScope, event: CustomEvent): Job
    fun emitNativeEventInScope(scope: CoroutineScope, event: NativeEvent): Job
    suspend fun emitCustomEvent(e: CustomEvent)
    suspend fun emitNativeEvent(e: NativeEvent)
}
