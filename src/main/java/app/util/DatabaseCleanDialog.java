/*
 * Asks for confirmation before clearing local data. On Yes it opens the progress dialog that
 * CleanCallback later dismisses and hands DatabaseCleaner a CleanCallback bound to this activity;
 * No just closes the dialog.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.core.DatabaseCleaner;

public class DatabaseCleanDialog {

    public static void showCleanConfirmation(Activity activity) {
        // The application context only backs the toasts; the dialogs still need the activity
        // itself.
        final Context context = activity.getApplicationContext();
        new AlertDialog.Builder(activity)
                .setTitle("Clean Database")
                .setMessage("This will clean all local database data. The app will need to be restarted. Continue?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    ProgressDialogHelper.showProgress(activity, "Cleaning database...");

                    CleanCallback cleanCallback = new CleanCallback(activity, context);
                    DatabaseCleaner.clearLocalData(activity, cleanCallback);
                })
                .setNegativeButton("No", null)
                .show();
    }
}
