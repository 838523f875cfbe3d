// Stand-in for the meeting SDK's push service: each message it receives goes to PushDispatcher
// with its data. PushLogger logs the push handling.
package com.belrozo.videobox

import android.util.Log
import com.belrozo.videobox.push.PushDispatcher
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ZMFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        PushLogger.info(TAG, "onMessageReceived, keys=${remoteMessage.data.keys}")
        PushDispatcher.instance.dispatch(this, remoteMessage.data, remoteMessage)
    }

    override fun onNewToken(token: String) {
        PushLogger.info(TAG, "onNewToken")
    }

    /** Log of the push handling. */
    object PushLogger {
        @JvmStatic
        fun info(tag: String, message: String) {
            Log.i(tag, message)
        }

        @JvmStatic
        fun error(tag: String, message: String) {
            Log.e(tag, message)
        }

        @JvmStatic
        fun error(tag: String, t: Throwable, message: String) {
            Log.e(tag, message, t)
        }
    }

    companion object {
        private const val TAG = "ZMFirebaseMessagingService"
    }
}
