/*
 * Robolectric tests of the candidate sync that runs when the app starts, against a LocalServer
 * that serves a temporary folder. Each test writes candidates.json into that folder and starts the
 * app up to its chooser screen. It then runs the services that start queued and checks two things.
 * One is the PREF_TABLE_VERSION preference. The other is how many book ids the login screen
 * offers, which reflects the local candidate rows. The tests cover the first sync, an unforced
 * sync within the interval that changes nothing, a forced refresh from the login screen's dialog,
 * and a failed fetch that must keep the existing candidates.
 */
package com.melvenix.vadhuvarsuchak.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.registration.LoginActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.PreferenceStore;

/** The candidate data from the app's start: the sync from the local server into the local tables. */
@RunWith(RobolectricTestRunner.class)
public class CandidateSyncTest {

    /**
     * A new folder for each test holds the files the server serves, so one test's candidates.json
     * is not seen by the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // The server is rooted at this test's folder and is stopped in the @After method, so every
        // test gets its own.
        server = AppStart.startServer(folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server's candidate records: one woman per book id, password "pw" + book id. */
    private void serverHas(String... bookIds) throws IOException {
        // Builds the JSON array by hand. For B101, B102 it yields two objects with reg_id D0 and
        // D1, names "Candidate 0" and "Candidate 1", passwords pwB101 and pwB102, and
        // user_sequence 0 and 1. A comma goes only before the elements after the first.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < bookIds.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"reg_id\":\"D").append(i).append("\",\"book_id\":\"").append(bookIds[i])
                    .append("\",\"name\":\"Candidate ").append(i).append("\",\"gender\":\"FEMALE\",\"password\":\"pw")
                    .append(bookIds[i]).append("\",\"user_sequence\":").append(i).append('}');
        }
        // Overwrites candidates.json on every call, so a later call replaces the server's whole
        // list, as the second test does to add B103.
        Files.write(new File(folder.getRoot(), "candidates.json").toPath(), json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String pref(String key) {
        // Reads through the app's PreferenceStore with a null default, so a key that was never
        // written reads as null.
        return new PreferenceStore().getString2(RuntimeEnvironment.getApplication(), key, null);
    }

    /** From the chooser, the login screen, whose book-id field offers the local candidates' ids. */
    private static LoginActivity openLogin(Activity chooser) {
        // The chooser only records a started intent; launching that intent gives the real
        // LoginActivity.
        chooser.findViewById(R.id.btn_chooser_login).performClick();
        return (LoginActivity) AppStart.launch(shadowOf(chooser).getNextStartedActivity());
    }

    private static int bookIdsOffered(LoginActivity login) {
        // The count of book ids the login screen offers stands in the assertions for the number of
        // local candidate rows.
        return login.getBookIdList().size();
    }

    /** Logs in with a book id this device lacks, then presses the dialog's Refresh Database. */
    private static Intent refreshFromLogin(LoginActivity login) {
        // B999 is not among the server's candidates. The login therefore shows a dialog whose
        // positive button is Refresh Database. Idling the main looper lets that action run, and
        // the intent that reopens login is returned.
        login.binding.editBookId.setText("B999");
        login.binding.editEmail.setText("someone@example.org");
        login.binding.editPassword.setText("secret123");
        login.binding.btnLogin.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void firstRunSyncFillsCandidatesThenCopiesSettings() throws IOException {
        serverHas("B101", "B102");
        FirebaseDatabase.getInstance().getReference("SupportPhoneNumber").setValue("5550100123");
        // The second screen reached from the start is the chooser; the sync itself runs only when
        // runStartedServices executes the services the start requested.
        Activity chooser = new AppStart().follow(2, 5000).screens.get(1);
        AppStart.runStartedServices(10000);

        // After one successful sync the test expects table version "1", both server candidates
        // offered at login, and the support phone number set in Firebase copied into preferences.
        assertEquals("1", pref("PREF_TABLE_VERSION"));
        assertEquals(2, bookIdsOffered(openLogin(chooser)));
        assertEquals("5550100123", pref(PreferenceStore.prefAppSupportPhoneNumber));
    }

    @Test
    public void syncWithinIntervalKeepsDataAndRefreshForcesIt() throws IOException {
        serverHas("B101", "B102");
        Activity chooser = new AppStart().follow(2, 5000).screens.get(1);
        AppStart.runStartedServices(10000);
        // The server now lists three candidates, so any sync that really fetched would raise the
        // offered count from 2 to 3.
        serverHas("B101", "B102", "B103");

        // the chooser opened again starts an unforced sync: within the 6 hours it changes nothing
        chooser = AppStart.launch(new Intent(chooser, chooser.getClass()));
        // Reopening the chooser starts exactly one service, and it leaves the version at "1" and
        // the count at 2.
        assertEquals(1, AppStart.runStartedServices(10000).size());
        assertEquals("1", pref("PREF_TABLE_VERSION"));
        LoginActivity login = openLogin(chooser);
        assertEquals(2, bookIdsOffered(login));

        // Refresh Database forces the sync and reopens the login screen, the typed fields kept
        Intent reopened = refreshFromLogin(login);
        // The forced sync carries IS_FORCE true. After it, the test expects the version preference
        // to read "0", the reopened login to offer all three ids, and the typed email to be kept.
        Intent sync = AppStart.runStartedServices(10000).get(0);
        assertTrue(sync.getBooleanExtra("IS_FORCE", false));
        assertEquals("0", pref("PREF_TABLE_VERSION"));
        LoginActivity again = (LoginActivity) AppStart.launch(reopened);
        assertEquals(3, bookIdsOffered(again));
        assertEquals("someone@example.org", again.binding.editEmail.getText().toString());
    }

    @Test
    public void failedFetchKeepsCandidates() throws IOException {
        serverHas("B101", "B102");
        Activity chooser = new AppStart().follow(2, 5000).screens.get(1);
        AppStart.runStartedServices(10000);
        // Deleting the served file is what makes the next fetch fail; delete must return true, or
        // the test would not exercise a failure.
        assertTrue(new File(folder.getRoot(), "candidates.json").delete());

        // the server answers 404 now: the forced sync must not empty the candidate list
        refreshFromLogin(openLogin(chooser));
        AppStart.runStartedServices(10000);
        // After the failed forced sync the version stays "1", and a new chooser still leads to a
        // login offering two book ids.
        assertEquals("1", pref("PREF_TABLE_VERSION"));
        assertEquals(2, bookIdsOffered(openLogin(AppStart.launch(new Intent(chooser, chooser.getClass())))));
    }
}
