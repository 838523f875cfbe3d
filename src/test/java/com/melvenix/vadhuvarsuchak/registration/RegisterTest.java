/*
 * Tests the register screen opened from the chooser. It creates or signs in an organiser account
 * by email, but only when the typed password equals the franchisee password kept in the database.
 * Helpers follow LoginTest: open the screen from a chooser button, fill four binding fields, press
 * register, run the main looper and return the next started screen. One test runs a LocalServer
 * over a temporary folder while the app starts, so the start-up sync can deliver the franchisee
 * password. Another adds device accounts and checks the email suggestions on the register and
 * login screens.
 */
package com.melvenix.vadhuvarsuchak.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.util.PreferenceStore;

/** Register or sign in by email as an organiser, and the email suggestions of both screens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * JUnit creates a new empty folder for each test and deletes it after;
     * organiserRegistersThenSignsInAgain passes it to AppStart.startServer as the root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private static RegisterActivity openRegister(Activity chooser) {
        chooser.findViewById(R.id.btn_chooser_register).performClick();
        return (RegisterActivity) AppStart.launch(shadowOf(chooser).getNextStartedActivity());
    }

    /**
     * All four fields are set before the click; the return value is null when no screen was
     * started.
     */
    private static Intent register(RegisterActivity screen, String name, String mobile, String email, String password) {
        screen.binding.nameField.setText(name);
        screen.binding.mobileField.setText(mobile);
        screen.binding.emailField.setText(email);
        screen.binding.passwordField.setText(password);
        screen.binding.registerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String shownMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void fieldChecksShowTheirErrors() {
        RegisterActivity screen = openRegister(new AppStart().follow(2, 5000).screens.get(1));

        // An empty name, a five-digit mobile, an email with no domain and a three-letter password
        // each fail their own check.
        register(screen, "", "98765", "ravi@", "abc");
        assertEquals("Please enter your name", screen.binding.nameField.getError().toString());
        assertEquals("The mobile number must have 10 digits", screen.binding.mobileField.getError().toString());
        assertEquals("This password is too short", screen.binding.passwordField.getError().toString());
        assertEquals("This email address is invalid", screen.binding.emailField.getError().toString());

        // every field right, but not the franchisee password that the sync brings
        assertNull(register(screen, "Ravi", "9876543210", "ravi@example.org", "abcdef"));
        // No sync runs in this test, so the typed abcdef cannot match the franchisee password and
        // the dialog appears instead of MainActivity.
        assertEquals("The password does not match the franchisee password.", shownMessage());
        // The ten-digit number clears the error the five-digit one left.
        assertNull(screen.binding.mobileField.getError());
    }

    @Test
    public void organiserRegistersThenSignsInAgain() throws Exception {
        // the franchisee password comes with the sync's settings, after a candidate dump
        Files.write(new File(folder.getRoot(), "candidates.json").toPath(),
                "[{\"reg_id\":\"D1\",\"book_id\":\"B101\",\"gender\":\"FEMALE\"}]".getBytes(StandardCharsets.UTF_8));
        // The franchisee password is set in the database for the sync to deliver.
        FirebaseDatabase.getInstance().getReference("AppMasterPasswordForLogin").setValue("franchise-2024");
        // An existing member already owns the email of the first attempt below, which gets the
        // already-used dialog.
        TestWorld.member("asha@example.org", "B101", null);
        FirebaseAuth.getInstance().signOut();
        // The server runs only while the start and the services it started are run, with a limit
        // of 10000 ms. It is stopped in finally, so a failed start doesn't leave it running.
        LocalServer server = AppStart.startServer(folder.getRoot());
        Activity chooser;
        try {
            chooser = new AppStart().follow(2, 5000).screens.get(1);
            AppStart.runStartedServices(10000);
        } finally {
            server.stop();
        }
        RegisterActivity screen = openRegister(chooser);

        register(screen, "Asha", "9876543210", "asha@example.org", "franchise-2024");
        assertEquals("This email address is already used. Use another email address to login.", shownMessage());

        // The email is typed in mixed case and stored in lower case under UsersWithEmailID.
        Intent main = register(screen, "Ravi", "9876543210", "Ravi@Example.org", "franchise-2024");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("ravi@example.org", TestWorld.read("UsersWithEmailID/" + uid));
        Map<?, ?> user = (Map<?, ?>) TestWorld.read("Users/" + uid);
        // An organiser is saved with installation type A and notes "admin", where a book-id login
        // saves B and the restored notes.
        assertEquals("A", user.get("UserInstallationType"));
        assertEquals("admin", user.get("UserNotes"));
        assertEquals("Ravi", user.get("UserName"));
        assertEquals("9876543210", user.get("UserPhoneNumber"));
        assertTrue(((String) user.get("UserPassword")).matches("[A-Za-z0-9+/]+=*:[A-Za-z0-9+/]+=*"));

        FirebaseAuth.getInstance().signOut();
        new PreferenceStore().putString(app, "PREF_INSTALLATION_TYPE", "");
        screen = openRegister(new AppStart().follow(2, 5000).screens.get(1));
        main = register(screen, "Ravi", "9876543210", "ravi@example.org", "franchise-2024");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("A", new PreferenceStore().getString2(app, "PREF_INSTALLATION_TYPE", ""));
        // PREF_USER_NAME holds the lower-case email, not the name "Ravi".
        assertEquals("ravi@example.org", new PreferenceStore().getString2(app, "PREF_USER_NAME", ""));
    }

    @Test
    public void bothScreensSuggestTheDeviceAccounts() {
        // Two accounts of different types. Both are offered, and the field is filled in with the
        // com.google one, which was also added first.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ravi.k@gmail.com", "com.google"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("ravi@work.org", "com.example"));
        Activity chooser = new AppStart().follow(2, 5000).screens.get(1);

        RegisterActivity register = openRegister(chooser);
        assertEquals("ravi.k@gmail.com", register.binding.emailField.getText().toString());
        assertEquals(2, register.binding.emailField.getAdapter().getCount());

        // the login screen asks for the contacts, then the accounts permission, then suggests
        chooser = AppStart.launch(new Intent(chooser, ChooserActivity.class));
        LoginActivity login = LoginTest.openLogin(chooser);
        // One grant result is used for every answer, since each request asks for a single
        // permission.
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Each round checks that the last request is for the expected permission, grants it to the
        // app and passes the result back with the same request code. After READ_CONTACTS is
        // granted, the next request is for GET_ACCOUNTS.
        for (String permission : new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS}) {
            ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
            assertEquals(permission, asked.requestedPermissions[0]);
            shadowOf(app).grantPermissions(permission);
            login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // Only after both grants does the login email field suggest both accounts and fill in the
        // com.google one.
        assertEquals(2, login.binding.editEmail.getAdapter().getCount());
        assertEquals("ravi.k@gmail.com", login.binding.editEmail.getText().toString());
    }
}
