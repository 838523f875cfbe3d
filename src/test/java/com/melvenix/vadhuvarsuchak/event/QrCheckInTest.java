/*
 * Tests QR check-in in QRCodeScannerActivity under Robolectric, without a camera. The scan helper
 * posts decoded text straight to the scanner view's result handler, so the activity's own result
 * path runs as it would on a device. Codes take the form "<id>$x$<ACTION>". The member tests open
 * the scanner from the home screen button, answer the guest-count dialog and read back the records
 * written. The desk test shows that a code with an unrecognised prefix is refused, while one whose
 * prefix is the SHA-256 digest of the action plus the app's key string is accepted and changes the
 * role. EventWorld and TestWorld supply the backend, the network state and idling between steps.
 */
package com.melvenix.vadhuvarsuchak.event;

import static com.melvenix.vadhuvarsuchak.event.EventWorld.candidate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.main.QRCodeScannerActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import app.util.PreferenceStore;

/** QR check-in at the event: members check themselves in, desk staff take their role. */
@RunWith(RobolectricTestRunner.class)
public class QrCheckInTest {

    /** The camera is the device's: the decoded text is handed to the scanner view as its decoder does. */
    private static void scan(Activity scanner, String text) throws Exception {
        // The scanner layout's DecoratedBarcodeView wraps the BarcodeView whose private
        // resultHandler receives decode results.
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.barcode_scanner)).getBarcodeView();
        // Reflection is needed because the handler field is private. If the library renames it,
        // getDeclaredField throws NoSuchFieldException and every test that scans fails.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // A zxing_decode_succeeded message carrying a BarcodeResult has the shape the decoder
        // sends, so the activity's callback gets the text as if it came from the camera. The
        // Result carries no raw bytes or result points.
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        // sendToTarget only queues the message, so idling is what delivers it and lets the
        // resulting dialog or writes happen before the assertions.
        EventWorld.idle();
    }

    /**
     * getCurrentUser returns null when nobody is signed in, so this helper is only usable after a
     * sign-in helper has run.
     */
    private static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** A member with book id; the scanner opened from the home screen's button (camera allowed). */
    private static Activity memberScanner() {
        // The camera permission is granted before any screen starts, so the scanner already holds
        // it when it opens.
        shadowOf((Application) EventWorld.app()).grantPermissions(Manifest.permission.CAMERA);
        Map<String, Object> extra = new HashMap<>();
        // UserNotes starts empty; after a PRESENT check-in the test expects it to hold the
        // attendance status "3".
        extra.put("UserNotes", "");
        Activity main = EventWorld.member(extra, candidate(EventWorld.ME, "Ravi Jain", "MALE"));
        // waitFor polls until the home screen's button is shown before clicking it.
        AppStart.waitFor(() -> main.findViewById(R.id.fab_advanced_search).isShown());
        main.findViewById(R.id.fab_advanced_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The click must start QRCodeScannerActivity; launch then builds that activity from the
        // captured intent.
        assertEquals(QRCodeScannerActivity.class.getName(), next.getComponent().getClassName());
        return AppStart.launch(next);
    }

    /**
     * Types the guest count into the latest dialog's edit1 field and presses its positive button.
     * The dialog is returned so a caller can read the error left on the field when the count is
     * refused.
     */
    private static AlertDialog confirm(String guests) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText(guests);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EventWorld.idle();
        return dialog;
    }

    @Test
    public void memberChecksInPresentWithGuests() throws Exception {
        Activity scanner = memberScanner();
        // The code carries the signed-in member's own uid, which is what makes it match; PRESENT
        // is the action.
        scan(scanner, uid() + "$x$PRESENT");
        assertEquals("Welcome Ravi Jain! Please confirm your details.", EventWorld.dialogMessage());
        // The typed count is 1, yet for PRESENT the record stores Guest "2". In the next test,
        // ONLY_PARENTS stores the typed 1 as it is.
        confirm("1");
        Map<?, ?> record = (Map<?, ?>) TestWorld.read("RegistrationConfirmation/" + EventWorld.ME);
        // PRESENT stores status "3", and the same value is copied into the user's UserNotes.
        assertEquals("3", record.get("AttendanceStatus"));
        assertEquals("2", record.get("Guest"));
        assertEquals(EventWorld.ME, record.get("BookID"));
        assertEquals("3", TestWorld.read("Users/" + uid() + "/UserNotes"));
        // Once the record is saved, the scanner starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyParentsBadGuestCountOfflineAndAnotherMembersCode() throws Exception {
        Activity scanner = memberScanner();
        scan(scanner, uid() + "$x$ONLY_PARENTS");
        // A count of 5 is outside the accepted 0 to 2 range, so the dialog stays open with the
        // error on edit1.
        AlertDialog dialog = confirm("5");
        assertEquals("Enter a valid guest count (0, 1, or 2).", ((EditText) dialog.findViewById(R.id.edit1)).getError().toString());
        // network(null) takes the device offline and returns the previous network info, so the
        // same connection can be restored a few steps later.
        NetworkInfo online = EventWorld.network(null);
        confirm("1");
        assertEquals(scanner.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
        // The offline attempt shows the toast and writes nothing.
        assertNull(TestWorld.read("RegistrationConfirmation/" + EventWorld.ME));
        EventWorld.network(online);
        confirm("1");
        // the saved attendance is read back on a thread of its own, which reports to the screen
        AppStart.waitFor(() -> "Attendance updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<?, ?> record = (Map<?, ?>) TestWorld.read("RegistrationConfirmation/" + EventWorld.ME);
        // ONLY_PARENTS maps to status "2".
        assertEquals("2", record.get("AttendanceStatus"));
        assertEquals("1", record.get("Guest"));

        // A fresh scanner is launched for the next code.
        Activity again = AppStart.launch(new Intent(scanner, QRCodeScannerActivity.class));
        // The id part is not this member's uid, so the code is refused with a toast and the
        // scanner finishes.
        scan(again, "someoneelse$x$PRESENT");
        assertEquals("Error: Invalid QR Code for registered user", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    /**
     * Returns the lowercase hex of SHA-256 over the UTF-8 bytes. %02x gives two digits per byte,
     * so the result is always 64 characters long; for example, a byte of 10 becomes "0a".
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void deskMemberTakesTheRoleOfAVerifiedCode() throws Exception {
        shadowOf((Application) EventWorld.app()).grantPermissions(Manifest.permission.CAMERA);
        // a desk member who held table 3 as coordinator before
        new PreferenceStore().putString(EventWorld.app(), PreferenceStore.prefCoordinatorTableNumbers, "3#");
        EventWorld.put("Tables/TableAssignedToCoordinator/3", "3");
        // The staff helper signs in a desk member whose UserNotes role is coordinator_physical, as
        // the later assertion confirms.
        Activity main = EventWorld.staff("coordinator_physical");
        Activity log = AppStart.openFromDrawer(main, R.id.nav_registration_log);
        // Desk members reach the scanner through the registration log's menu, not the home screen
        // button.
        shadowOf(log).clickMenuItem(R.id.menu_scan_qr);
        Activity scanner = AppStart.launch(shadowOf(log).getNextStartedActivity());

        // The prefix is not the expected digest, so the code is refused and the role stays
        // coordinator_physical.
        scan(scanner, "0badc0de$x$REGISTER");
        assertEquals("Error: Invalid QR Code", ShadowToast.getTextOfLatestToast());
        assertEquals("coordinator_physical", TestWorld.read("Users/" + uid() + "/UserNotes"));

        // the organisers' code for the registration desk, signed with the app's secret as it stands
        Activity again = AppStart.launch(new Intent(scanner, QRCodeScannerActivity.class));
        // With the digest of action plus key, the code is accepted: the role becomes "register",
        // UserEventDay becomes today, table 3's assignment is removed and MainActivity is started.
        scan(again, sha256("REGISTER" + "YOUR_SECRET_KEY") + "$x$REGISTER");
        assertEquals("register", TestWorld.read("Users/" + uid() + "/UserNotes"));
        assertEquals(TestWorld.today(), TestWorld.read("Users/" + uid() + "/UserEventDay"));
        assertNull(TestWorld.read("Tables/TableAssignedToCoordinator/3"));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
