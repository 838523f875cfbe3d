/*
 * Tests RegistrationLogActivity, reached from the drawer, together with its options menu. Each
 * test signs in through EventWorld, opens the screen and clicks a menu item. It then answers the
 * resulting dialog through the type and press helpers and checks the text shown, the intents and
 * services started, the local table or the Firebase records. Both helpers act on the latest
 * dialog, so each step must open its dialog before typing or pressing.
 */
package com.melvenix.vadhuvarsuchak.event;

import static com.melvenix.vadhuvarsuchak.event.EventWorld.candidate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MyMeetingSchedulerService;
import com.melvenix.vadhuvarsuchak.receiver.SyncService;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.CommonUtils;
import app.util.PreferenceStore;

/** Registration details (drawer "Registration Details") and its menu. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationLogTest {

    private static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * Maps BUTTON_POSITIVE to the platform id button1; any other value is treated as the negative
     * button2. It then idles so the click's handlers run before the caller asserts.
     */
    private static void press(int button) {
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(
                button == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2).performClick();
        EventWorld.idle();
    }

    /**
     * Only fills edit1; press must follow for the input to be checked.
     */
    private static void type(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit1)).setText(text);
    }

    @Test
    public void summaryEmailAndForceUpdate() {
        Activity main = EventWorld.member(null, candidate("B1", "Asha", "FEMALE"));
        Activity log = AppStart.openFromDrawer(main, R.id.nav_registration_log);
        // describe gathers the screen's text, so each expected fragment can be searched and a
        // failure prints everything shown.
        String shown = AppStart.describe(log);
        // The values come from the member record EventWorld sets up; the registration time uses
        // today's date at 10:00.
        for (String text : new String[]{"member@example.org", "B100 (Vadhu Var Suchak)", "Paid User", "a1b2c3d4e5f60718",
                "Registration date and time : " + TestWorld.today() + " 10:00",
                "Contacts View Remaining : 20", "App Version : 4.103.2505141155"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        // Send Log starts a chooser whose EXTRA_INTENT holds the ACTION_SENDTO mailto intent
        // carrying the log text.
        shadowOf(log).clickMenuItem(R.id.menu_send_log);
        Intent chooser = shadowOf(log).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Book ID : B100"));

        Application app = (Application) EventWorld.app();
        // The loop condition removes each service started during sign-in, so the reads below see
        // only what Force Update starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the start began
        }
        shadowOf(log).clickMenuItem(R.id.menu_force_update);
        // Force Update starts SyncService with IS_FORCE true, followed by
        // MyMeetingSchedulerService.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getBooleanExtra("IS_FORCE", false));
        assertEquals(MyMeetingSchedulerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The toast appears only after the main looper has been advanced two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Data update initiated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeUserTypeNeedsTheShownCode() {
        // Table 4 is assigned in both the prefs and the backend, so the role change can be seen
        // releasing it.
        new PreferenceStore().putString(EventWorld.app(), PreferenceStore.prefCoordinatorTableNumbers, "4#");
        EventWorld.put("Tables/TableAssignedToCoordinator/4", "4");
        Activity main = EventWorld.staff("register");
        Activity log = AppStart.openFromDrawer(main, R.id.nav_registration_log);
        // A RoboMenu is built by hand so the register role's menu visibility can be checked.
        RoboMenu menu = new RoboMenu(log);
        log.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_change_user_type).isVisible());

        shadowOf(log).clickMenuItem(R.id.menu_change_user_type);
        // This code lacks the four digits the dialog shows, so it is refused.
        type("20000025");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("This is Invalid code.", EventWorld.dialogMessage());

        shadowOf(log).clickMenuItem(R.id.menu_change_user_type);
        // The dialog reveals four digits after "ending with". The accepted code is "20" + those
        // digits + "25", so digits 1234 give 20123425.
        Matcher digits = Pattern.compile("ending with (\\d{4}) ").matcher(EventWorld.dialogMessage());
        assertTrue(digits.find());
        type("20" + digits.group(1) + "25");
        press(DialogInterface.BUTTON_POSITIVE);
        ListView types = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 2 in the type list is the one the next message names as Offline Coordinator
        // Desk, saved as coordinator_physical.
        types.performItemClick(null, 2, 2);
        EventWorld.idle();
        assertEquals("Your user type will be updated to Offline Coordinator Desk.", EventWorld.dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("coordinator_physical", TestWorld.read("Users/" + uid() + "/UserNotes"));
        String nextYear = "" + (Calendar.getInstance().get(Calendar.YEAR) + 1);
        // UserEventDay ends with the current year plus one.
        assertTrue(((String) TestWorld.read("Users/" + uid() + "/UserEventDay")).endsWith(nextYear));
        assertEquals(null, TestWorld.read("Tables/TableAssignedToCoordinator/4"));
    }

    @Test
    public void cleanDatabaseEmptiesTheEventTables() {
        Activity main = EventWorld.member(null, candidate("B1", "Asha", "FEMALE"));
        // A row is seeded in MeltavioPresentUser so the clean can be seen removing it.
        CommonUtils.insertMyId("MeltavioPresentUser", "B1");
        // The nav_product_registration_popup item opens the same log screen.
        Activity log = AppStart.openFromDrawer(main, R.id.nav_product_registration_popup);
        shadowOf(log).clickMenuItem(R.id.menu_clean_database);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(CommonUtils.isRecordExists(log, "B1", "MeltavioPresentUser"));
        assertTrue(EventWorld.dialogMessage().startsWith("The database has been successfully cleaned."));
    }

    @Test
    public void licenceActivationRefusesAKeyThatIsNotValid() {
        Activity main = EventWorld.member(null);
        Activity log = AppStart.openFromDrawer(main, R.id.nav_registration_log);
        shadowOf(log).clickMenuItem(R.id.menu_activate_license);
        // Pressing OK with an empty key is refused before any check of the key.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter a valid License Key.", EventWorld.dialogMessage());

        shadowOf(log).clickMenuItem(R.id.menu_activate_license);
        // An eight-digit key is checked asynchronously, so the test polls until the refusal
        // message is shown.
        type("12345678");
        press(DialogInterface.BUTTON_POSITIVE);
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && EventWorld.dialogMessage().equals("This License Key is not valid."));
        // After a refused key, the licence flag stays false and the installation type stays "B".
        assertFalse(new PreferenceStore().getBoolean2(log, PreferenceStore.prefActivateLicenseKey, false));
        assertEquals("B", TestWorld.read("Users/" + uid() + "/UserInstallationType"));
    }
}
