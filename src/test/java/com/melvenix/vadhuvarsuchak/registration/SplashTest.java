/*
 * Follows the start of a signed-in member whose device node already exists, launched by the intent
 * the app's notifications carry. It checks that the route ends in MainActivity with the title and
 * message extras passed on. It also checks the stored device node: a newer last-online value and a
 * new app version. The database's server sync time must be kept in preferences, and a sync service
 * must be started from SplashActivity without being forced.
 */
package com.melvenix.vadhuvarsuchak.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.util.PreferenceStore;

/** The start and route of a signed-in member: the sync-time setting, the heartbeat, the sync. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void signedInMemberOpensMainFromNotificationWithHeartbeatAndSync() {
        Map<String, Object> device = new HashMap<>();
        device.put("UserIMEINumber", AppStart.ANDROID_ID);
        device.put("UserLastOnline", "1000");
        device.put("UserAppVersion", "4.0");
        device.put("UserDeviceUsageState", "TRUE");
        String uid = TestWorld.member("asha@example.org", "B101",
                Collections.singletonMap("Devices", Collections.singletonMap(AppStart.ANDROID_ID, device)));
        FirebaseDatabase.getInstance().getReference("ServerSyncTime").setValue("3600");
        Application app = RuntimeEnvironment.getApplication();
        // the intent that the app's own notifications put in their PendingIntent
        Intent notification = new Intent(app, SplashActivity.class)
                .putExtra("title", "Meeting").putExtra("message", "Your meeting starts at 5 pm");

        // The notification intent starts the walk, and the second screen collected is the one
        // checked.
        Activity main = new AppStart().follow(notification, 2, 5000).screens.get(1);

        assertEquals(MainActivity.class, main.getClass());
        assertEquals("Meeting", main.getIntent().getStringExtra("title"));
        assertEquals("Your meeting starts at 5 pm", main.getIntent().getStringExtra("message"));
        String node = "Users/" + uid + "/Devices/" + AppStart.ANDROID_ID;
        assertTrue(Long.parseLong((String) TestWorld.read(node + "/UserLastOnline")) > 1000);
        assertEquals("4.103.2505141155", TestWorld.read(node + "/UserAppVersion"));
        // The key is used as it stands, trailing space included; the same words without the space
        // name a different preference.
        assertEquals("3600", new PreferenceStore().getString2(app, "PREF_CHANGE_SERVER_SYNC_TIME ", null));
        Intent sync;
        // Started services are taken off the queue in order until one has Caller SplashActivity.
        // If none has it, sync becomes null and the loop throws.
        do {
            sync = shadowOf(app).getNextStartedService();
        } while (!"SplashActivity".equals(sync.getStringExtra("Caller")));
        // The default is true, so false shows that the extra was set to false.
        assertFalse(sync.getBooleanExtra("IS_FORCE", true));
    }
}
