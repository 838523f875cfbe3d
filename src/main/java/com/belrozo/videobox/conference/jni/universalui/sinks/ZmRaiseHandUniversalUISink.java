/*
 * Universal UI sink for raise-hand events. initialize and unInitialize register and release the
 * native side and track the result in a flag. The callback logs the change and posts a
 * RAISE_HAND_INDEX_ARRAY_CHANGED message, keyed by conference instance type, to cp3.c().
 */
package com.belrozo.videobox.conference.jni.universalui.sinks;

import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;

import us.zoom.proguard.cp3;
import us.zoom.proguard.ko3;
import us.zoom.proguard.lo3;
import us.zoom.proguard.w2_2;
import us.zoom.proguard.wu2;

public class ZmRaiseHandUniversalUISink implements IZmUniversalUISink {
    private static final String TAG = "ZmRaiseHandUniversalUISink";
    private boolean mIsInitialized = false;

    public void OnRaiseHandIndexArrayChanged(int confInstType, int roomId) {
        wu2.a(TAG, w2_2.a("OnRaiseHandIndexArrayChanged called, confInstType=", confInstType, ", roomId=", roomId), new Object[0]);
        try {
            // Only confInstType goes into the message; roomId appears only in the log line.
            cp3.c().a(new ko3(new lo3(confInstType, ZmConfNativeMsgType.RAISE_HAND_INDEX_ARRAY_CHANGED), null));
        } catch (Throwable throwable) {
            // Any throwable is handed to the default uncaught-exception handler instead of being
            // thrown out of this callback.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

    @Override
    public void initialize() {
        wu2.e(TAG, "initialize");
        nativeInit();
        // Set after nativeInit returns, whatever boolean it returns.
        this.mIsInitialized = true;
    }

    @Override
    public void unInitialize() {
        wu2.e(TAG, "unInitialize");
        nativeUninit();
        this.mIsInitialized = false;
    }

    private native boolean nativeInit();

    private native boolean nativeUninit();
}
