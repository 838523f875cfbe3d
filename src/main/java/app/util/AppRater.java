/*
 * Shows a rate-this-app prompt once the app has been launched at least three times and three days
 * have passed since the first launch. A private preferences file named apprater keeps the launch
 * count, the first-launch time and an opt-out flag. showRatingPromptIfNeeded stores the package
 * and app name in static fields and then may call showRatingDialog, which reads them for its
 * message and its store link.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.razorpay.R;

public class AppRater {

    /**
     * Both fields stay empty until showRatingPromptIfNeeded runs, so calling showRatingDialog
     * first gives a message with no app name.
     */
    public static String appName = "";
    public static String packageName = "";

    public static String getPackageName() {
        return AppRater.packageName;
    }

    public static void showRatingPromptIfNeeded(final Context context) {

        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);

        // Only the No,Thanks button sets this flag; Remind me later changes nothing, so the dialog
        // returns on every later call that qualifies.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        final SharedPreferences.Editor editor = prefs.edit();

        // Remember package name and app name for the rating dialog
        AppRater.packageName = context.getPackageName();
        AppRater.appName = context.getString(R.string.app_name);

        // Increment launch counter
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        // Get date of first launch
        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }

        // Wait at least 3 launches and 3 days before opening
        if (launchCount >= 3L) {
            // 259200000 ms is 3 × 24 × 60 × 60 × 1000, or three days; with a first launch at time
            // T, any call from the third onward made at or after T plus three days shows the
            // dialog.
            if (System.currentTimeMillis() >= dateFirstLaunch + 259200000L) {
                showRatingDialog(context, editor);
            }
        }

        // The dialog does not block, so this commit saves the new count straight away; the
        // No,Thanks handler later commits again through the same editor.
        editor.commit();
    }

    public static void showRatingDialog(final Context context, final SharedPreferences.Editor editor) {

        String text = "If you enjoy using " + AppRater.appName
                + ", please take a moment to rate it. Thanks for your support!";

        final AlertDialog.Builder dialog_builder = new AlertDialog.Builder(context
                ,com.rishteydhaage.mumbaidigambarjainsamiti1.R.style.AppCompatAlertDialogStyle
        );
        dialog_builder.setMessage(text);

        dialog_builder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();
            }
        });

        dialog_builder
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                        paramDialogInterface.dismiss();
                    }
                });

        dialog_builder.setNegativeButton("No,Thanks",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        dialog.cancel();
                    }
                });
        dialog_builder.show();
    }
}
