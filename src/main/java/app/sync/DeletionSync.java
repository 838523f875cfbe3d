package app.sync;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melvenix.vadhuvarsuchak.util.AppController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.config.MasterDbHelper;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

/**
 * Mirrors the local ShortListed table to ShortlistedProfiles/<my book id>, one child per
 * shortlisted id holding {id, status}. Other users' screens read "ADDED" entries there to show a
 * mutual match, so a removed profile is kept as "REMOVED" rather than deleted.
 */
public class DeletionSync {

    public static final String STATUS_ADDED = "ADDED";
    public static final String STATUS_REMOVED = "REMOVED";

    /**
     * Returns null when this user has no book id, as such users have no shortlist node.
     */
    private static DatabaseReference shortlistReference(Context context) {
        PreferenceStore prefs = new PreferenceStore();
        String myId = prefs.getString2(context, "PREF_USER_BOOKID", "");
        if (!prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false)
                || myId == null || myId.isEmpty()) {
            return null;
        }
        return FirebaseDatabase.getInstance().getReference(AppConstants.shortlistedProfiles).child(myId);
    }

    public static void addShortlist(String id) {
        setShortlisted(id, Boolean.TRUE);
    }

    public static void setShortlisted(String id, Boolean shortlisted) {
        DatabaseReference reference = shortlistReference(AppController.getAppContext());
        if (reference == null || id == null || id.isEmpty()) {
            return;
        }
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", id);
        entry.put("status", Boolean.TRUE.equals(shortlisted) ? STATUS_ADDED : STATUS_REMOVED);
        // Keyed by the upper-cased id, so an add and a later removal reach the same child.
        reference.child(id.toUpperCase()).setValue(entry);
    }

    /**
     * Marks one id as removed, or with all set, every entry of this user's shortlist.
     */
    public static void recordDeletion(String id, boolean all) {
        if (!all) {
            setShortlisted(id, Boolean.FALSE);
            return;
        }
        final DatabaseReference reference = shortlistReference(AppController.getAppContext());
        if (reference == null) {
            return;
        }
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot entry : dataSnapshot.getChildren()) {
                    reference.child(entry.getKey()).child("status").setValue(STATUS_REMOVED);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                CommonUtils.logDebug("DeletionSync", databaseError.getMessage());
            }
        });
    }

    /**
     * Marks as removed every "ADDED" entry whose id is no longer in the local ShortListed table,
     * e.g. one removed while the change could not be sent.
     */
    public static void syncDeletions(final Context context) {
        final DatabaseReference reference = shortlistReference(context);
        if (reference == null) {
            return;
        }
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                new Thread(() -> removeMissing(reference, dataSnapshot)).start();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                CommonUtils.logDebug("DeletionSync", databaseError.getMessage());
            }
        });
    }

    private static void removeMissing(DatabaseReference reference, DataSnapshot dataSnapshot) {
        HashSet<String> localIds = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = MasterDbHelper.getInstance().getWritableDb().rawQuery("SELECT myid FROM ShortListed", null);
            while (cursor.moveToNext()) {
                localIds.add(String.valueOf(cursor.getString(0)).toUpperCase());
            }
        } catch (Exception e) {
            // Without the local list nothing can be compared, so the remote entries stay as they are.
            CommonUtils.logDebug("DeletionSync", "" + e.getMessage());
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (DataSnapshot entry : dataSnapshot.getChildren()) {
            String id = entry.child("id").getValue(String.class);
            String status = entry.child("status").getValue(String.class);
            if (id != null && STATUS_ADDED.equals(status) && !localIds.contains(id.toUpperCase())) {
                reference.child(entry.getKey()).child("status").setValue(STATUS_REMOVED);
            }
        }
    }
}
