package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.config.MasterDbHelper;
import app.util.AppConstants;
import app.util.CommonUtils;

/**
 * Copies the profiles that viewed this user's profile (ProfilesViewed/<book id>/ViewedByThem,
 * written by CandidateViewPagerActivity on the viewer's side) into the local ViewedMyProfile
 * table that the "Profile Visitors" tab lists. The table is created when the local database does
 * not have it yet. The callback is called from a background thread.
 */
public class ViewedProfileSync {

    public interface ViewedSyncCallback {
        void onSuccess();

        void onFailure(String error);
    }

    public static void syncViewedProfiles(final Context context, String bookId, final ViewedSyncCallback callback) {
        if (bookId == null || bookId.isEmpty()) {
            callback.onFailure("No book id");
            return;
        }
        FirebaseDatabase.getInstance().getReference(AppConstants.profilesViewed)
                .child(bookId)
                .child(AppConstants.viewedByThem)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        new Thread(() -> saveVisitors(context, dataSnapshot, callback)).start();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        callback.onFailure(databaseError.getMessage());
                    }
                });
    }

    private static void saveVisitors(Context context, DataSnapshot dataSnapshot, ViewedSyncCallback callback) {
        try {
            MasterDbHelper databaseHelper = MasterDbHelper.getInstance();
            if (!databaseHelper.tableExists("ViewedMyProfile")) {
                databaseHelper.getWritableDb().execSQL(MasterDbHelper.viewedMyProfileTableSql);
            }
            for (DataSnapshot visitor : dataSnapshot.getChildren()) {
                String visitorId = visitor.getKey();
                if (!CommonUtils.isRecordExists(context, visitorId, "ViewedMyProfile")) {
                    CommonUtils.insertMyId("ViewedMyProfile", visitorId);
                }
            }
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFailure("" + e.getMessage());
        }
    }
}
