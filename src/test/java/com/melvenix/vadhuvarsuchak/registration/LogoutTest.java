/*
 * Checks the logout item in MainActivity's drawer for a member signed in through
 * LoginTest.mainOfMember. The neutral button of the confirm dialog leaves the sign-in as it was.
 * The positive button deletes this device's node under the user, signs out, empties the stored
 * book id, and starts SplashActivity, whose start then reaches the chooser.
 */
package com.melvenix.vadhuvarsuchak.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PreferenceStore;

/** Log out from the drawer of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * Calls the selection handler with the logout item, as a tap in the drawer would, and returns
     * the platform AlertDialog it opened.
     */
    private static AlertDialog askToLogOut(MainActivity main) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_logout));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void logoutRemovesTheDeviceSignsOutAndRestarts() {
        MainActivity main = LoginTest.mainOfMember("B101", "asha@example.org");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String device = "Users/" + uid + "/Devices/" + AppStart.ANDROID_ID;
        // The device node must exist first, so that the later null shows the logout removed it.
        assertNotNull(TestWorld.read(device));

        askToLogOut(main).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button leaves the member signed in.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        askToLogOut(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestWorld.read(device));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The default given is null, so reading "" shows the book id was written as empty, not
        // removed.
        assertEquals("", new PreferenceStore().getString2(RuntimeEnvironment.getApplication(), "PREF_USER_BOOKID", null));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Following the restart intent, the second screen of that start must be the chooser.
        assertEquals(ChooserActivity.class, new AppStart().follow(restart, 2, 5000).screens.get(1).getClass());
    }
}
