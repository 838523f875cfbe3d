// Stand-in for the meeting SDK's context session owner (shrunk xu5): a() is the owner that a
// context session is created for (hr3).
package us.zoom.proguard;

public class xu5 {
    private static final xu5 INSTANCE = new xu5();

    public static xu5 a() {
        return INSTANCE;
    }
}
