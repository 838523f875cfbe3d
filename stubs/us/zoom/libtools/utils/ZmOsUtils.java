// Stand-in for the meeting SDK's OS version checks.
package us.zoom.libtools.utils;

import android.os.Build;

public class ZmOsUtils {
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastU() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }
}
