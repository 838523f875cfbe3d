/*
 * Checks connectivity, reads the allocation node once, and on a new thread replaces the local
 * table with it inside one transaction. The old rows are deleted in the same transaction as the
 * inserts. A failure therefore rolls back to the previous allocations instead of leaving the table
 * empty or half filled. Success is reported only after the transaction has ended, so a caller that
 * reads the table then sees the new rows.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.ContentValues;
import android.content.Context;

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
 * Replaces the local TableAllocation table (myid, tableallocated) with the allocations stored at
 * Tables/TableAllocatedToCandidates/<book id> = <table number>. The callback is called from a
 * background thread.
 */
public class TableAllocationSync {

    public interface TableSyncCallback {
        void onSuccess();

        void onFailure(String error);
    }

    public static void syncTableAllocations(Context context, final TableSyncCallback callback) {
        if (!CommonUtils.isOnlineCheck(context, false)) {
            // When offline, the sync stops before any Firebase read and the local table is
            // unchanged.
            callback.onFailure("No internet connection");
            return;
        }
        FirebaseDatabase.getInstance().getReference(AppConstants.tables)
                .child(AppConstants.tableAllocatedToCandidates)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        new Thread(() -> saveAllocations(dataSnapshot, callback)).start();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        callback.onFailure(databaseError.getMessage());
                    }
                });
    }

    private static void saveAllocations(DataSnapshot dataSnapshot, TableSyncCallback callback) {
        SQLiteDatabase db;
        try {
            db = MasterDbHelper.getInstance().getWritableDb();
        } catch (Exception e) {
            // If the database cannot be opened, failure is reported and no transaction is started.
            callback.onFailure("" + e.getMessage());
            return;
        }
        boolean saved = false;
        db.beginTransaction();
        try {
            db.delete(MasterDbHelper.tableAllocationTable, null, null);
            for (DataSnapshot allocation : dataSnapshot.getChildren()) {
                Object table = allocation.getValue();
                // Entries with no value are skipped. An allocation value such as 12 is stored as
                // the text "12" under its key.
                if (table == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(MasterDbHelper.myIdColumn, allocation.getKey());
                values.put(MasterDbHelper.tableAllocatedColumn, String.valueOf(table));
                db.insert(MasterDbHelper.tableAllocationTable, null, values);
            }
            // Without this call, endTransaction rolls back both the delete and the inserts.
            db.setTransactionSuccessful();
            saved = true;
        } catch (Exception e) {
            callback.onFailure("" + e.getMessage());
        } finally {
            db.endTransaction();
        }
        // When saved is false, onFailure has already been called, so each run reports once.
        if (saved) {
            callback.onSuccess();
        }
    }
}
