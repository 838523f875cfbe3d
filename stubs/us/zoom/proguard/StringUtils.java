// Stand-in for the meeting SDK's string helpers: isEmpty tells null or "", safeString turns null
// into "".
package us.zoom.proguard;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }
}
