// Stand-in for the meeting SDK's string helper (shrunk pq5): d(a, b) is a null-safe equals.
package us.zoom.proguard;

public class pq5 {
    public static boolean d(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
