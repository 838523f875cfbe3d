// Stand-in for the meeting SDK's statistics log: each event id with its message goes to
// android.util.Log under "ZmStatistics".
package us.zoom.proguard;

import android.util.Log;

public class StatisticsLogger {
    public static void log(int eventId, String message) {
        Log.i("ZmStatistics", eventId + ": " + message);
    }
}
