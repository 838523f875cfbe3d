// Stand-in for the meeting SDK's main board manager: the SDK counts as initialized once the
// app's ZoomSDK.initialize has succeeded.
package com.belrozo.videobox.mainboard;

import us.zoom.sdk.ZoomSDK;

public class ZmMainBoardMgr {
    public static boolean isSDKInitialized() {
        return ZoomSDK.getInstance().isInitialized();
    }
}
