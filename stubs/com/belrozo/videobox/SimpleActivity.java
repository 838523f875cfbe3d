// Stand-in for the meeting SDK's simple activity base: a ZMActivity that recreates itself when
// the dark mode changes.
package com.belrozo.videobox;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

import us.zoom.uicommon.activity.ZMActivity;

public class SimpleActivity extends ZMActivity {
    private int nightMode = -1;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode != -1 && mode != nightMode) {
            recreateForDarkMode(mode);
        }
        nightMode = mode;
    }

    public void recreateForDarkMode(int mode) {
        recreate();
    }
}
