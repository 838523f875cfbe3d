/*
 * Runs a block on the thread picked by an IZmBusinessLineThreadMode ordinal, either waiting
 * briefly for its result or starting it and returning at once. Both functions run Unspecified
 * inline. Main goes to the main dispatcher, and every other value, Worker included, goes to
 * Dispatchers.Default on a new scope made for each call.
 */
package us.zoom.component.blbase.blcore.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.EmptyCoroutineContext

import us.zoom.component.blbase.blcore.messenger.IZmBusinessLineThreadMode
import us.zoom.proguard.ZappLog

/**
 * Unspecified, and Main when already on the main thread, run block inline on the caller. Other
 * modes wait at most 300 ms and return null on timeout, so a timeout looks the same as block
 * returning null.
 */
fun <T> runInThreadModeBlocked(threadMode: Int, block: () -> T?): T? {
    if (threadMode == IZmBusinessLineThreadMode.Unspecified.ordinal) {
        return block()
    }
    // Without this shortcut, a call from the main thread would block that thread in runBlocking
    // while the block waits to be dispatched onto it, so such a call would always time out.
    if (threadMode == IZmBusinessLineThreadMode.Main.ordinal &&
        !Dispatchers.Main.immediate.isDispatchNeeded(EmptyCoroutineContext)
    ) {
        return block()
    }
    val coroutineScope = if (threadMode == IZmBusinessLineThreadMode.Main.ordinal) {
        CoroutineScope(Dispatchers.Main)
    } else if (threadMode == IZmBusinessLineThreadMode.Worker.ordinal) {
        CoroutineScope(Dispatchers.Default)
    } else {
        CoroutineScope(Dispatchers.Default)
    }
    val result = coroutineScope.async { block() }
    val maxExecTime = 300L
    return runBlocking {
        try {
            withTimeout(maxExecTime){
                result.await()
            }
        } catch (e: TimeoutCancellationException) {
            ZappLog.error(
                "runInThreadModeBlocked",
                "Waiting timeout, maxExecTime=300ms"
            )
            // Cancellation only takes effect at suspension points, so a block that never suspends
            // keeps running after null is returned.
            result.cancel()
            null
        }
    }
}

fun <T> runInThreadModeNonBlocked(threadMode: Int, block: () -> T?) {
    if (threadMode == IZmBusinessLineThreadMode.Unspecified.ordinal) {
        block()
        return
    }
    val coroutineScope = if (threadMode == IZmBusinessLineThreadMode.Main.ordinal) {
        CoroutineScope(Dispatchers.Main)
    } else if (threadMode == IZmBusinessLineThreadMode.Worker.ordinal) {
        CoroutineScope(Dispatchers.Default)
    } else {
        CoroutineScope(Dispatchers.Default)
    }
    // No handle to the job is kept, so the caller can neither await nor cancel the launched block.
    coroutineScope.launch {
        block()
    }
}
