/*
 * Tests MainActivity's checks on the signed-in user's Users/<uid> record: trial days and
 * installation type, desk roles without a book id, blocked users, the device limit, disabled
 * devices and a book id mismatch. MainWorld's member helpers seed the record and start launches
 * the screen. Results are read from the prefs, the Firebase records, the nav header and the
 * dialogs shown. Logout cases share assertLoggedOutAfter, which expects the device entry removed,
 * the user signed out and SplashActivity restarted with a cleared task.
 */
package com.melvenix.vadhuvarsuchak.main;

import static com.melvenix.vadhuvarsuchak.TestWorld.read;
import static com.melvenix.vadhuvarsuchak.main.MainWorld.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.util.PreferenceStore;

/** MainActivity's account checks on Users/<uid> (M9) and its remote flags when a node is absent. */
@RunWith(RobolectricTestRunner.class)
public class MainAccountChecksTest {

    /**
     * This is the id under which this test device's entry is written in Users/<uid>/Devices.
     */
    private static final String DEVICE = "a1b2c3d4e5f60718";

    /**
     * Builds a device entry with the given usage state; the tests use "TRUE" for active and
     * "FALSE" for disabled.
     */
    private static Map<String, Object> device(String state) {
        return map("UserDeviceUsageState", state, "UserIMEINumber", "x", "UserDeviceName", "Phone");
    }

    /** Answers the error dialog and checks the logout: device entry removed, signed out, app restarted. */
    private static void assertLoggedOutAfter(MainActivity main, String error, String uid) {
        // dialogWith finds the shown dialog with this text; pressing its positive button starts
        // the logout.
        androidx.appcompat.app.AlertDialog dialog = dialogWith(error);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(read("Users/" + uid + "/Devices/" + DEVICE));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent restart = shadowOf(main).getNextStartedActivity();
        // Other screens may be started before the restart, so intents are drained until
        // SplashActivity appears or none are left.
        while (restart != null && !SplashActivity.class.getName().equals(restart.getComponent().getClassName())) {
            restart = shadowOf(main).getNextStartedActivity();
        }
        // The restart must carry FLAG_ACTIVITY_CLEAR_TASK, tested by masking the intent's flags.
        assertTrue(restart != null && (restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void memberInTrialGetsHeaderDeviceAndRemainingDays() {
        // Registered 10 days ago with 30 trial days gives 30 - 10 = 20 days remaining, as asserted
        // below.
        String uid = member(map("UserRegDate", daysAgo(10), "UserRegDays", "30", "UserName", "Rahul Jain"));
        MainActivity main = start();
        assertEquals("Rahul Jain", main.navNameView.getText().toString());
        assertEquals(ME, main.navBookIdView.getText().toString());
        assertEquals("B", PREFS.getString2(app(), "PREF_INSTALLATION_TYPE", ""));
        assertEquals("B", read("Users/" + uid + "/UserInstallationType"));
        assertEquals(20, PREFS.getInt2(app(), "PREF_REMAINING_DAYS", 0));
        // This device is registered under the user with usage state "TRUE".
        assertEquals("TRUE", read("Users/" + uid + "/Devices/" + DEVICE + "/UserDeviceUsageState"));
        assertTrue(dialogsWith("Error").isEmpty());
    }

    @Test
    public void registrationDeskRoleForMemberWithoutBookId() {
        // A user with the register role and no book id shows the desk label in the header and gets
        // installation type "A".
        memberWithoutBookId("register");
        write("IsMeltavioApp", "true");
        MainActivity main = start();
        assertTrue(PREFS.getBoolean2(app(), PreferenceStore.prefRegistrationTeamMember, false));
        assertEquals("Registration Desk Member", main.navBookIdView.getText().toString());
        assertEquals("A", PREFS.getString2(app(), "PREF_INSTALLATION_TYPE", ""));
    }

    @Test
    public void expiredTrialIsDowngradedToUnpaid() {
        // Registered 40 days ago with 30 days means the trial is over: type becomes "C" and
        // remaining days is 0, not -10.
        String uid = member(map("UserRegDate", daysAgo(40), "UserRegDays", "30"));
        candidates();
        MainActivity main = start();
        assertEquals("C", PREFS.getString2(app(), "PREF_INSTALLATION_TYPE", ""));
        assertEquals("C", read("Users/" + uid + "/UserInstallationType"));
        assertEquals(0, PREFS.getInt2(app(), "PREF_REMAINING_DAYS", -1));
        // unpaid: the list shows first names only, and Pay Now stays offered
        View row = main.profileAdapter.getView(1, null, main.profileList);
        assertEquals("Asha", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_pay_now).isVisible());
    }

    @Test
    public void blockedUserIsToldOnceAndLoggedOut() {
        String uid = member(map("UserNotes", "D"));
        MainActivity main = start();
        assertLoggedOutAfter(main, "This user has been blocked from server due to security concerns.", uid);
    }

    @Test
    public void thirdDeviceIsRefused() {
        // Two active devices are already listed, so this third one gets the refusal dialog once
        // and no entry is written for it.
        String uid = member(map("Devices", map("phone1", device("TRUE"), "phone2", device("TRUE"))));
        MainActivity main = start();
        assertEquals(1, dialogsWith("You can login from two device only.").size());
        assertNull(read("Users/" + uid + "/Devices/" + DEVICE));
    }

    @Test
    public void disabledDeviceIsToldOnceAndLoggedOut() {
        String uid = member(map("Devices", map(DEVICE, device("FALSE"))));
        MainActivity main = start();
        assertLoggedOutAfter(main, "This device has been disabled from server.", uid);
    }

    @Test
    public void otherBookIdOnThisEmailIsAMismatch() {
        member(null);
        // The stored book id B999 differs from the one the member helper gave this email, which
        // produces the mismatch dialog once.
        PREFS.putString(app(), "PREF_USER_BOOKID", "B999");
        start();
        assertEquals(1, dialogsWith("Device mismatch error").size());
    }

    @Test
    public void missingUserRecordLogsOut() {
        String uid = member(null);
        // With the user record deleted, the start signs out and restarts at SplashActivity.
        write("Users/" + uid, null);
        MainActivity main = start();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }
}
