// Stand-in for Firebase Realtime Database's FirebaseDatabase under the mangled name the app uses
// (database.DatabaseReference2). getInstance and getReference keep their real names; the one
// database is a com.google.firebase.database.FirebaseDatabase, which carries them out.
package database;

public abstract class DatabaseReference2 extends firebasedb.DatabaseReference2 {
}
