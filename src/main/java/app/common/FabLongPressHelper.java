package app.common;

import android.widget.Toast;

import com.melvenix.vadhuvarsuchak.main.MainActivity;

import app.util.PreferenceStore;

/**
 * A long press on MainActivity's floating button tells the user what a tap on it does. The tap
 * refreshes the event data for a user whose attendance is recorded (any attendance type other
 * than "0" and "admin") and opens the QR scanner for everyone else.
 */
public class FabLongPressHelper {

    public static void handle(MainActivity activity) {
        String attendanceType = new PreferenceStore().getString2(activity, "PREF_MELTAVIO_ATTENDANCE_TYPE", "0");
        String hint;
        if (!attendanceType.equalsIgnoreCase("0") && !attendanceType.equalsIgnoreCase("admin")) {
            hint = "Tap to update the present candidates and table details";
        } else {
            hint = "Tap to scan the QR code";
        }
        Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
    }
}
