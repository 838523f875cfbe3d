// Stand-in for the meeting SDK's native listener base: a UI-side listener list bound to a native
// handle, which init() creates (nativeInit) and nativeUninit() releases.
package com.belrozo.videobox.sip.server

import us.zoom.proguard.IListener
import us.zoom.proguard.ListenerList

abstract class BaseListenerUI {
    @JvmField
    var mNativeHandler: Long = 0L

    @JvmField
    val mListenerList = ListenerList()

    fun initialized(): Boolean = mNativeHandler != 0L

    fun init(): Long {
        if (!initialized()) mNativeHandler = nativeInit()
        return mNativeHandler
    }

    fun addListener(listener: IListener) = mListenerList.add(listener)

    fun removeListener(listener: IListener) = mListenerList.remove(listener)

    protected abstract fun nativeInit(): Long

    protected abstract fun nativeUninit()
}
