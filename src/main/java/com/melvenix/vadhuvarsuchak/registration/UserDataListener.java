/*
 * Handles the user record read after a successful email sign-in in LoginActivity. It copies the
 * record's installation type, user type and book ID into the activity's preferences and sets
 * PREF_USER_NAME from the stored email. Last, it calls saveUserPassword with the password captured
 * when the listener was built.
 */
package com.melvenix.vadhuvarsuchak.registration;

import eh.b_2;
import eh.c_2;
import eh.p_2;

import app.util.CommonUtils;
import app.util.PreferenceStore;

public class UserDataListener implements p_2 {
    public final LoginActivity loginActivity;
    public final String password;

    public UserDataListener(LoginActivity loginActivity, String password) {
        this.loginActivity = loginActivity;
        this.password = password;
    }

    @Override
    public void onDataChange(b_2 dataSnapshot) {
        // Get user value
        String installationType = String.valueOf(dataSnapshot.b("UserInstallationType").g());
        String viewerTypePref = String.valueOf(dataSnapshot.b("UserViewerTypePref").g());
        String bookId = String.valueOf(dataSnapshot.b("UserBookID").g());
        String userEmail = String.valueOf(dataSnapshot.b("UserEmailAddr").g());
        String androidId = (String) dataSnapshot.b("UserIMEINumber").g();
        try {
            // A missing value becomes the string "null", which fails to parse, so the user type
            // falls back to 1.
            int userType = Integer.parseInt(viewerTypePref + "");
            loginActivity.prefs.putInt(LoginActivity.getContext(loginActivity), "PREF_USER_TYPE", userType);
        } catch (Exception e) {
            loginActivity.prefs.putInt(LoginActivity.getContext(loginActivity), "PREF_USER_TYPE", 1);
        }

        loginActivity.prefs.putString(LoginActivity.getContext(loginActivity), "PREF_INSTALLATION_TYPE", installationType);
        loginActivity.prefs.putString(LoginActivity.getContext(loginActivity), "PREF_USER_BOOKID", bookId);
        loginActivity.prefs.putString(LoginActivity.getContext(loginActivity), "PREF_USER_NAME", userEmail);
        loginActivity.prefs.putString(LoginActivity.getContext(loginActivity), "PREF_DEVICE_IMEI", CommonUtils.getAndroidId(LoginActivity.getContext(loginActivity)));

        loginActivity.prefs.putBoolean(LoginActivity.getContext(loginActivity), PreferenceStore.prefUserWithBookId, true);
        // Called after the preferences are written, with the raw password that onSignInComplete
        // passed in.
        loginActivity.saveUserPassword(password);
    }

    @Override
    public void onCancelled(c_2 databaseError) {
    }
}
