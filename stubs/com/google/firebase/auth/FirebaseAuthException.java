// Stand-in for Firebase Auth's FirebaseAuthException: why a sign-in or sign-up failed, with the
// error code callers switch on (getErrorCode, shrunk a()).
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** getErrorCode */
    public String a() {
        return getErrorCode();
    }
}
