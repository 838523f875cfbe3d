/*
 * Wraps a native handle and forwards recording requests to native methods. It also attaches the
 * shared ICallRecordingListenerUI so that native callbacks reach it. Every public method does
 * nothing when the handle is 0. The two recording calls also return false for a null or empty call
 * id before reaching native code.
 */
package com.belrozo.videobox.sip.server

import us.zoom.proguard.StringUtils

class ICallRecordingController {

    val nativeHandle: Long

    constructor(nativeHandle: Long) {
        this.nativeHandle = nativeHandle
    }

    fun registerListener() {
        if (nativeHandle == 0L) return
        val ui = ICallRecordingListenerUI.instance
        // This initializes the listener UI on first use. If init() returns 0, no listener is
        // attached.
        if (!ui.initialized() && ui.init() == 0L) return
        setListenerImpl(nativeHandle, ui.mNativeHandler)
    }

    fun handleRecording(callId: String?, action: Int): Boolean {
        if (StringUtils.isEmpty(callId)) return false
        if (nativeHandle == 0L) return false
        return handleRecordingImpl(nativeHandle, StringUtils.safeString(callId), action)
    }

    /**
     * 自动录制
     */
    fun handleAutoRecording(callId: String?, mode: Int): Boolean {
        if (StringUtils.isEmpty(callId)) return false
        if (nativeHandle == 0L) return false
        return handleAutoRecordingImpl(nativeHandle, StringUtils.safeString(callId), mode)
    }

    private external fun handleRecordingImpl(nativeHandle: Long, sessionId: String, action: Int): Boolean

    private external fun handleAutoRecordingImpl(nativeHandle: Long, sessionId: String, mode: Int): Boolean

    private external fun setListenerImpl(nativeHandle: Long, nativeHandle2: Long)
}
