/*
 * Empties the local user, allocation, meeting and contact tables, then resets the preferences
 * marking a table as received and as already assigned to a coordinator. It reports the outcome to
 * the caller through CleanupCallback.
 */
package app.core;

import android.content.Context;

import app.config.MasterDbHelper;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.util.PreferenceStore;

public class DatabaseCleaner {

    /**
     * onSuccess follows the last delete and preference reset; any exception on the way is passed
     * to onError with its message, which may be null.
     */
    public interface CleanupCallback {
        void onSuccess();

        void onError(String errorMessage);
    }

    public static void clearLocalData(Context context, CleanupCallback callback) {
        try {
            SQLiteDatabase db = MasterDbHelper.getInstance().getWritableDb();

            // The deletes run one by one with no transaction, so a failure partway leaves earlier
            // tables empty and later ones untouched.
            db.execSQL("DELETE from MeltavioPresentUser;");
            db.execSQL("DELETE from " + MasterDbHelper.tableAllocationTable + ";");
            db.execSQL("DELETE from MeetingRequestSent;");
            db.execSQL("DELETE from MeetingRequestReceived;");
            db.execSQL("DELETE from MeetingMyReceivedDay;");
            db.execSQL("DELETE from MyAcceptedMeetings;");
            db.execSQL("DELETE from MeetingDeclinedByMe;");
            db.execSQL("DELETE from MeetingDeclinedByThem;");
            db.execSQL("DELETE from DetailedContacts;");

            PreferenceStore prefs = new PreferenceStore();
            prefs.putBoolean(context, "PREF_IS_TABLE_RECEIVED", false);
            prefs.putBoolean(context, PreferenceStore.prefCoordinatorTableAlreadyAssigned, false);

            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }
}
