// Stand-in for the meeting SDK's launching screen: shown while a meeting starts; its cancel
// button aborts the launch through the callback given to show().
package us.zoom.uicommon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class ZMBLLaunchingActivity : ZMActivity() {

    interface ILaunchingCallback {
        fun onAbortLaunching()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { text = "Starting the meeting…" })
        layout.addView(Button(this).apply {
            text = "Cancel"
            setOnClickListener {
                callback?.onAbortLaunching()
                callback = null
                finish()
            }
        })
        setContentView(layout)
    }

    companion object {
        private var callback: ILaunchingCallback? = null

        @JvmStatic
        fun show(context: Context, action: String, launchingCallback: ILaunchingCallback) {
            callback = launchingCallback
            context.startActivity(
                Intent(context, ZMBLLaunchingActivity::class.java)
                    .setAction(action)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
