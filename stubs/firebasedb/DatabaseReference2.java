// Stand-in for Firebase Realtime Database's FirebaseDatabase under the mangled name the app uses
// (firebasedb.DatabaseReference2): getChild(path) hands on to getReference(path) of
// com.google.firebase.database.FirebaseDatabase.
package firebasedb;

import com.google.firebase.database.FirebaseDatabase;

public abstract class DatabaseReference2 extends eh.g_2 {
    public static FirebaseDatabase getInstance() {
        return FirebaseDatabase.getInstance();
    }

    /** getReference(path) */
    public com.google.firebase.database.DatabaseReference getChild(String path) {
        return getReference(path);
    }
}
