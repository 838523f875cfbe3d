// Stand-in for Firebase Realtime Database's DatabaseError: why a write or a listener failed.
// eh.c_2 is its other name.
package com.google.firebase.database;

public class DatabaseError extends eh.c_2 {
    private final String message;
    private final Throwable cause;

    private DatabaseError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    static DatabaseError fromException(Throwable e) {
        return new DatabaseError("User code called from the Firebase Database runloop threw an exception:\n" + e, e);
    }

    @Override
    public String getMessage() {
        return message;
    }

    DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message, cause);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
