// Stand-in for the meeting SDK's string helpers.
package us.zoom.proguard;

public class ZmStringUtils {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
