package com.melvenix.vadhuvarsuchak.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.util.CommonUtils;
import app.util.DataUtils;

import com.melvenix.vadhuvarsuchak.editprofile.RegisterNewProfileActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

/**
 * The start screen of a signed-out user: log in with a book id, register or sign in as an
 * organiser by email, or submit a new profile. Each of those screens comes back here on Back, so
 * this screen closes when it opens one. Opening it also starts a (not forced) sync of the local
 * candidate data, which the login needs to check a book id.
 */
public class ChooserActivity extends AppCompatActivity {

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        context = this;

        if (!CommonUtils.isDebuggable(context)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        DataUtils.startSync(context, "ChooserActivity", false);

        findViewById(R.id.btn_chooser_login).setOnClickListener(view -> open(LoginActivity.class));
        findViewById(R.id.btn_chooser_register).setOnClickListener(view -> open(RegisterActivity.class));
        findViewById(R.id.btn_chooser_new_profile).setOnClickListener(view -> open(RegisterNewProfileActivity.class));
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(context, screen));
        finish();
    }
}
