/*
 * Runs license key redemption. openLicenseDialog asks for a key, and a non-empty key entered while
 * online starts a background fetch of the current time. The result is posted back to the main
 * thread, where it sets the expiry date and starts a lookup of the key among promoCode entries. A
 * matching entry that is unused, not expired and fits the user's registration type adds its days
 * and views, and saveLicenseRecord records them for the user and marks the key consumed.
 * licenseKey, expiryDate and remainingDays are fields shared by these steps, so they depend on
 * this call order.
 */
package app.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.b_2;
import eh.c_2;
import eh.d_2;
import eh.g_2;
import eh.p_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

public class LicenseManager {
    final private PreferenceStore prefs = new PreferenceStore();
    final private Context context;
    private ProgressDialog progressDialog;
    /**
     * licenseKey is set on submit and expiryDate from the fetched time; validFrom and validUntil
     * are overwritten from each entry the lookup returns.
     */
    private String licenseKey, validFrom, validUntil, expiryDate;
    /**
     * Reloaded from PREF_REMAINING_DAYS at the start of each check, then increased by the key's
     * days.
     */
    private int remainingDays;
    final private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.ENGLISH);
    /**
     * Used both to format expiryDate and to parse validUntil, so the expiry comparison works at
     * day precision.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    public LicenseManager(Context context) {
        this.context = context;
    }

    /**
     * Maps a key's day count to a view allowance read from preferences, with built-in defaults:
     * 1–30 days gives 20, 31–90 gives 80, 91–180 gives 200 and above 180 gives 500. Zero or
     * negative days return 0. For example, days = 45 takes the second branch and returns 80 unless
     * PREF_THREE_MONTH_PROFILE_VIEW_COUNT holds another value.
     */
    public int calculateViewCount(int days) {
        String viewCount = "0";
        if (days > 0 && days <= 30)
            viewCount = prefs.getString2(context, "PREF_ONE_MONTH_PROFILE_VIEW_COUNT", "20");
        else if (days > 30 && days <= 90)
            viewCount = prefs.getString2(context, "PREF_THREE_MONTH_PROFILE_VIEW_COUNT", "80");
        else if (days > 90 && days <= 180)
            viewCount = prefs.getString2(context, "PREF_SIX_MONTH_PROFILE_VIEW_COUNT", "200");
        else if (days > 180)
            viewCount = prefs.getString2(context, "PREF_TWELVE_MONTH_PROFILE_VIEW_COUNT", "500");
        // Throws NumberFormatException if a stored preference is not a plain integer; callers
        // catch it per entry.
        return Integer.parseInt(viewCount);
    }

    /**
     * Returns at once when FirebaseAuth has no current user. Otherwise it passes the expiry date,
     * day total, installation type and view count through D under UserEventDay, UserRegDays,
     * UserInstallationType and UserViewContacts for the user's ID. It sets the activation
     * preference and gives the key's promoCode entry its IsConsumed, Used_By, USER_UID and
     * Used_Date values.
     */
    private void saveLicenseRecord(d_2 dbRef, String userExpiryDate, String remainingDaysStr, String viewCountStr, String installationType, boolean isMangalik, String consumedKey) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().f();
        if (firebaseUser == null) return;
        String userUid = firebaseUser.b2();

        d_2 userRef = dbRef.w(AppConstants.users).w(userUid);
        userRef.w("UserEventDay").D(userExpiryDate);
        userRef.w("UserRegDays").D(remainingDaysStr);
        userRef.w("UserInstallationType").D(installationType);
        userRef.w("UserViewContacts").D(viewCountStr);

        // Callers pass true only for type "1" keys, so only those reach the UserNotes value
        // "admin".
        if (isMangalik) {
            userRef.w("UserNotes").D("admin");
        }

        prefs.putBoolean(context, PreferenceStore.prefActivateLicenseKey, true);
        // Holds the book ID currently in MainActivity.currentBookId, recorded as the key's user.
        String usedByType = MainActivity.currentBookId;

        // consumedKey is the key of the matched entry, not the text the user typed.
        d_2 promoRef = dbRef.w(AppConstants.promoCode).w(consumedKey);
        promoRef.w("IsConsumed").D("true");
        promoRef.w("Used_By").D(usedByType);
        promoRef.w("USER_UID").D(userUid);
        promoRef.w("Used_Date").D(userExpiryDate);
    }


    /**
     * Shows a non-cancelable progress dialog, then runs the time fetch on a new single-thread
     * executor so the network call stays off the main thread.
     */
    private void validateLicense() {
        showProgress("Validating license...");
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> fetchTimeInBackground());
    }

    /**
     * Reads only the first line of the response and trims it; an empty response returns null. Any
     * exception (bad URL, no connection) returns a JSON string holding the device clock in
     * dateTimeFormat's pattern, so the check goes on using device time.
     */
    private String fetchServerTime(String urlString) {
        try {
            URL url = new URL(urlString);
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            String response = in.readLine();
            return response != null ? response.trim() : null;
        } catch (Exception e) {
            e.printStackTrace();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.ENGLISH);
            return "{\"time\":\"" + dateFormat.format(new Date()) + "\"}";
        }
    }

    /**
     * A null result or a missing or unparsable "time" field ends the check with no message; the
     * progress dialog is already gone by then. Otherwise the time becomes expiryDate as
     * dd-MM-yyyy, and a listener is registered for the promoCode lookup on "key" with licenseKey.
     */
    private void verifyLicenseResponse(String response) {
        if (response == null) return;

        try {
            JSONObject jsonObject = new JSONObject(response);
            String timeStr = jsonObject.getString("time");
            Date serverDate = dateTimeFormat.parse(timeStr);
            expiryDate = dateFormat.format(serverDate);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Reloading here makes each check start from the stored total, not from a sum left by an
        // earlier check.
        remainingDays = prefs.getInt2(context, "PREF_REMAINING_DAYS", 0);
        d_2 dbRef = g_2.c().f();

        dbRef.w(AppConstants.promoCode).l("key").h(licenseKey).c(new p_2() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {
                // The false branch of c() is reported as an invalid key and ends the check before
                // any entry is read.
                if (!dataSnapshot.c()) {
                    CommonUtils.showAlert(context, "This License Key is not valid.");
                    return;
                }

                // A missing user, a used key or an expired key stops the loop; other outcomes go on to the next entry
                for (b_2 validSnapshot : dataSnapshot.d()) {
                    try {
                        // The sign-in test runs per entry inside the try, so a missing user ends
                        // the loop with its own alert.
                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().f();
                        if (firebaseUser == null) {
                            CommonUtils.showAlert(context, "User not logged in.");
                            return;
                        }

                        String key = validSnapshot.e();
                        String consumed = String.valueOf(validSnapshot.b("IsConsumed").g());
                        validFrom = String.valueOf(validSnapshot.b("days").g());
                        String keyType = String.valueOf(validSnapshot.b("type").g());
                        validUntil = String.valueOf(validSnapshot.b("validityUntil").g());

                        // The comparison ignores case, so "TRUE" and "True" also count as used.
                        if ("true".equalsIgnoreCase(consumed)) {
                            CommonUtils.showAlert(context, "This License Key is already used.");
                            return;
                        }

                        // Only a validityUntil strictly earlier than expiryDate is rejected, so a
                        // key valid until the same day is accepted. An unparsable date throws into
                        // the catch below.
                        if (dateFormat.parse(validUntil).before(dateFormat.parse(expiryDate))) {
                            CommonUtils.showAlert(context, "The validity of this License Key expired on " + validUntil);
                            return;
                        }

                        // The key's "days" field, held in validFrom, is what gets added. For
                        // example, 10 stored days and a 30-day key give 40, and
                        // calculateViewCount(30) adds 20 views to the stored count.
                        int days = Integer.parseInt(validFrom);
                        remainingDays += days;
                        int currentViews = prefs.getInt2(context, "PREF_USER_VIEW_PROFILES_CONTACT", 0);
                        int newViews = currentViews + calculateViewCount(days);
                        boolean isMangalik = prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false);

                        // Type "0" is accepted only when prefUserWithBookId is true and records
                        // installation type "B". Type "1" is accepted only when it is false and
                        // records "A" with the admin flag. Any other pairing, including an unknown
                        // type, gets the mismatch alert and the loop moves on.
                        if ("0".equals(keyType) && isMangalik) {
                            saveLicenseRecord(dbRef, expiryDate, String.valueOf(remainingDays), String.valueOf(newViews), "B", false, key);
                        } else if ("1".equals(keyType) && !isMangalik) {
                            saveLicenseRecord(dbRef, expiryDate, String.valueOf(remainingDays), String.valueOf(newViews), "A", true, key);
                        } else {
                            CommonUtils.showAlert(context, "This License Key does not match your Registration Type.");
                        }

                    } catch (Exception e) {
                        // A parse or number error in one entry shows a generic alert, and the loop
                        // continues with the next entry.
                        e.printStackTrace();
                        CommonUtils.showAlert(context, "Something went wrong.");
                    }
                }
            }

            @Override
            public void onCancelled(c_2 error) {
            }
        });
    }


    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the executor thread. The result is posted to the context's main looper because the
     * dialogs and alerts that follow must run on the UI thread.
     */
    private void fetchTimeInBackground() {
        String result = fetchServerTime("https://secure.geonames.org/timezoneJSON?lat=18.5204&lng=73.8567&username=GEONAMES_USERNAME");
        new Handler(context.getMainLooper()).post(() -> onTimeFetched(result));
    }


    /**
     * The progress dialog closes before verification, so the lookup runs with no progress shown.
     */
    private void onTimeFetched(String result) {
        dismissProgress();
        verifyLicenseResponse(result);
    }

    /**
     * Done hands the edit1 field of the inflated layout to onLicenseSubmitted; Cancel only closes
     * the dialog.
     */
    private void buildLicenseDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_custom_chnage_admin, null);
        alertDialogBuilder.setView(dialogView);

        final EditText editText = dialogView.findViewById(R.id.edit1);

        alertDialogBuilder.setTitle(com.razorpay.R.string.app_name);
        alertDialogBuilder.setMessage("Enter your 8 digit license key here.");

        alertDialogBuilder.setPositiveButton("Done", (dialog, which) -> onLicenseSubmitted(editText, dialog, which));
        alertDialogBuilder.setNegativeButton("Cancel", (dialog, which) -> {
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void onLicenseSubmitted(EditText editText, DialogInterface dialog, int which) {
        // The key is trimmed and lower-cased, so the lookup can only match entries stored in lower
        // case.
        licenseKey = editText.getText().toString().trim().toLowerCase();
        if (!licenseKey.isEmpty()) {
            if (CommonUtils.isOnlineCheck(context, false)) {
                validateLicense();
            } else {
                CommonUtils.showAlert(context, context.getString(R.string.internet_not_available));
            }
        } else {
            CommonUtils.showAlert(context, "Please enter a valid License Key.");
        }
    }


    /**
     * Creates a new dialog on each call; setCancelable(false) stops the back button from closing
     * it, so only dismissProgress hides it.
     */
    private void showProgress(String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Public entry point of the license flow; every other step is private.
     */
    public void openLicenseDialog(){
        buildLicenseDialog();
    }
}
