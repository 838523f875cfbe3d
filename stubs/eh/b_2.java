// Stand-in for Firebase Realtime Database's DataSnapshot under the shrunk name the app calls
// (eh.b_2): each shrunk member hands on to the real-named member that
// com.google.firebase.database.DataSnapshot carries out.
package eh;

import com.google.firebase.database.DataSnapshot;

public abstract class b_2 {
    public abstract boolean exists();

    public abstract DataSnapshot child(String path);

    public abstract Iterable<DataSnapshot> getChildren();

    public abstract String getKey();

    public abstract Object getValue();

    public abstract <T> T getValue(Class<T> valueType);

    /** child */
    public DataSnapshot b(String path) {
        return child(path);
    }

    /** exists */
    public boolean c() {
        return exists();
    }

    /** getChildren */
    @SuppressWarnings("unchecked")
    public Iterable<b_2> d() {
        return (Iterable<b_2>) (Iterable<? extends b_2>) getChildren();
    }

    /** getKey */
    public String e() {
        return getKey();
    }

    /** getValue */
    public Object g() {
        return getValue();
    }

    /** getValue(Class) */
    public <T> T h(Class<T> valueType) {
        return getValue(valueType);
    }
}
