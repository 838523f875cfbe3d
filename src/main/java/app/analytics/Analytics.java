package app.analytics;

import android.util.Log;

/**
 * Records a user event (e.g. PROFILE_VIEWED, INTEREST_RECEIVED, ITS_MATCH) with the time it
 * happened (yyyyMMddHHmm), the acting profile and the profile it concerns. No analytics service
 * is linked into the app, so events go to the device log under the tag "Analytics".
 */
public class Analytics {

    public static final String TAG = "Analytics";

    public static void logEvent(String time, String fromId, String toId, String event, String flag) {
        Log.i(TAG, event + " time=" + time + " from=" + fromId + " to=" + toId + " flag=" + flag);
    }
}
