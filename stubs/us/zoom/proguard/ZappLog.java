// Stand-in for the meeting SDK's log helper: e() logs a format string with arguments, error(),
// info() and log() log a message; all go to android.util.Log.
package us.zoom.proguard;

import android.util.Log;

public class ZappLog {
    public static void e(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
