/*
 * Shows at most one modal progress dialog at a time through a static field shared by showProgress
 * and dismissProgress.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

public class ProgressDialogHelper {
    public static AlertDialog progressDialog;

    public static void showProgress(Context ctx, String message) {
        // Dismissing a dialog that is already showing keeps a second call from stacking dialogs
        // and losing the reference to the first.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder((ctx));
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dialog_progress, null);
        TextView progressMessage = (TextView) dialogView.findViewById(R.id.progress_message);
        ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
        progressMessage.setText(message);
        progressDialogBuilder.setView(dialogView);
        // Back presses and outside touches cannot close it, so each showProgress must be paired
        // with dismissProgress.
        progressDialogBuilder.setCancelable(false);
        progressDialog = progressDialogBuilder.create();
        progressDialog.show();
    }

    public static void dismissProgress() {
        // Does nothing when no dialog was ever created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
