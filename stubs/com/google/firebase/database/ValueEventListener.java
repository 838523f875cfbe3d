// Stand-in for Firebase Realtime Database's ValueEventListener: told the data at a location (or a
// query's selection) when it is added and whenever that data changes.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
