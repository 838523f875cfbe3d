/*
 * Robolectric test of the forgot-password screen reached from the login screen's link. send types
 * an address, taps send, runs the main looper and returns the next started activity, or null if
 * none was started. The test creates one account and signs out so that the login screen shows the
 * link. It then checks an empty, a malformed and an unknown address before sending to the known
 * one typed in a different case.
 */
package com.melvenix.vadhuvarsuchak.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, from the link of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Running the main looper after the tap lets the reset request's result reach the screen
     * before the started activity is read.
     */
    private static Intent send(ForgotPasswordActivity screen, String email) {
        ((EditText) screen.findViewById(R.id.edit_forgot_email)).setText(email);
        screen.findViewById(R.id.btn_forgot_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void resetLinkGoesToAKnownEmailOnly() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@example.org", "secret123");
        // Signing out leaves the account in place but nobody signed in, so the login screen offers
        // the link.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = LoginTest.openLogin();
        assertEquals(View.VISIBLE, login.binding.textForgotPassword.getVisibility());
        login.binding.textForgotPassword.performClick();
        ForgotPasswordActivity screen = (ForgotPasswordActivity) AppStart.launch(shadowOf(login).getNextStartedActivity());
        EditText email = screen.findViewById(R.id.edit_forgot_email);

        send(screen, "");
        assertEquals("This field is required", email.getError().toString());
        send(screen, "asha@example");
        assertEquals("This email address is invalid", email.getError().toString());
        // An address with no account gets an error dialog, and no screen is started.
        send(screen, "nobody@example.org");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Could not send the password reset link. There is no user record"));

        // The mixed-case address is matched and confirmed in lower case, and the screen then moves
        // on to the chooser.
        Intent next = send(screen, "Asha@Example.org");
        assertEquals("A password reset link has been sent to asha@example.org", ShadowToast.getTextOfLatestToast());
        assertEquals(ChooserActivity.class.getName(), next.getComponent().getClassName());
    }
}
