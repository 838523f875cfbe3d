package com.melvenix.vadhuvarsuchak.zoom.code;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.math.BigInteger;
import java.security.SecureRandom;

import app.util.CommonUtils;
import app.util.PreferenceStore;

/**
 * Links the user's meeting account: the button opens the account's authorisation page in the
 * browser. After the user allows access, the page redirects to the zoom_oauth_redirect_uri
 * setting with ?code=...&state=..., which SplashActivity receives and exchanges for the tokens.
 */
public class ZoomLinkActivity extends AppCompatActivity {
    Button btnZoomLink;

    /** The state sent with the last authorisation request, which the redirect must bring back. */
    public static final String PREF_OAUTH_STATE = "PREF_ZOOM_OAUTH_STATE";

    /**
     * The authorisation page from the zoom_oauth_authorize_url setting, asking for a code for this
     * app's client id and redirect, with a new random state.
     */
    private Uri getAuthorizeUri() {
        String state = new BigInteger(130, new SecureRandom()).toString(32);
        new PreferenceStore().putString(this, PREF_OAUTH_STATE, state);
        return Uri.parse(getString(R.string.zoom_oauth_authorize_url)).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", getString(R.string.zoom_oauth_client_id))
                .appendQueryParameter("redirect_uri", getString(R.string.zoom_oauth_redirect_uri))
                .appendQueryParameter("state", state)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_link);

        btnZoomLink = (Button) findViewById(R.id.btn_zoom_link);
        btnZoomLink.setOnClickListener(view -> {
            if (CommonUtils.isOnlineCheck(this, false)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, getAuthorizeUri()));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Install a web browser to link your Zoom account.", Toast.LENGTH_LONG).show();
                }
            } else {
                CommonUtils.showAlert(this, getString(R.string.internet_not_available));
            }
        });
    }
}
