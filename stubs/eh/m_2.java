// Stand-in for Firebase Realtime Database's Query under the shrunk name the app calls (eh.m_2). It
// is the top of the one reference family: each shrunk member hands on to the real-named member
// that com.google.firebase.database.Query carries out.
package eh;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public abstract class m_2 {
    public abstract ChildEventListener addChildEventListener(ChildEventListener listener);

    public abstract void addListenerForSingleValueEvent(ValueEventListener listener);

    public abstract ValueEventListener addValueEventListener(ValueEventListener listener);

    public abstract void removeEventListener(ValueEventListener listener);

    public abstract void keepSynced(boolean keepSynced);

    public abstract Query orderByChild(String path);

    public abstract Query orderByValue();

    public abstract Query equalTo(String value);

    /** addChildEventListener */
    public a_2 a(a_2 listener) {
        addChildEventListener(listener);
        return listener;
    }

    /** addListenerForSingleValueEvent */
    public void c(p_2 listener) {
        addListenerForSingleValueEvent(listener);
    }

    /** addValueEventListener */
    public p_2 d(p_2 listener) {
        addValueEventListener(listener);
        return listener;
    }

    /** equalTo */
    public Query h(String value) {
        return equalTo(value);
    }

    /** keepSynced */
    public void k(boolean keepSynced) {
        keepSynced(keepSynced);
    }

    /** orderByChild */
    public Query l(String path) {
        return orderByChild(path);
    }

    /** orderByValue */
    public Query m() {
        return orderByValue();
    }

    /** removeEventListener */
    public void n(p_2 listener) {
        removeEventListener(listener);
    }
}
