/*
 * Checks the typed email on the main thread in three steps: empty, malformed and offline. It stops
 * at the first check that fails, and only then asks Firebase Authentication to send the reset
 * email. The send button is disabled while that request is pending and is enabled again when it
 * completes. Back, Up and a successful send all go through returnToChooser, which starts
 * ChooserActivity again and finishes this screen.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.CommonUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

/**
 * Sends a password reset link to the email address an account signed up with. The login and
 * register screens close when they open this one, so leaving it returns to ChooserActivity.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    Context context;
    EditText emailText;
    Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (!CommonUtils.isDebuggable(context)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        emailText = (EditText) findViewById(R.id.edit_forgot_email);
        sendButton = (Button) findViewById(R.id.btn_forgot_send);
        sendButton.setOnClickListener(this::onSendClicked);
    }

    private void onSendClicked(View view) {
        // Clearing the old error first means a corrected entry no longer shows the previous
        // message.
        emailText.setError(null);
        String email = emailText.getText().toString().trim().toLowerCase();
        if (TextUtils.isEmpty(email)) {
            emailText.setError(getString(R.string.error_field_required));
            emailText.requestFocus();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailText.setError(getString(R.string.error_invalid_email));
            emailText.requestFocus();
            return;
        }
        if (!CommonUtils.isOnlineCheck(context, false)) {
            CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            return;
        }
        // Disabling the button stops repeated taps from sending several reset emails while one
        // request is pending.
        sendButton.setEnabled(false);
        // Passing this activity scopes the listener to it, so the result is not delivered after
        // the activity stops.
        FirebaseAuth.getInstance().sendPasswordResetEmail(email).addOnCompleteListener(this, task -> {
            sendButton.setEnabled(true);
            if (task.isSuccessful()) {
                Toast.makeText(context, "A password reset link has been sent to " + email, Toast.LENGTH_LONG).show();
                returnToChooser();
            } else {
                // A failed task without an exception adds no reason to the alert.
                String reason = task.getException() != null ? task.getException().getMessage() : "";
                CommonUtils.showAlert(context, "Could not send the password reset link. " + reason);
            }
        });
    }

    private void returnToChooser() {
        startActivity(new Intent(context, ChooserActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back starts ChooserActivity again rather than returning to the previous screen, because
        // the screen that opened this one has already closed.
        returnToChooser();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToChooser();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
