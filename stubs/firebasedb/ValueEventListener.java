// Stand-in for Firebase Realtime Database's ValueEventListener under the mangled name the app
// implements (firebasedb.ValueEventListener): the database calls the real-named methods, which hand
// on to the app's, whose parameters have the mangled types.
package firebasedb;

public interface ValueEventListener extends com.google.firebase.database.ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DataError error);

    @Override
    default void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
        onDataChange((DataSnapshot) snapshot);
    }

    @Override
    default void onCancelled(com.google.firebase.database.DatabaseError error) {
        onCancelled((DataError) error);
    }
}
