/*
 * Receives the result of DatabaseCleaner and reports it on the UI thread. Both outcomes close the
 * progress dialog opened by DatabaseCleanDialog and show a toast. On success it also shows a
 * dialog that can only be closed with OK, which restarts at the splash screen and kills the
 * process.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;

import app.core.DatabaseCleaner;

public class CleanCallback implements DatabaseCleaner.CleanupCallback {

    private final Activity activity;
    private final Context context;

    public CleanCallback(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onError(String message) {
        // runOnUiThread lets these callbacks work whichever thread the cleaner calls them from.
        activity.runOnUiThread(() -> {
            ProgressDialogHelper.dismissProgress();
            Toast.makeText(context, "Error cleaning database: " + message, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(() -> {
            ProgressDialogHelper.dismissProgress();
            Toast.makeText(context, "Database cleaned successfully", Toast.LENGTH_SHORT).show();

            // Ask the user to restart the app
            new AlertDialog.Builder(activity)
                    .setTitle("Database Cleaned")
                    .setMessage("The database has been successfully cleaned. Please restart the app manually for the changes to take effect.")
                    .setPositiveButton("OK", (dialog, which) -> {
                        // Go to the splash screen as the initial app screen
                        Intent intent = new Intent(activity, SplashActivity.class);
                        // These flags start the splash screen as the root of a new task and clear
                        // the old stack; killing the process right after means no in-memory state
                        // from before the clean survives.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);

                        // Terminate the current process
                        android.os.Process.killProcess(android.os.Process.myPid());
                    })
                    .setCancelable(false)
                    .show();
        });
    }
}
