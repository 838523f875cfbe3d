// Stand-in for Firebase Realtime Database's Query under the mangled name the app uses
// (firebasedb.DatabaseQuery): addSingleValueListener and addValueListener hand on to
// addListenerForSingleValueEvent and addValueEventListener of com.google.firebase.database.Query.
package firebasedb;

import com.google.firebase.database.Query;

public abstract class DatabaseQuery extends eh.m_2 {
    public abstract Query orderByKey();

    /** addListenerForSingleValueEvent */
    public void addSingleValueListener(com.google.firebase.database.ValueEventListener listener) {
        addListenerForSingleValueEvent(listener);
    }

    /** addValueEventListener */
    public com.google.firebase.database.ValueEventListener addValueListener(com.google.firebase.database.ValueEventListener listener) {
        return addValueEventListener(listener);
    }
}
