// Stand-in for the meeting SDK's ZoomSDKInitParams (us.zoom.sdk, not served).
package us.zoom.sdk;

/** What ZoomSDK.initialize needs: the JWT that authorizes the app, and logging choices. */
public class ZoomSDKInitParams {

    /** The SDK JWT; ZoomSDK.initialize reads its "exp" (seconds) for the expiry. */
    public String jwtToken;
    /** The web domain of the meeting service. */
    public String domain;
    /** Logs the SDK's steps (android.util.Log) when true. */
    public boolean enableLog;
    /** Kept as set; this stand-in writes no dumps. */
    public boolean enableGenerateDump;
    /** Kept as set (MB); this stand-in keeps no log files. */
    public int logSize;
    /** Kept as set; this stand-in handles no raw video. */
    public ZoomSDKRawDataMemoryMode videoRawDataMemoryMode = ZoomSDKRawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
}
