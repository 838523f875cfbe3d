/*
 * Carries native and custom events from emitters to collectors over two separate hot shared flows,
 * each collector getting only events emitted after it subscribes.
 */
package us.zoom.component.businessline.meeting.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import us.zoom.proguard.CustomEvent
import us.zoom.proguard.EventBus
import us.zoom.proguard.NativeEvent

internal class ZmMeetingEventBus : EventBus {

    companion object {
        private const val TAG = "ZmMeetingEventBus"
    }

    /**
     * With no replay and no buffer, an event emitted while nobody collects is lost, and emit
     * suspends until every current collector has taken it.
     */
    private val nativeEvents: MutableSharedFlow<NativeEvent> =
        MutableSharedFlow()

    private val customEvents: MutableSharedFlow<CustomEvent> =
        MutableSharedFlow()

    override fun collectNativeEvents(
        scope: CoroutineScope,
        block: suspend (NativeEvent) -> Unit
    ): Job {

        // Cancelling the returned Job stops this collector.
        return nativeEvents
            .onEach(block)
            .launchIn(scope)
    }

    override fun collectCustomEvents(
        scope: CoroutineScope,
        block: suspend (CustomEvent) -> Unit
    ): Job {
        return customEvents
            .onEach(block)
            .launchIn(scope)
    }

    override fun emitCustomEventInScope(
        scope: CoroutineScope,
        event: CustomEvent
    ): Job {
        // The caller returns at once; the event is lost if scope is cancelled before emit runs.
        return scope.launch {
            customEvents.emit(event)
        }
    }

    override fun emitNativeEventInScope(
        scope: CoroutineScope,
        event: NativeEvent
    ): Job {
        return scope.launch {
            nativeEvents.emit(event)
        }
    }

    /**
     * Suspends until each current collector accepts the event, so a slow collector block delays
     * the emitter.
     */
    override suspend fun emitCustomEvent(
        e: CustomEvent
    ) {
        customEvents.emit(e)
    }

    override suspend fun emitNativeEvent(
        e: NativeEvent
    ) {
        nativeEvents.emit(e)
    }
}
