/*
 * Drives the login screen as a user would under Robolectric: start signed out, tap the chooser's
 * login button, fill book id, email and password, press Log In, then run the main looper so the
 * work the click posted is done before anything is read. Static helpers first build the needed
 * state: a candidate row in the local table, and optionally a member account mapped under
 * UsersWithBookID. Other tests reuse these helpers, as LogoutTest does through mainOfMember. The
 * three tests cover field errors, signing in to an existing account, and creating an account for a
 * new book id that is checked against the book's own password.
 */
package com.melvenix.vadhuvarsuchak.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.util.PreferenceStore;

/** Log in with book id, email and password, from the chooser of a signed-out start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The Robolectric application whose shared preferences the assertions read through
     * PreferenceStore.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore();

    /** A candidate in the local table, as the sync leaves it. */
    public static void candidate(String bookId, String gender, String password) {
        // Keys use the local table's column names as they stand, maritial_status included. The
        // reg_id is "D" plus the book id, so B101 gives DB101.
        Map<String, String> columns = new HashMap<>();
        columns.put("reg_id", "D" + bookId);
        columns.put("book_id", bookId);
        columns.put("name", "Candidate " + bookId);
        columns.put("gender", gender);
        columns.put("password", password);
        columns.put("primary_mobile", "9811111111");
        columns.put("maritial_status", "Single");
        TestWorld.candidate(columns);
    }

    /** Starts the app signed out and opens the login screen from the chooser (or from the one given). */
    public static LoginActivity openLogin() {
        // follow(2, 5000) collects the screens of a start, and index 1 is the second one; on a
        // signed-out start that screen is passed on as the chooser.
        return openLogin(new AppStart().follow(2, 5000).screens.get(1));
    }

    public static LoginActivity openLogin(Activity chooser) {
        // Under Robolectric the click only records the intent it started. getNextStartedActivity
        // hands that intent to AppStart.launch, and the result is cast, so the cast fails if the
        // chooser opened some other screen.
        chooser.findViewById(R.id.btn_chooser_login).performClick();
        return (LoginActivity) AppStart.launch(shadowOf(chooser).getNextStartedActivity());
    }

    /** Types the three fields and presses Log In; returns the screen it opened, if any. */
    public static Intent logIn(LoginActivity login, String bookId, String email, String password) {
        // The text is set straight on the binding's fields, with no key events, and all three are
        // filled before the click so the checks see the new values.
        login.binding.editBookId.setText(bookId);
        login.binding.editEmail.setText(email);
        login.binding.editPassword.setText(password);
        login.binding.btnLogin.performClick();
        // Runs everything the click posted to the main looper, such as dialogs and callbacks, so
        // the assertions see the finished result.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no screen was started, for example when a check failed. Each call takes the
        // intent off the queue, so later calls see only newer starts.
        return shadowOf(login).getNextStartedActivity();
    }

    /** A member with a book id and an account (password secret123) known in UsersWithBookID, signed out. */
    public static String bookIdMember(String bookId, String email) {
        // The local candidate's password differs from the account's secret123, so the two paths
        // can't be mixed up in the tests.
        candidate(bookId, "FEMALE", "book-pass");
        String uid = TestWorld.member(email, bookId, null);
        // Maps the uid to its book id. The third test has no such entry for B102 and takes the
        // create-account path.
        FirebaseDatabase.getInstance().getReference("UsersWithBookID").child(uid).setValue(bookId);
        // Signing out after the account is made lets the next start stop at the chooser instead of
        // MainActivity.
        FirebaseAuth.getInstance().signOut();
        return uid;
    }

    /** That member logged in from the chooser, past the intro, and the app started again: MainActivity. */
    public static MainActivity mainOfMember(String bookId, String email) {
        bookIdMember(bookId, email);
        // Logs in with the account password, then launches the screen the login started.
        AppStart.launch(logIn(openLogin(), bookId, email, "secret123"));
        // A second start, now signed in, must have MainActivity as its second screen, otherwise
        // the cast fails.
        return (MainActivity) new AppStart().follow(2, 5000).screens.get(1);
    }

    private static String shownMessage() {
        // The most recent dialog Robolectric saw; if no dialog was shown this is null and the next
        // line throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // android.R.id.message is the platform id of the dialog's message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void fieldChecksShowTheirErrors() {
        candidate("B101", "FEMALE", "book-pass");
        LoginActivity login = openLogin();

        // With every field empty, password and email each get the required error, and the empty
        // book id matches no local candidate, so the not-found dialog appears too.
        logIn(login, "", "", "");
        assertEquals("This field is required", login.binding.editPassword.getError().toString());
        assertEquals("This field is required", login.binding.editEmail.getError().toString());
        assertTrue(shownMessage().startsWith("This Book ID was not found on this device."));

        // "asha@" has no domain and "ab" has two characters, so both errors change from required
        // to invalid and too short. B101 is found, so no dialog is shown.
        logIn(login, "B101", "asha@", "ab");
        assertEquals("This password is too short", login.binding.editPassword.getError().toString());
        assertEquals("This email address is invalid", login.binding.editEmail.getError().toString());
    }

    @Test
    public void bookIdWithAnAccountSignsIn() {
        String uid = bookIdMember("B101", "asha@example.org");
        LoginActivity login = openLogin();

        // The lower-case "b101" still finds the account, and a wrong password is reported in a
        // dialog, not on the field.
        logIn(login, "b101", "asha@example.org", "wrong-pass");
        assertTrue(shownMessage().startsWith("This password is incorrect."));

        Intent next = logIn(login, "b101", "asha@example.org", "secret123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored book id is the upper-case B101, not the typed b101, and the gender comes from
        // the local candidate row.
        assertEquals("B101", prefs.getString2(app, "PREF_USER_BOOKID", ""));
        assertTrue(prefs.getBoolean2(app, PreferenceStore.prefUserWithBookId, false));
        assertEquals("FEMALE", prefs.getString2(app, "PREF_USER_GENDER", ""));
        // the record keeps a salted hash, not the password
        assertTrue(((String) TestWorld.read("Users/" + uid + "/UserPassword")).matches("[A-Za-z0-9+/]+=*:[A-Za-z0-9+/]+=*"));
    }

    @Test
    public void newBookIdCreatesTheAccountWithTheBookPassword() {
        candidate("B102", "MALE", "book-pass-102");
        Map<String, Object> backup = new HashMap<>();
        backup.put("UserBookID", "B102");
        backup.put("UserNotes", "register");
        backup.put("UserEventDay", "01-01-2030");
        backup.put("UserRegDays", "45");
        backup.put("UserViewContacts", "80");
        FirebaseDatabase.getInstance().getReference("UsersBackupForRestore").child("r1").setValue(backup);
        // Another account already owns the email used by the second attempt, so that attempt gets
        // the already-used dialog. The sign-out keeps the start signed out.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@example.org", "other-pass");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = openLogin();

        logIn(login, "B102", "ravi@example.org", "not-the-book-pass");
        // On this path a password that doesn't match the book's is shown as a field error, while
        // an existing account's wrong password in bookIdWithAnAccountSignsIn is shown in a dialog.
        assertEquals("This password is incorrect", login.binding.editPassword.getError().toString());

        logIn(login, "B102", "taken@example.org", "book-pass-102");
        assertEquals("This email address is already used. Use another email address to login.", shownMessage());

        Intent next = logIn(login, "B102", "ravi@example.org", "book-pass-102");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The account just created is the current user, and its uid keys both the UsersWithBookID
        // entry and the Users record.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("B102", TestWorld.read("UsersWithBookID/" + uid));
        Map<?, ?> user = (Map<?, ?>) TestWorld.read("Users/" + uid);
        assertEquals("B102", user.get("UserBookID"));
        // A book-id account is saved with installation type B, the candidate's name "Candidate
        // B102" and viewer preference "1".
        assertEquals("B", user.get("UserInstallationType"));
        assertEquals("Candidate B102", user.get("UserName"));
        assertEquals("register", user.get("UserNotes"));
        assertEquals("45", user.get("UserRegDays"));
        assertEquals("80", user.get("UserViewContacts"));
        assertEquals("1", user.get("UserViewerTypePref"));
        // Two Base64 runs with optional padding, joined by one colon. A plain password such as
        // book-pass-102 fails the match because of its hyphens and the missing colon.
        assertTrue(((String) user.get("UserPassword")).matches("[A-Za-z0-9+/]+=*:[A-Za-z0-9+/]+=*"));
    }
}
