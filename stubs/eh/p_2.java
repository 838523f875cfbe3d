// Stand-in for Firebase Realtime Database's ValueEventListener under the shrunk name the app
// implements (eh.p_2): the database calls the real-named methods, which hand on to the app's.
package eh;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public interface p_2 extends ValueEventListener {
    void onDataChange(b_2 snapshot);

    void onCancelled(c_2 error);

    @Override
    default void onDataChange(DataSnapshot snapshot) {
        onDataChange((b_2) snapshot);
    }

    @Override
    default void onCancelled(DatabaseError error) {
        onCancelled((c_2) error);
    }
}
