/*
 * Receives call recording callbacks and passes each one to every registered
 * ICallRecordingListener, logging begin and end around the loop. Each public On* entry point wraps
 * its Impl call in a try/catch that hands any Throwable to the thread's default uncaught-exception
 * handler. If no such handler is set, the error is dropped. Native state comes from nativeInitImpl
 * and is released by nativeUninit, which zeroes mNativeHandler. One lazily created instance is
 * shared, and the adapter supplies empty defaults so a listener overrides only the events it
 * needs.
 */
package com.belrozo.videobox.sip.server

import us.zoom.proguard.IListener
import us.zoom.proguard.ZappLog

class ICallRecordingListenerUI : BaseListenerUI() {

    private external fun nativeInitImpl(): Long

    private external fun nativeUninitImpl(nativeHandle: Long)

    override fun nativeInit(): Long {
        return nativeInitImpl()
    }

    override fun nativeUninit() {
        if (initialized()) {
            nativeUninitImpl(this.mNativeHandler)
            // Resetting the handle to 0 after release keeps the released handle from being passed
            // to native code again.
            this.mNativeHandler = 0L
        }
    }

    /**
     * The controller's native side calls these by name, so their names and parameter types must
     * stay as they are.
     */
    fun OnCallRecordingResult(callId: String, nResultCode: Int, autoOrLive: Int) {
        try {
            OnCallRecordingResultImpl(callId, nResultCode, autoOrLive)
        } catch (error: Throwable) {
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), error)
        }
    }

    fun OnCallRecordingStatusUpdate(callId: String, status: Int) {
        try {
            OnCallRecordingStatusUpdateImpl(callId, status)
        } catch (error: Throwable) {
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), error)
        }
    }

    fun OnCallAutoRecordingEvent(callid: String, status: Int) {
        try {
            OnCallAutoRecordingEventImpl(callid, status)
        } catch (error: Throwable) {
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), error)
        }
    }

    private fun OnCallAutoRecordingEventImpl(callId: String?, status: Int) {
        ZappLog.e(TAG, "OnCallAutoRecordingEventImpl begin, %s, %d", callId, status)
        // Each listener is cast to ICallRecordingListener. A registered listener of another
        // IListener type throws ClassCastException, which skips the remaining listeners and the
        // end log, and goes to the uncaught-exception handler.
        for (listener in mListenerList.all) {
            (listener as ICallRecordingListener).onAutoRecordingEvent(callId, status)
        }
        ZappLog.e(TAG, "OnCallAutoRecordingEventImpl end")
    }

    private fun OnCallRecordingResultImpl(callId: String?, nResultCode: Int, autoOrLive: Int) {
        ZappLog.e(TAG, "OnCallRecordingResultImpl begin, %s,%d,%d", callId, nResultCode, autoOrLive)
        for (listener in mListenerList.all) {
            (listener as ICallRecordingListener).onRecordingResult(callId, nResultCode, autoOrLive)
        }
        ZappLog.e(TAG, "OnCallRecordingResultImpl end")
    }

    private fun OnCallRecordingStatusUpdateImpl(callId: String?, status: Int) {
        ZappLog.e(TAG, "OnCallRecordingStatusUpdateImpl begin, %s,%d", callId, status)
        for (listener in mListenerList.all) {
            (listener as ICallRecordingListener).onRecordingStatusUpdate(callId, status)
        }
        ZappLog.e(TAG, "OnCallRecordingStatusUpdateImpl end")
    }

    companion object Companion {
        const val TAG = "ICallRecordingListenerUI"

        @JvmStatic
        val instance: ICallRecordingListenerUI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ICallRecordingListenerUI()
        }
    }

    /**
     * Empty bodies for all three callbacks let a subclass override only the events it uses.
     */
    open class ICallRecordingListenerAdapter : ICallRecordingListener {
        override fun onRecordingResult(callId: String?, nResultCode: Int, autoOrLive: Int) {

        }

        override fun onRecordingStatusUpdate(callId: String?, status: Int) {

        }

        override fun onAutoRecordingEvent(callId: String?, status: Int) {

        }
    }

    interface ICallRecordingListener : IListener {
        fun onRecordingResult(callId: String?, nResultCode: Int, autoOrLive: Int)

        fun onRecordingStatusUpdate(callId: String?, status: Int)

        fun onAutoRecordingEvent(callId: String?, status: Int)
    }
}
