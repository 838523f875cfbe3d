/*
 * Looks up the candidate's registration ID for a book ID through the master table's regId column.
 * It sends the stored installation type (default "C") and the current time to that ID's AppStatus
 * and LastOnline entries under usersBioData. A null or "NA" ID sends nothing and only logs a debug
 * line.
 */
package app.core;

import android.content.Context;

import eh.d_2;
import eh.g_2;

import app.config.MasterDbHelper;

import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

public class AppStatusUpdater {
    public static void updateAppStatus(Context context, String bookId) {
        PreferenceStore preferenceStore = new PreferenceStore();
        d_2 firebaseDatabase = g_2.c().f();
        String installationType = preferenceStore.getString2(context, "PREF_INSTALLATION_TYPE", "C");

        String regId = CommonUtils.getCandidateField(bookId, MasterDbHelper.regIdColumn, context);

        if (regId != null && !"NA".equals(regId)) {
            firebaseDatabase.w(AppConstants.usersBioData)
                    .w(regId)
                    .w("AppStatus")
                    .D(installationType);

            // Integer division drops the milliseconds, so 1234567 ms becomes 1234, passed as the
            // string "1234".
            firebaseDatabase.w(AppConstants.usersBioData)
                    .w(regId)
                    .w("LastOnline")
                    .D("" + (System.currentTimeMillis() / 1000));
        } else {
            CommonUtils.logDebug("Update Error", "Registration ID is null for book ID: " + bookId);
        }
    }
}
