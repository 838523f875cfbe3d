// Stand-in for Firebase Realtime Database's DatabaseError under the shrunk name the app calls
// (eh.c_2): h() hands on to getMessage() of com.google.firebase.database.DatabaseError.
package eh;

public abstract class c_2 {
    public abstract String getMessage();

    /** getMessage */
    public String h() {
        return getMessage();
    }
}
