// Stand-in for Firebase Realtime Database's DatabaseReference under the mangled name the app uses
// (firebasedb.DatabaseReference): updateValue hands on to updateChildren of
// com.google.firebase.database.DatabaseReference; the other members it uses keep their real names.
package firebasedb;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public abstract class DatabaseReference extends eh.d_2 {
    public abstract com.google.firebase.database.DatabaseReference push();

    /** updateChildren */
    public Task<Void> updateValue(Map<String, Object> update) {
        return updateChildren(update);
    }
}
