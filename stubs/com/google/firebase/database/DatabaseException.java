// Stand-in for Firebase Realtime Database's DatabaseException: thrown for a bad path or key and for
// a value that cannot be stored or cannot be turned into the requested class.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
