// Stand-in for Firebase Realtime Database's DatabaseReference under the mangled name the app uses
// (database.DatabaseReference). The members it uses keep their real names; every reference is a
// com.google.firebase.database.DatabaseReference, which carries them out.
package database;

public abstract class DatabaseReference extends firebasedb.DatabaseReference {
}
