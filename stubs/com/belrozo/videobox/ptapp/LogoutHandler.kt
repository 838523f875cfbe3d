// Stand-in for the meeting SDK's sign-out: clears the signed-in state kept in the SDK's
// preferences, then runs the caller's clean-up on the main thread. The reason is kept with the
// last sign-out.
package com.belrozo.videobox.ptapp

import android.app.Activity
import android.content.Context

class LogoutHandler private constructor() {
    var lastReason: Int = -1
        private set

    fun startLogout(activity: Activity, onLoggedOut: () -> Unit, reason: Int) {
        lastReason = reason
        activity.getSharedPreferences("zm_preferences", Context.MODE_PRIVATE).edit().remove("signed_in_user").apply()
        activity.runOnUiThread(onLoggedOut)
    }

    companion object {
        private val instance = LogoutHandler()

        @JvmStatic
        fun getInstance(): LogoutHandler = instance
    }
}
