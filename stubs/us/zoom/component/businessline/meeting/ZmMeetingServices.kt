// Stand-in for the meeting SDK's meeting services: started with the ZmMeetingCtrl command in the
// ARGS_EXTRA bundle (launch runs it in the foreground, end stops it) and bound for the meeting
// interface, which keeps the messages the PT side sends. ZmMeetingService is the same service for
// a meeting in its own process (named in the manifest).
package us.zoom.component.businessline.meeting

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import us.zoom.proguard.IMeetingInterface

open class ZmSingleProcessMeetingService : Service() {

    /** The messages received through the meeting interface, oldest first. */
    val messages: MutableList<Bundle> = ArrayList()

    var lastCommand: Int = 0
        private set

    private val binder = object : IMeetingInterface.Stub() {
        override fun sendMessage(message: Bundle) {
            synchronized(messages) { messages.add(message) }
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val args = intent?.getBundleExtra(ZmMeetingCtrl.ARGS_EXTRA)
        lastCommand = args?.getInt(ZmMeetingCtrl.COMMAND_TYPE) ?: 0
        when (lastCommand) {
            ZmMeetingCtrl.COMMAND_LAUNCH -> startForeground(NOTIFICATION_ID, notification())
            ZmMeetingCtrl.COMMAND_END_MEETING, ZmMeetingCtrl.COMMAND_EXIT -> stopSelf()
        }
        return START_NOT_STICKY
    }

    private fun notification(): Notification {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Meeting", NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.presence_video_online)
            .setContentTitle("Meeting")
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "zm_meeting"
        private const val NOTIFICATION_ID = 12
    }
}

class ZmMeetingService : ZmSingleProcessMeetingService()
