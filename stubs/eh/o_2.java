// Stand-in for Firebase Realtime Database's Transaction under the shrunk names the app uses (eh.o_2):
// b(data) = success, o_2.b_2 = Handler (b = doTransaction, a = onComplete), o_2.c_2 = Result.
// They hand on to com.google.firebase.database.Transaction.
package eh;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

public final class o_2 {
    private o_2() {
    }

    /** success */
    public static Transaction.Result b(k_2 data) {
        return Transaction.success((MutableData) data);
    }

    public interface b_2 extends Transaction.Handler {
        c_2 b(k_2 data);

        void a(eh.c_2 error, boolean committed, eh.b_2 snapshot);

        @Override
        default Transaction.Result doTransaction(MutableData data) {
            return (Transaction.Result) b(data);
        }

        @Override
        default void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
            a(error, committed, snapshot);
        }
    }

    /** The outcome the handler gives back; Transaction.Result is the one kind there is. */
    public abstract static class c_2 {
    }
}
