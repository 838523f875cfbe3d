// Stand-in for Firebase Realtime Database's MutableData under the shrunk name the app calls
// (eh.k_2): b() and c(value) hand on to getValue() and setValue(value) of
// com.google.firebase.database.MutableData.
package eh;

public abstract class k_2 {
    public abstract Object getValue();

    public abstract void setValue(Object value);

    /** getValue */
    public Object b() {
        return getValue();
    }

    /** setValue */
    public void c(Object value) {
        setValue(value);
    }
}
