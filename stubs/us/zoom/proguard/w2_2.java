// Stand-in for the meeting SDK's string builder helper (shrunk w2_2): a(...) concatenates.
package us.zoom.proguard;

public class w2_2 {
    public static String a(String a, int b, String c, int d) {
        return a + b + c + d;
    }
}
