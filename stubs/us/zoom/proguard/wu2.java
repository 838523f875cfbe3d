// Stand-in for the meeting SDK's logger (shrunk wu2): a() logs at debug level with format
// arguments, e() at info level; both go to android.util.Log.
package us.zoom.proguard;

import android.util.Log;

public class wu2 {
    public static void a(String tag, String message, Object... args) {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }

    public static void e(String tag, String message) {
        Log.i(tag, message);
    }
}
