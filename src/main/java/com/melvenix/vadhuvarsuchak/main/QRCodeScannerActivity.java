/*
 * Turns a scanned QR code into either a role assignment or an attendance confirmation, then
 * returns to MainActivity. Once camera permission is held, startScanning decodes one code and
 * hands its text to processScanResult, which splits it on '$' and picks a path by comparing the
 * first field with b2() of the signed-in Firebase user. On a match, a confirmation dialog opens;
 * its Confirm button validates the guest count and saves attendance. Otherwise, while the
 * prefUserWithBookId flag is false, assignRole checks a SHA-256 of the third field and writes a
 * role and an event day. Errors and completed actions end in returnToMain, which finishes this
 * activity.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.c_2;
import eh.d_2;
import eh.g_2;
import eh.p_2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.core.PendingIdCleaner;
import app.config.MasterDbHelper;

import app.util.AppConstants;
import app.util.AttendanceRecord;
import app.util.CommonUtils;
import app.util.PreferenceStore;

public class QRCodeScannerActivity extends AppCompatActivity {
    /**
     * Paused in the decode callback and in onPause, resumed in startScanning and onResume.
     */
    public DecoratedBarcodeView barcodeView;
    public PreferenceStore sessionHelper;
    /**
     * Set to this activity in onCreate; toasts, the dialog and PendingIdCleaner all use it, so it
     * must be set before any scan is handled.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);

        sessionHelper = new PreferenceStore();
        context = this;
        barcodeView = findViewById(R.id.barcode_scanner);
        // Scanning starts here only if camera permission is already held; otherwise request code
        // 100 is sent and onRequestPermissionsResult starts scanning once the grant arrives.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        }
    }

    public final void startScanning() {
        // decodeSingle delivers at most one result, so another scan would need another call;
        // nothing here calls it again because each result leads to MainActivity or to the dialog.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Pausing before processing keeps the camera from decoding more frames while the
                // dialog or database writes are under way.
                barcodeView.pause();
                processScanResult(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
                // No action needed for possible result points
            }
        });
        barcodeView.resume();
    }

    public final void processScanResult(String content) {
        if (content != null && content.contains("$")) {
            // The dollar sign is escaped because split takes a regex; for example "H$x$ADMIN"
            // gives {"H","x","ADMIN"}. The middle field is never read, and trailing empty fields
            // are dropped, so "H$x$" yields only two parts and fails the check below.
            String[] parts = content.split("\\$");
            if (parts.length < 3) {
                showErrorAndExit("Error: Invalid QR Code Format");
                return;
            }

            String hashFromQR = parts[0];
            String dataFromQR = parts[2];
            FirebaseUser currentUser = FirebaseAuth.getInstance().f();

            if (currentUser == null) {
                showErrorAndExit("Error: User not authenticated");
                return;
            }

            // The first field is compared case-insensitively with b2() of the signed-in user; on a
            // match the third field is a word such as PRESENT, and no hash check is made on that
            // path.
            boolean isOwnGarpegar = currentUser.b2().equalsIgnoreCase(hashFromQR);

            // Order matters: the own-code check runs first, and role assignment happens only while
            // prefUserWithBookId is false (false when unset); a user with the flag set who scans
            // another code gets an error.
            if (isOwnGarpegar) {
                handleNewUserQr(dataFromQR);
            } else if (!sessionHelper.getBoolean2(context, PreferenceStore.prefUserWithBookId, false)) {
                assignRole(currentUser.b2(), hashFromQR, dataFromQR);
            } else {
                showErrorAndExit("Error: Invalid QR Code for registered user");
            }
        } else {
            showErrorAndExit("Invalid QR Code Scanned");
        }
    }

    /**
     * Only PRESENT and ONLY_PARENTS, in any letter case, are accepted; the value also decides
     * which spinner entry the dialog preselects.
     */
    public final void handleNewUserQr(String role) {
        if (!role.equalsIgnoreCase("PRESENT") && !role.equalsIgnoreCase("ONLY_PARENTS")) {
            showErrorAndExit("Error: Invalid QR Code for registered user");
            return;
        }

        // The same reference object is handed to the dialog and then to every write that Confirm
        // triggers.
        d_2 databaseReference = g_2.c().f();
        String title = "New User Registration";
        showConfirmationDialog(databaseReference, title, role);
    }

    public final void assignRole(String userUid, String hash, String data) {
        // The hash is checked against data exactly as scanned, before it is upper-cased for the
        // switch, so a code holding "admin" must carry the hash of the lower-case word.
        if (!verifyHash(hash, data)) {
            showErrorAndExit("Error: Invalid QR Code");
            return;
        }

        d_2 databaseReference = g_2.c().f();

        // Upper-casing uses the default locale. ADMIN and PAID_ADMIN store the same role string
        // and differ only in which event-day date is written.
        switch (data.toUpperCase()) {
            case "ADMIN":
                updateUserRole(databaseReference, userUid, "admin");
                markEventDayYesterday(databaseReference, userUid, "admin");
                break;
            case "COORDINATOR_PHYSICAL":
                updateUserRole(databaseReference, userUid, "coordinator_physical");
                markEventDayToday(databaseReference, userUid, "coordinator_physical");
                break;
            case "COORDINATOR_ONLINE":
                updateUserRole(databaseReference, userUid, "coordinator_online");
                markEventDayToday(databaseReference, userUid, "coordinator_online");
                break;
            case "REGISTER":
                updateUserRole(databaseReference, userUid, "register");
                markEventDayToday(databaseReference, userUid, "register");
                break;
            case "PAID_ADMIN":
                updateUserRole(databaseReference, userUid, "admin");
                markEventDayToday(databaseReference, userUid, "admin");
                break;
            default:
                showErrorAndExit("Error: Unknown role");
                return;
        }

        // The writes above are only started; listeners just log their outcome, and the activity
        // finishes without waiting for them.
        returnToMain();
    }

    /**
     * Recomputes SHA-256 over data followed by the key and compares hex case-insensitively, so a
     * code with upper- or lower-case hex matches alike.
     */
    public final boolean verifyHash(String hash, String data) {
        String secretKey = "YOUR_SECRET_KEY";
        String expectedHash = sha256Hex(data + secretKey);
        return hash.equalsIgnoreCase(expectedHash);
    }

    /**
     * Returns 64 lower-case hex characters, two for each byte of the 32-byte digest.
     */
    public final String sha256Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));

            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff maps the signed byte to 0-255, so byte -1 becomes "ff" rather
                // than "ffffffff".
                String hex = Integer.toHexString(0xff & b);
                // A single digit gets a leading zero so every byte takes two characters: byte 10
                // gives "a", written as "0a".
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only rewraps the checked exception
            // as an unchecked one.
            throw new RuntimeException("Error generating hash", e);
        }
    }

    /**
     * Writes the current date as dd-MM-yyyy under the user's UserEventDay; Locale.ENGLISH keeps
     * the digits ASCII whatever the device locale.
     */
    public final void markEventDayToday(d_2 databaseReference, String userUid, String role) {
        // Each of the three write helpers calls this, so one role assignment runs it twice.
        PendingIdCleaner.clearPendingIds(context);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String currentDate = dateFormat.format(new Date());

        databaseReference.w(AppConstants.users).w(userUid).w("UserEventDay")
                .D(currentDate)
                .addOnSuccessListener(aVoid -> CommonUtils.logDebug("QRCodeScannerActivity", "Role updated to " + role))
                .addOnFailureListener(e -> CommonUtils.logDebug("QRCodeScannerActivity", "Error updating role: " + e.getMessage()));
    }

    public final void markEventDayYesterday(d_2 databaseReference, String userUid, String role) {
        PendingIdCleaner.clearPendingIds(context);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        // Subtracts one calendar year, not one day, from now before formatting.
        calendar.add(Calendar.YEAR, -1);
        String currentDate = dateFormat.format(calendar.getTime());

        databaseReference.w(AppConstants.users).w(userUid).w("UserEventDay")
                .D(currentDate)
                .addOnSuccessListener(aVoid -> CommonUtils.logDebug("QRCodeScannerActivity", "Role updated to " + role))
                .addOnFailureListener(e -> CommonUtils.logDebug("QRCodeScannerActivity", "Error updating role: " + e.getMessage()));
    }

    /**
     * Stores the role string in UserNotes; the attendance path later writes attendance codes into
     * the same field through updateUserNotesByBookId.
     */
    public final void updateUserRole(d_2 databaseReference, String userUid, String role) {
        PendingIdCleaner.clearPendingIds(context);

        databaseReference.w(AppConstants.users).w(userUid).w("UserNotes")
                .D(role)
                .addOnSuccessListener(aVoid -> CommonUtils.logDebug("QRCodeScannerActivity", "Role updated to " + role))
                .addOnFailureListener(e -> CommonUtils.logDebug("QRCodeScannerActivity", "Error updating role: " + e.getMessage()));
    }

    public final void showConfirmationDialog(d_2 databaseReference, String title, String attendanceType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_custom_promo_code, null);
        builder.setView(dialogView);

        EditText guestCountInput = dialogView.findViewById(R.id.edit1);
        Spinner spinnerAttendance = dialogView.findViewById(R.id.spinnerAttendance);
        // LengthFilter(1) allows one character at most, so only a single digit can be typed; the
        // 0-2 range itself is enforced on Confirm.
        guestCountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        guestCountInput.setHint("Enter guests count (0-2)");

        // Attendance spinner setup
        String[] options = {"Absent", "Only Parents", "Present"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAttendance.setAdapter(adapter);
        // Preselects Present for PRESENT and Only Parents otherwise; with the spinner disabled,
        // Absent cannot be chosen from this dialog.
        spinnerAttendance.setSelection(adapter.getPosition(attendanceType.equalsIgnoreCase("PRESENT") ? "Present" : "Only Parents"));
        spinnerAttendance.setEnabled(false); // Disable spinner

        // The name is looked up by MainActivity.currentBookId, so that field must already hold the
        // user's book id before the dialog opens.
        String name = CommonUtils.getCandidateField(MainActivity.currentBookId, MasterDbHelper.nameColumn, context);
        builder.setTitle(title);
        builder.setMessage(String.format("Welcome %s! Please confirm your details.", name));

        // A null listener here plus a listener attached after show() keeps the dialog open when
        // validation fails; getButton returns null before show().
        builder.setPositiveButton("Confirm", null);
        builder.setNegativeButton("Cancel", (d, which) -> returnToMain());

        AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Offline taps only show a toast and leave the dialog open for another try.
            if (CommonUtils.isOnlineCheck(context,false)) {
                if (!validateGuestCount(guestCountInput.getText().toString().trim(), spinnerAttendance.getSelectedItem().toString(), guestCountInput))
                    return;
                saveAttendance(databaseReference, guestCountInput, spinnerAttendance, name);
                dialog.dismiss();
            } else {
                Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Absent is tested first so it gets its own message; for example Absent with "1" fails here,
     * while Present with "3" or "" fails the range check.
     */
    private boolean validateGuestCount(String guestCountStr, String selectedAttendanceText, EditText guestCountInput) {
        if (selectedAttendanceText.equals("Absent") && !guestCountStr.equals("0")) {
            guestCountInput.setError("Guest count must be 0 if absent.");
            return false;
        }
        if (guestCountStr.isEmpty() || !guestCountStr.matches("[0-2]")) {
            guestCountInput.setError("Enter a valid guest count (0, 1, or 2).");
            return false;
        }
        guestCountInput.setError(null);
        return true;
    }

    /**
     * For Present the typed count is raised by one before saving, so "1" guest is stored as "2";
     * for Only Parents (code "2") the typed count is stored unchanged, so "1" stays "1".
     */
    private void saveAttendance(d_2 databaseReference, EditText guestCountInput, Spinner spinnerAttendance, String name) {
        String guestCountStr = guestCountInput.getText().toString().trim();
        // Map the selected spinner text to the corresponding value
        String userAttendance = mapAttendanceToCode(spinnerAttendance.getSelectedItem().toString());
        if (!"2".equals(userAttendance)) {
            try {
                // Parse guestCountStr as an integer and add 1
                int guestCount = Integer.parseInt(guestCountStr);
                guestCountStr = String.valueOf(guestCount + 1); // Increment by 1
            } catch (NumberFormatException e) {
                guestCountStr = "1";
            }
        }

        // The timestamp is whole seconds since the epoch.
        Map<String, Object> attendanceMap = new AttendanceRecord(MainActivity.currentBookId, MainActivity.currentBookId, String.valueOf(System.currentTimeMillis() / 1000), "", name, guestCountStr, userAttendance).toMap();
        d_2 reference = databaseReference.w(AppConstants.registrationConfirmation).w(MainActivity.currentBookId);
        // Code "0" (Absent) calls A() on the record instead of writing the map; any other code
        // writes the map under the book id.
        if ("0".equals(userAttendance)) {
            reference.A();
        } else {
            reference.G(attendanceMap);
        }

        // Runs on both branches, so UserNotes always receives the attendance code, replacing any
        // role string stored there.
        updateUserNotesByBookId(databaseReference, userAttendance);

        // The sync result arrives later; the toast is posted to the UI thread so it shows whatever
        // thread runs the callback, and failures are ignored.
        new AttendanceSync().fetchAttendance(this, new AttendanceSync.AttendanceSyncCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(this::showSuccessMessage);
            }

            @Override
            public void onFailure(String errorMessage) {
            }

            private void showSuccessMessage() {
                Toast.makeText(context, "Attendance updated successfully", Toast.LENGTH_SHORT).show();
            }
        });

        // Called straight after starting the writes and the sync, not inside the sync callback.
        returnToMain();
    }

    private void updateUserNotesByBookId(d_2 databaseReference, String value) {
        // Query to find the UserUID based on UserBookID
        databaseReference.w(AppConstants.users).l("UserBookID").h(MainActivity.currentBookId)
                .c(new p_2() {
                    @Override
                    public void onDataChange(@NonNull eh.b_2 snapshot) {
                        // Every child from d() is updated, so several users sharing one book id
                        // each get the same code; when c() is false only a debug message is
                        // logged.
                        if (snapshot.c()) {
                            for (eh.b_2 userSnapshot : snapshot.d()) {
                                // The cast expects UserUID to be stored as a string.
                                String userUID = (String) userSnapshot.b("UserUID").g();
                                // Now update the UserNotes field with the retrieved UserUID
                                databaseReference.w(AppConstants.users)
                                        .w(userUID)
                                        .w("UserNotes")
                                        .D(value);
                            }
                        } else {
                            CommonUtils.logDebug("Find User", "Not Present");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull c_2 error) {
                        CommonUtils.logDebug("Database Error", error.h());
                    }
                });
    }

    // Method to map attendance text to code
    private String mapAttendanceToCode(String selectedValue) {
        // Codes are Present 3, Only Parents 2 and Absent 0; "-1" comes back only for text outside
        // the spinner's three options.
        switch (selectedValue) {
            case "Present":
                return "3";
            case "Absent":
                return "0";
            case "Only Parents":
                return "2";
            default:
                return "-1"; // Fallback invalid
        }
    }

    public final void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already in the task by dropping activities above it, and
        // finish() removes this one so Back does not reopen the scanner.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public final void showErrorAndExit(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        returnToMain();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 matches the request code sent in onCreate; an empty result array, as when the
        // request is interrupted, counts as a denial.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanning();
            } else {
                showErrorAndExit("Camera permission is required to scan QR codes");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the camera preview each time the activity returns to the foreground; onPause
        // stops it while the activity is hidden.
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
