/*
 * Routed activity that can join a meeting context session, chosen by an ordinal passed in its
 * launch intent. When a session is joined, each lifecycle callback, and saving or restoring state,
 * is forwarded to hr3 after the superclass runs. When the meeting service reports multitasking,
 * night mode is forced and dark-mode recreation is skipped.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.mainboard.ZmMainBoardMgr;

import us.zoom.annotation.ZmRoute;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.hr3;
import us.zoom.proguard.wg3;
import us.zoom.proguard.xu5;

@ZmRoute(path = "/videobox/activity/simpleMeeting")
public class SimpleInMeetingActivity extends SimpleActivity {
    /**
     * Set only in onCreate, before super.onCreate, so every lifecycle forward that checks it sees
     * the final value.
     */
    private boolean mHasContextSession;

    @Override
    public void attachBaseContext(Context context) {
        IZmMeetingService iZmMeetingService = wg3.a().a(IZmMeetingService.class);
        if (iZmMeetingService != null && iZmMeetingService.isMultitaskEnabled()) {
            // Value 2 is AppCompatDelegate.MODE_NIGHT_YES; it is set before
            // super.attachBaseContext so the forced mode is in place when the base context is
            // attached.
            getDelegate().setLocalNightMode(2);
        }
        super.attachBaseContext(context);
    }

    @Override
    public void recreateForDarkMode(int mode) {
        IZmMeetingService iZmMeetingService = wg3.a().a(IZmMeetingService.class);
        // Recreation runs only without multitasking, matching attachBaseContext, where
        // multitasking forces night mode.
        if (iZmMeetingService == null || !iZmMeetingService.isMultitaskEnabled()) {
            super.recreateForDarkMode(mode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded whether or not a context session was joined.
        hr3.a().a(this, requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Leaves before super.onCreate when the SDK is not ready.
        if (!ZmMainBoardMgr.isSDKInitialized()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int intExtra = intent.getIntExtra("context_session_type", -1);
        // A missing extra reads as -1; otherwise the value is an ordinal, so with three enum
        // constants 0 to 2 pass and 3 is rejected.
        if (intExtra != -1 && intExtra < ZmContextGroupSessionType.values().length) {
            this.mHasContextSession = true;
            hr3.a().a(this, ZmContextGroupSessionType.values()[intExtra], xu5.a());
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mHasContextSession) {
            hr3.a().a(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mHasContextSession) {
            hr3.a().f(this);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (this.mHasContextSession) {
            hr3.a().a(this, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mHasContextSession) {
            hr3.a().d(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.mHasContextSession) {
            hr3.a().b(this, bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.mHasContextSession) {
            hr3.a().e(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mHasContextSession) {
            hr3.a().c(this);
        }
    }
}
