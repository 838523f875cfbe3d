// Stand-in for Firebase Realtime Database's DatabaseReference under the shrunk name the app calls
// (eh.d_2): each shrunk member hands on to the real-named member that
// com.google.firebase.database.DatabaseReference carries out.
package eh;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;

import java.util.Map;

public abstract class d_2 extends Query {
    public abstract DatabaseReference child(String path);

    public abstract Task<Void> setValue(Object value);

    public abstract void setValue(Object value, DatabaseReference.CompletionListener listener);

    public abstract Task<Void> removeValue();

    public abstract Task<Void> updateChildren(Map<String, Object> update);

    public abstract void runTransaction(Transaction.Handler handler);

    /** removeValue */
    public Task<Void> A() {
        return removeValue();
    }

    /** runTransaction */
    public void B(o_2.b_2 handler) {
        runTransaction(handler);
    }

    /** setValue */
    public Task<Void> D(Object value) {
        return setValue(value);
    }

    /** setValue with a completion listener */
    public void E(Object value, DatabaseReference.CompletionListener listener) {
        setValue(value, listener);
    }

    /** updateChildren */
    public Task<Void> G(Map<String, Object> update) {
        return updateChildren(update);
    }

    /** child */
    public DatabaseReference w(String path) {
        return child(path);
    }
}
