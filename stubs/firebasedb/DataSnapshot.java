// Stand-in for Firebase Realtime Database's DataSnapshot under the mangled name the app uses
// (firebasedb.DataSnapshot). The members it uses keep their real names; every snapshot is a
// com.google.firebase.database.DataSnapshot, which carries them out.
package firebasedb;

public abstract class DataSnapshot extends eh.b_2 {
}
