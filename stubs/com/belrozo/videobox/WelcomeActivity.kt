// Stand-in for the meeting SDK's welcome screen: show() opens the host app's start screen (its
// launcher activity) in a fresh task, as after a sign-out.
package com.belrozo.videobox

import android.app.Activity
import android.content.Intent

object WelcomeActivity {
    @JvmStatic
    fun show(activity: Activity, clearTask: Boolean, fromLogin: Boolean) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}
