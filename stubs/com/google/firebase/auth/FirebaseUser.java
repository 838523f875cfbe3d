// Stand-in for Firebase Auth's FirebaseUser: the signed-in account (uid, email, whether the email
// is verified), under its real names and the shrunk ones the app calls (b2, W1, s1).
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final boolean emailVerified;

    FirebaseUser(String uid, String email, boolean emailVerified) {
        this.uid = uid;
        this.email = email;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** getEmail */
    public String W1() {
        return getEmail();
    }

    /** getUid */
    public String b2() {
        return getUid();
    }

    /** isEmailVerified */
    public boolean s1() {
        return isEmailVerified();
    }
}
