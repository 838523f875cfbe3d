/*
 * Robolectric tests of the registration log screen's two data menu actions, reached from
 * MainActivity's drawer after a member logs in through LoginTest.mainOfMember. The clean action is
 * checked by seeding one row in each table of CLEANED and confirming its dialog. Every such table
 * must then be empty while CompleteData keeps its one row. A toast follows, then a second dialog,
 * then a restart at SplashActivity. The force update action is checked against a LocalServer
 * serving two candidates. It expects a forced SyncService start followed by the meeting service,
 * and two rows in CompleteData1.
 */
package com.melvenix.vadhuvarsuchak.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.main.MyMeetingSchedulerService;
import com.melvenix.vadhuvarsuchak.main.RegistrationLogActivity;
import com.melvenix.vadhuvarsuchak.receiver.SyncService;
import com.melvenix.vadhuvarsuchak.registration.LoginTest;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.config.MasterDbHelper;
import app.util.PreferenceStore;

/** The registration log's data actions: clean the local database, force an update. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Tables the clean action must empty; each gets one row with myid B102 before cleaning, so a
     * zero count afterwards shows the clean reached it. These names are concatenated into SQL, so
     * they must stay fixed table names.
     */
    private static final String[] CLEANED = {"MeltavioPresentUser", "TableAllocation", "MeetingRequestSent",
            "MeetingRequestReceived", "MeetingMyReceivedDay", "MyAcceptedMeetings", "MeetingDeclinedByMe",
            "MeetingDeclinedByThem", "DetailedContacts"};

    private static int rows(String table) {
        // count(*) always returns exactly one row, so moveToFirst succeeds even for an empty
        // table; try-with-resources closes the cursor.
        try (Cursor cursor = MasterDbHelper.getInstance().getWritableDb().rawQuery("SELECT count(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static RegistrationLogActivity openRegistrationLog(MainActivity main) {
        // Selecting the drawer item only records a started intent; launching it gives the
        // RegistrationLogActivity under test.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_registration_log));
        return (RegistrationLogActivity) AppStart.launch(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cleanEmptiesTheLocalTablesAndRestarts() {
        MainActivity main = LoginTest.mainOfMember("B101", "asha@example.org");
        for (String table : CLEANED) {
            // Every table in CLEANED needs a myid column, or this insert throws; the value goes in
            // as a bound parameter.
            MasterDbHelper.getInstance().getWritableDb().execSQL("INSERT INTO " + table + " (myid) VALUES (?)", new Object[]{"B102"});
        }
        RegistrationLogActivity log = openRegistrationLog(main);

        log.onOptionsItemSelected(new RoboMenuItem(R.id.menu_clean_database));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the clean run through to its toast and completion dialog.
        shadowOf(Looper.getMainLooper()).idle();

        for (String table : CLEANED) {
            assertEquals(table, 0, rows(table));
        }
        // CompleteData is not in CLEANED, and the test expects it to keep exactly one row, so the
        // clean leaves that table alone.
        assertEquals(1, rows("CompleteData"));
        assertEquals("Database cleaned successfully", ShadowToast.getTextOfLatestToast());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the completion dialog is what starts SplashActivity.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forceUpdateSyncsNowAndStartsTheMeetingService() throws Exception {
        // One FEMALE and one MALE candidate; the final check expects both rows in CompleteData1,
        // so the sync stores each regardless of gender.
        Files.write(new File(folder.getRoot(), "candidates.json").toPath(), ("[{\"reg_id\":\"D1\",\"book_id\":\"B101\",\"gender\":\"FEMALE\"},"
                + "{\"reg_id\":\"D2\",\"book_id\":\"B102\",\"gender\":\"MALE\"}]").getBytes(StandardCharsets.UTF_8));
        MainActivity main = LoginTest.mainOfMember("B101", "asha@example.org");
        Application app = RuntimeEnvironment.getApplication();
        // a sync was made a moment ago, so an unforced one would wait for the interval
        new PreferenceStore().putLong(app, "PREF_DATABASE_LAST_MODIFIED", System.currentTimeMillis() / 1000);
        RegistrationLogActivity log = openRegistrationLog(main);
        // Clearing the earlier service starts leaves only the ones the menu action causes for
        // runStartedServices to return.
        shadowOf(app).clearStartedServices();

        LocalServer server = AppStart.startServer(folder.getRoot());
        List<Intent> started;
        // The server is stopped in finally, so a failing action does not leave it running for
        // later tests.
        try {
            log.onOptionsItemSelected(new RoboMenuItem(R.id.menu_force_update));
            started = AppStart.runStartedServices(10000);
        } finally {
            server.stop();
        }

        // the home screen's interest worker may start the meeting service at any moment: look past it
        int sync = 0;
        // Finds the first SyncService start but stops at the second-to-last element, so
        // started.get(sync + 1) below stays in range. If none matches, the assertion on
        // started.get(sync) fails. For example, [meeting, sync, meeting] gives sync 1 and checks
        // index 2 for the meeting service.
        while (sync < started.size() - 1 && !SyncService.class.getName().equals(started.get(sync).getComponent().getClassName())) {
            sync++;
        }
        assertEquals(SyncService.class.getName(), started.get(sync).getComponent().getClassName());
        assertTrue(started.get(sync).getBooleanExtra("IS_FORCE", false));
        assertEquals(MyMeetingSchedulerService.class.getName(), started.get(sync + 1).getComponent().getClassName());
        // Version "1" and two rows in CompleteData1 show the forced sync fetched and stored both
        // candidates despite the recent timestamp.
        assertEquals("1", new PreferenceStore().getString2(app, "PREF_TABLE_VERSION", null));
        assertEquals(2, rows("CompleteData1"));
    }
}
