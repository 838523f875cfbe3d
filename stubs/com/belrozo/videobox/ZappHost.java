// Stand-in for the meeting SDK's host mode: the SDK runs in SDK mode (embedded in a host app)
// once the host app has initialized it.
package com.belrozo.videobox;

import com.belrozo.videobox.mainboard.ZmMainBoardMgr;

public class ZappHost {
    public static boolean isSDKMode() {
        return ZmMainBoardMgr.isSDKInitialized();
    }
}
