// Stand-in for the meeting SDK's application class: both getters give the running application's
// context.
package com.belrozo.videobox;

import android.content.Context;

import us.zoom.libtools.ZmBaseApplication;

public class VideoBoxApplication {
    public static Context getNonNullSelfInstance() {
        return ZmBaseApplication.a();
    }

    public static Context getNonNullInstance() {
        return ZmBaseApplication.a();
    }
}
