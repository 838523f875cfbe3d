/*
 * Logs out behind a YES/NO dialog, shown only while online. With no FirebaseAuth user, YES
 * restarts the app at once. Otherwise YES calls A() on this device's entry under the user's
 * Devices. When that task completes, with or without success, it calls FirebaseAuth's q(), resets
 * the login preferences, clears the app's user data and relaunches SplashActivity.
 */
package app.core;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.d_2;
import eh.g_2;

import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

public class LogoutHandler2 {
    private final Context context;
    private final PreferenceStore prefs;

    public LogoutHandler2(Context context) {
        this.context = context;
        this.prefs = new PreferenceStore();
    }

    public void confirmLogout() {
        // The connection check comes first, so no dialog opens while offline.
        if (!CommonUtils.isOnlineCheck(context, false)) {
            CommonUtils.showAlert(context, context.getString(R.string.internet_not_available));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("Do you really want to logout?");
        builder.setNeutralButton("NO", (dialog, which) -> {});
        builder.setPositiveButton("YES", this::onLogoutConfirmed);
        builder.setCancelable(false);
        builder.show();
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().f();
        if (null == currentUser) {
            restartApp();
            return;
        }

        d_2 firebaseDatabase = g_2.c().f();
        // Only the entry keyed by this device's Android ID is addressed, so entries for the user's
        // other devices are left as they are.
        String deviceId = CommonUtils.getAndroidId(context);
        String userId = currentUser.b2();

        firebaseDatabase.w(AppConstants.users)
                .w(userId)
                .w("Devices")
                .w(deviceId)
                .A()
                .addOnCompleteListener(this::onSignOutComplete);
    }

    /**
     * task is never inspected, so the cleanup below runs after both success and failure.
     */
    private void onSignOutComplete(Task<Void> task) {
        // The dialog is shown and dismissed within this same call, so it covers only the q() call.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        FirebaseAuth.getInstance().q();

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        prefs.putBoolean(context, "PREF_LOGIN_SUCESSFUL", false);
        prefs.putString(context, "PREF_USER_BOOKID", "");
        prefs.putString(context, "PREF_USER_NAME", "");

        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
        restartApp();
    }

    private void restartApp() {
        // makeRestartActivityTask clears the current task and starts SplashActivity as its new
        // root.
        Intent intent = Intent.makeRestartActivityTask(new Intent(context, SplashActivity.class).getComponent());
        context.startActivity(intent);
    }
}
