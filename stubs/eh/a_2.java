// Stand-in for Firebase Realtime Database's ChildEventListener under the shrunk name the app
// implements (eh.a_2): a = added, b = changed, c = moved (each with the previous child's key),
// d = removed; the database calls the real-named methods, which hand on to these.
package eh;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

public interface a_2 extends ChildEventListener {
    void a(b_2 snapshot, String previousChildName);

    void b(b_2 snapshot, String previousChildName);

    void c(b_2 snapshot, String previousChildName);

    void d(b_2 snapshot);

    void onCancelled(c_2 error);

    @Override
    default void onChildAdded(DataSnapshot snapshot, String previousChildName) {
        a(snapshot, previousChildName);
    }

    @Override
    default void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        b(snapshot, previousChildName);
    }

    @Override
    default void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        c(snapshot, previousChildName);
    }

    @Override
    default void onChildRemoved(DataSnapshot snapshot) {
        d(snapshot);
    }

    @Override
    default void onCancelled(DatabaseError error) {
        onCancelled((c_2) error);
    }
}
