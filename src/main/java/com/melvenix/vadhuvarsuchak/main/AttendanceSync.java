/*
 * Reads the whole attendance node once from Firebase, then writes each record into the local table
 * on a new thread, so the database work stays off the listener's thread. Each record with a book
 * id first has its local row deleted by a case-insensitive match. Unless the status is absent, the
 * row is then inserted again with the status as its type, so one id never gets two rows from a
 * record. Records missing from the snapshot keep their local rows, and the callback gets one
 * result: success after all records, or failure.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.Activity;
import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.config.MasterDbHelper;
import app.util.AppConstants;
import app.util.CommonUtils;

/**
 * Reloads the attendance recorded at the registration desk (RegistrationConfirmation/<book id>
 * with BookID and AttendanceStatus) into the local MeltavioPresentUser table. A status of "0"
 * (absent) removes the local row; any other status is stored as the row's type. The callback is
 * called from a background thread.
 */
public class AttendanceSync {

    public interface AttendanceSyncCallback {
        void onSuccess();

        void onFailure(String error);
    }

    public void fetchAttendance(Activity activity, final AttendanceSyncCallback callback) {
        FirebaseDatabase.getInstance().getReference(AppConstants.registrationConfirmation)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The local writes run off the main thread.
                        new Thread(() -> saveAttendance(dataSnapshot, callback)).start();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // A cancelled read reports the database's own message and writes nothing
                        // locally.
                        callback.onFailure(databaseError.getMessage());
                    }
                });
    }

    private void saveAttendance(DataSnapshot dataSnapshot, AttendanceSyncCallback callback) {
        try {
            SQLiteDatabase db = MasterDbHelper.getInstance().getWritableDb();
            for (DataSnapshot record : dataSnapshot.getChildren()) {
                Object bookId = record.child("BookID").getValue();
                Object status = record.child("AttendanceStatus").getValue();
                // Records without a BookID are skipped, so they neither delete nor insert.
                if (bookId == null) {
                    continue;
                }
                String myId = String.valueOf(bookId);
                // Example: BookID "ab12" with status 2 deletes any row whose myid upper-cases to
                // "AB12", then inserts myid "ab12" with type "2". A status of "0", or no status,
                // stops after the delete.
                db.delete("MeltavioPresentUser", "upper(myid) = ?", new String[]{myId.toUpperCase()});
                if (status != null && !"0".equals(String.valueOf(status))) {
                    ContentValues values = new ContentValues();
                    values.put("myid", myId);
                    values.put("type", String.valueOf(status));
                    db.insert("MeltavioPresentUser", null, values);
                }
                CommonUtils.logDebug("AttendanceSync", myId + " -> " + status);
            }
            callback.onSuccess();
        } catch (Exception e) {
            // A null exception message becomes the text "null". Records handled before the
            // exception stay written.
            callback.onFailure("" + e.getMessage());
        }
    }
}
