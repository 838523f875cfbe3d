/*
 * Opens the registration log from a signed-in member's main screen, enters an unknown licence key
 * through its menu and checks that the key is refused and nothing changes. The HTTPS proxy
 * properties are set before the app starts and cleared after the checks, so the time lookup has to
 * fail before the key is looked up.
 */
package com.melvenix.vadhuvarsuchak.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.main.RegistrationLogActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.util.PreferenceStore;

/** Issue 14: licence activation from the registration log's menu stays in force. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    @Test
    public void unknownKeyIsRefused() {
        // the time service can't be reached (as on this machine, whatever its network), so the
        // device's time is used
        System.setProperty("https.proxyHost", "127.0.0.1");
        // Together the two properties send HTTPS connections to port 9 on the loopback address.
        System.setProperty("https.proxyPort", "9");
        AppStart.freshProcess();
        String uid = TestWorld.member("member@example.org", "B1001", null);
        TestWorld.signedInPrefs("B1001");
        MainActivity main = (MainActivity) new AppStart().follow(2, 5000).screens.get(1);
        // Picking the drawer item starts the registration log, which is launched from the intent
        // captured within two seconds.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_registration_log, 0);
        Activity log = AppStart.launch(AppStart.awaitNextStarted(main, 2000));
        assertEquals(RegistrationLogActivity.class, log.getClass());

        // The activate-licence menu item opens a dialog whose text field edit1 takes the key.
        shadowOf(log).clickMenuItem(R.id.menu_activate_license);
        AlertDialog keyDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) keyDialog.findViewById(R.id.edit1)).setText("AB12CD34");
        keyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the time comes from the time service, else from the device; then the key is looked up
        assertTrue(AppStart.await(() -> messageOf(ShadowDialog.getLatestDialog()) != null
                && messageOf(ShadowDialog.getLatestDialog()).contains("License Key"), 15000));
        // The wait above ends on any dialog mentioning License Key and allows 15 seconds for the
        // failed time lookup; this line pins the exact refusal.
        assertEquals("This License Key is not valid.", messageOf(ShadowDialog.getLatestDialog()));
        // A refused key leaves activation off, the registration days at 30, and no PromoCode node
        // written.
        assertFalse(new PreferenceStore().getBoolean2(RuntimeEnvironment.getApplication(),
                PreferenceStore.prefActivateLicenseKey, false));
        assertEquals("30", TestWorld.read("Users/" + uid + "/UserRegDays"));
        assertNull(TestWorld.read("PromoCode"));
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static String messageOf(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
