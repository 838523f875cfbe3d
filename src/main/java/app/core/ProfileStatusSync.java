/*
 * Aligns the device's topic subscriptions with stored profile data. It leaves "ALL", chooses MALE
 * or FEMALE from the user type and, for installation type "C", PAID or UNPAID. INTEREST_PENDING is
 * set from a listener registered on the current book's received requests. That listener runs
 * later, so its change can land after the other topic changes.
 */
package app.core;

import android.content.Context;

import com.melvenix.vadhuvarsuchak.main.MainActivity;

import eh.b_2;
import eh.c_2;
import eh.g_2;
import eh.p_2;

import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

public class ProfileStatusSync {

    public static void syncInterestStatus(Context context) {
        PreferenceStore prefs = new PreferenceStore();

        CommonUtils.unsubscribeFromTopic(context, "ALL");

        // Type 1 subscribes to FEMALE and type 2 to MALE, each dropping the other; any other
        // value, including the default 0, leaves both unchanged.
        int userType = prefs.getInt2(context, "PREF_USER_TYPE", 0);
        if (userType == 1) {
            CommonUtils.unsubscribeFromTopic(context, "MALE");
            CommonUtils.subscribeToTopic(context, "FEMALE");
        } else if (userType == 2) {
            CommonUtils.unsubscribeFromTopic(context, "FEMALE");
            CommonUtils.subscribeToTopic(context, "MALE");
        }

        // The path uses MainActivity.currentBookId as it stands at the moment this method runs.
        g_2.c().g(AppConstants.meetings)
                .w(MainActivity.currentBookId)
                .w(AppConstants.receivedRequests)
                .d(new p_2() {
                    @Override
                    public void onDataChange(b_2 dataSnapshot) {
                        try {
                            if (!dataSnapshot.c()) {
                                CommonUtils.subscribeToTopic(context, "INTEREST_PENDING");
                            } else {
                                CommonUtils.unsubscribeFromTopic(context, "INTEREST_PENDING");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(c_2 databaseError) {
                    }
                });

        String installationType = prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C");
        boolean isMangalik = prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false);

        // Installation types other than "C" keep their PAID/UNPAID subscriptions; for "C",
        // prefUserWithBookId chooses PAID when true and UNPAID when false.
        if ("C".equals(installationType)) {
            if (isMangalik) {
                CommonUtils.unsubscribeFromTopic(context, "UNPAID");
                CommonUtils.subscribeToTopic(context, "PAID");
            } else {
                CommonUtils.unsubscribeFromTopic(context, "PAID");
                CommonUtils.subscribeToTopic(context, "UNPAID");
            }
        }
    }

}
