// Stand-in for Firebase Realtime Database's DatabaseError under the mangled name the app uses
// (firebasedb.DataError). getMessage keeps its real name; every error is a
// com.google.firebase.database.DatabaseError, which carries it out.
package firebasedb;

public abstract class DataError extends eh.c_2 {
}
