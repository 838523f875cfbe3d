/*
 * Shows a full-screen splash and, after two seconds on a background thread, opens MainActivity or
 * ChooserActivity depending on whether FirebaseAuth's f() returns null. It also handles the Zoom
 * OAuth redirect that brings the user back to this activity. onCreate prepares preMeetingService
 * and credentialsHandler, but only when the network is up. onResume needs both of them to trade
 * the redirect's code for a token, after first checking the returned state against the value saved
 * under ZoomLinkActivity.PREF_OAUTH_STATE. After a token is stored, requestZAK fires two requests,
 * and their results arrive in onZakReceived and onZoomUserReceived.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.ConfigWriter;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.DataUtils;
import app.util.PreferenceStore;

import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.TokenCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;
import com.melvenix.vadhuvarsuchak.zoom.code.ZoomLinkActivity;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.melvenix.vadhuvarsuchak.zoom.utils.PreMeetingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.b_2;
import eh.c_2;
import eh.d_2;
import eh.g_2;
import eh.p_2;

import java.util.Objects;

import us.zoom.sdk.ZoomSDK;

/**
 * Display the splash screen for this app.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Set by the splash thread from FirebaseAuth and checked there to choose the next screen.
     */
    private FirebaseUser firebaseUser;
    /**
     * Set true when credentialsHandler already holds a token at startup, or when a login result of
     * 0 arrives.
     */
    private boolean zoomLinked = false;
    ZoomSDK zoomSdk;
    PreMeetingService preMeetingService;
    CredentialsHandler credentialsHandler;
    ZoomUser zoomUser;
    PreferenceStore prefs;
    Context context;
    private String pendingText = "";
    private String pendingValue = "";

    /**
     * Treats 0 as success and any other value as failure. Redirect failures pass 100, so the toast
     * reads "Failed to link Zoom. Error: 100" and zoomLinked stays as it was. On success it also
     * warns if the Zoom SDK reports that it is not initialized; an exception from that check is
     * only logged.
     */
    private void onZoomSDKLoginResult(long result) {
        if (result != 0) {
            Toast.makeText(this, "Failed to link Zoom. Error: " + result, Toast.LENGTH_LONG).show();
            return;
        }

        zoomLinked = true;
        Toast.makeText(this, "Zoom account linked successfully.", Toast.LENGTH_LONG).show();
        try {
            if(!ZoomSDK.getInstance().isInitialized()){
                Toast.makeText(this, "Failed to initialize Zoom services", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            Log.d("SplashActivity",e.toString());
        }
    }
    /**
     * Runs only after the new token has been stored in credentialsHandler. The two requests are
     * sent back to back, and nothing orders their callbacks relative to each other.
     */
    private void requestZAK() {
        preMeetingService.requestZak(this::onZakReceived);
        preMeetingService.getUser(this::onZoomUserReceived);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Removing title bar and notification bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = new PreferenceStore();
        // Comes after requestWindowFeature, which Android accepts only before any content view is
        // set.
        setContentView(R.layout.activity_splash);
        context = this;

        ConfigWriter cw = new ConfigWriter();
        cw.writeValue(AppConstants.serverSyncTime, "PREF_CHANGE_SERVER_SYNC_TIME ", "21600");

        // Navigate the user to the appropriate activity.
        routeAfterSplash();

        // FLAG_SECURE makes Android treat the window as secure content, which blocks screenshots
        // and non-secure displays; it is applied only in non-debuggable builds.
        if (!CommonUtils.isDebuggable(context))
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Without a network, preMeetingService and credentialsHandler stay null, so a later OAuth
        // redirect in onResume is reported as failure code 100.
        if(CommonUtils.isNetworkConnected(context))
        {
            try {
                CredentialsHandler.getInstance().init(getApplicationContext()); // Initializes CredentialsHandler
                zoomSdk = ZoomSDK.getInstance();
                preMeetingService = new PreMeetingService();
                credentialsHandler = CredentialsHandler.getInstance();

                // A token that was stored earlier counts as linked without a new login.
                if (credentialsHandler != null && credentialsHandler.getToken() != null) zoomLinked = true;


            } catch (Exception e) {
                Log.e("SplashActivity", "Error initializing Zoom SDK: " + e.getMessage());
                // Any failure while setting up the Zoom helpers leaves the account marked as
                // unlinked.
                zoomLinked = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // The query may carry the authorization code, so it is left out of the log
            Log.d("OAuth", uri.buildUpon().clearQuery().build().toString());
        }
        // Only redirects whose full URI string starts with the redirect page are handled; any
        // other launch data is ignored here.
        if (uri != null && uri.toString().startsWith("https://app.example/zoomredirect1.php")) {
            String code = uri.getQueryParameter("code");

            // Handle successful redirect (Access Token request)
            if(code != null) {
                Log.d("OAuth", "Here is the authorization code!");
                // The token exchange needs both helpers from onCreate, so a redirect that arrives
                // without them is reported as a failure.
                if (preMeetingService == null || credentialsHandler == null) {
                    onZoomSDKLoginResult(100L);
                    return;
                }
                // Only a code that comes back with the state ZoomLinkActivity sent is used, once.
                String state = prefs.getString2(this, ZoomLinkActivity.PREF_OAUTH_STATE, "");
                // The saved state is cleared before it is compared, so replaying the same redirect
                // finds an empty stored state and fails.
                prefs.putString(this, ZoomLinkActivity.PREF_OAUTH_STATE, "");
                // Example: saved "k9" with a redirect state of "k9" passes. A redirect without a
                // state parameter gives null, so equals fails and the result is 100.
                if (state.isEmpty() || !state.equals(uri.getQueryParameter("state"))) {
                    onZoomSDKLoginResult(100L);
                    return;
                }
                // The callback stores the access and refresh tokens, then requests the ZAK and
                // user, then reports success. A null token is reported as 100.
                preMeetingService.requestToken(code, new TokenCallback() {
                    @Override
                    public void onCallback(String newToken, String refreshToken) {
                        if (newToken != null) {
                            credentialsHandler.setToken(newToken, refreshToken);
                            requestZAK();
                            onZoomSDKLoginResult(0L);
                        } else {
                            onZoomSDKLoginResult(100L);
                        }
                    }
                });
                // Returning here keeps the error branch below from also running for a redirect
                // that carried a code.
                return;
            }

            // Handle unsuccessful redirect (Error)
            if(uri.getQueryParameter("error") != null) {
                // A redirect with an error and no code reports failure, then logs the error text,
                // which the enclosing check has just shown to be non-null.
                onZoomSDKLoginResult(100L);
                Log.d("OAuth", Objects.requireNonNull(uri.getQueryParameter("error")));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Waits two seconds, then opens MainActivity if a user is signed in,
     * otherwise ChooserActivity.
     */
    public final void routeAfterSplash() {
        // The wait happens off the main thread so the splash layout stays on screen during the two
        // seconds.
        Thread splashTimer = new Thread() {
            @Override
            public void run() {
                try {
                    // The thread will sleep for 2000 milliseconds
                    sleep(2000);
                    try {
                        // get authentication reference
                        firebaseUser = FirebaseAuth.getInstance().f();
                        // A non-null result updates the device entry, forwards notification extras
                        // and starts a sync before opening MainActivity. A null result opens
                        // ChooserActivity.
                        if(firebaseUser != null)
                        {
                            // is authenticated
                            updateDeviceStatus();
                            // The notification's title and message are handed on to
                            // MainActivity. url is copied only when present.
                            Intent intent = new Intent(context, MainActivity.class);
                            // Pass title and message to the intent with null checks
                            if(getIntent().getExtras() != null) {
                                String title = getIntent().getExtras().getString("title");
                                String message = getIntent().getExtras().getString("message");
                                String url = getIntent().getExtras().getString("url");
                                // title and message are copied even when they are null, so
                                // MainActivity receives the keys either way.
                                intent.putExtra("title", title);
                                intent.putExtra("message", message);
                                if(url != null) {
                                    intent.putExtra("url", url);
                                }
                            }
                            // trigger sync
                            DataUtils.startSync(context,"SplashActivity",false);
                            startActivity(intent);
                            // finish removes the splash from the back stack, so pressing back from
                            // the next screen does not return here.
                            finish();

                        }
                        else
                        {
                            Intent intent = new Intent(getBaseContext(), ChooserActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while routing closes the splash without opening another
                        // screen.
                        finish();
                    }

                } catch (Exception e) {
                    // An interrupted sleep is only printed, and no screen is opened.
                    e.printStackTrace();
                }
            }
        };

        // start thread
          splashTimer.start();
    }

    /**
     * Reads the signed-in user's record under AppConstants.users and looks for a child named
     * "Devices", then a device child named after this Android id. For each detail under that
     * device it compares the device's "UserIMEINumber" value with the Android id. When they match,
     * it builds paths for UserLastOnline and UserAppVersion and passes them values. Every failure
     * is swallowed.
     */
    public void updateDeviceStatus()
    {
        try {
            final FirebaseUser firebaseUser = FirebaseAuth.getInstance().f();

            d_2 mfirebaseDatabase = g_2.c().f();

            final String useridFromAuth = FirebaseAuth.getInstance().f().b2();

            mfirebaseDatabase.w(AppConstants.users).w(useridFromAuth).c(new p_2() {
                @Override
                public void onDataChange(b_2 dataSnapshot) {
                    try {
                        if (dataSnapshot.c()) {
                            for (b_2 dataSnapshot1 : dataSnapshot.d()) {


                                if (dataSnapshot1.e().contentEquals("Devices")) {
                                    for (b_2 dataSnapshot2 : dataSnapshot1.d()) {
                                        if (dataSnapshot2.e().contentEquals(CommonUtils.getAndroidId(context)))
                                        {
                                            // now check for details if exists
                                            for (b_2 dsp : dataSnapshot2.d()) {
                                                // The check below does not depend on dsp, so a
                                                // device entry with three children repeats the same
                                                // comparison three times.
                                                CommonUtils.logDebug(" Details in splash " + dsp.e(),dsp.g().toString());

                                                String UserDeviceUsageState = (String) dataSnapshot2.b("UserIMEINumber").g();
                                                CommonUtils.logDebug("UserDeviceUsageState",UserDeviceUsageState);


                                                if (UserDeviceUsageState.contentEquals(CommonUtils.getAndroidId(context)))
                                                {
                                                        // The last-online value is the epoch time in whole
                                                        // seconds as a string, for example 1234567 ms gives
                                                        // "1234".
                                                        mfirebaseDatabase.w(AppConstants.users).w(firebaseUser.b2()).w("Devices").
                                                                w(CommonUtils.getAndroidId(context)).
                                                                     w("UserLastOnline").D(""+System.currentTimeMillis()/1000);

                                                        mfirebaseDatabase.w(AppConstants.users).w(firebaseUser.b2()).w("Devices").
                                                                w(CommonUtils.getAndroidId(context)).
                                                                w("UserAppVersion").D("4.103.2505141155");
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A cancelled read is ignored.
                @Override
                public void onCancelled(c_2 firebaseError) {

                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native static String stringFromJNI();

    static {
        // Runs when the class is first loaded, so stringFromJNI can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * A null ZAK is ignored. The literal "error" shows a re-login message and leaves the stored
     * ZAK unchanged. Any other value is stored in credentialsHandler.
     */
    public final void onZakReceived(String zak) {

        if (zak != null) {
            if (zak.equals("error")) {
                Toast.makeText(this, "It looks like there was another login on a different device. Please, enter your credentials once again.", Toast.LENGTH_LONG).show();
                return;
            }

            Log.d("SplashActivity", "zak success");
            credentialsHandler.setZak(zak);

        }
    }

    public final void onZoomUserReceived(ZoomUser zoomUser) {
        // Stored even when null; only non-null users are logged.
        this.zoomUser = zoomUser;
        if(zoomUser != null) Log.d("SplashActivity", "user success");
    }
}
