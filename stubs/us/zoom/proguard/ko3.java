// Stand-in for the meeting SDK's native message (shrunk ko3): a key (lo3) and an optional payload.
package us.zoom.proguard;

public class ko3 {
    public final lo3 key;
    public final Object data;

    public ko3(lo3 key, Object data) {
        this.key = key;
        this.data = data;
    }
}
