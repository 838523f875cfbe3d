// Stand-in for Firebase Realtime Database's FirebaseDatabase under the shrunk name the app calls
// (eh.g_2): each shrunk member hands on to com.google.firebase.database.FirebaseDatabase.
package eh;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public abstract class g_2 {
    public abstract DatabaseReference getReference();

    public abstract DatabaseReference getReference(String path);

    /** getInstance */
    public static FirebaseDatabase c() {
        return FirebaseDatabase.getInstance();
    }

    /** getReference() */
    public DatabaseReference f() {
        return getReference();
    }

    /** getReference(path) */
    public DatabaseReference g(String path) {
        return getReference(path);
    }
}
