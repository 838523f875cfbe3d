package com.melvenix.vadhuvarsuchak.event;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.PreferenceStore;

/** The event day: the organisation's switches on, members or desk staff signed in, the app started. */
final class EventWorld {

    static final String ME = "B100";

    private EventWorld() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes a value into the database tree (as the organisers' dashboard or other apps do). */
    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static Map<String, String> candidate(String bookId, String name, String gender) {
        Map<String, String> row = new HashMap<>();
        row.put("reg_id", "R" + bookId);
        row.put("book_id", bookId);
        row.put("name", name);
        row.put("gender", gender);
        row.put("age", "26");
        row.put("height", "5 ft 4 in");
        row.put("edu_level", "Graduate");
        row.put("working_city", "Pune");
        row.put("maritial_status", "Single");
        row.put("primary_mobile", "98" + bookId);
        return row;
    }

    /** The event-day app (IsMeltavioApp), as a run of it on this device left the preferences. */
    private static void eventApp(Map<String, String>[] candidates) {
        AppStart.freshProcess();
        put("IsMeltavioApp", "true");
        new PreferenceStore().putBoolean(app(), PreferenceStore.prefIsMeltavioApp, true);
        for (Map<String, String> candidate : candidates) {
            TestWorld.candidate(candidate);
        }
    }

    /** A member with book id ME (a groom); returns MainActivity. */
    @SafeVarargs
    static Activity member(Map<String, Object> extra, Map<String, String>... candidates) {
        eventApp(candidates);
        String uid = TestWorld.member("member@example.org", ME, extra);
        put("Users/" + uid + "/UserUID", uid);
        TestWorld.signedInPrefs(ME);
        return new AppStart().follow(2, 5000).screens.get(1);
    }

    /** A desk member without book id, in the role its UserNotes give; returns MainActivity. */
    @SafeVarargs
    static Activity staff(String role, Map<String, String>... candidates) {
        eventApp(candidates);
        Map<String, Object> extra = new HashMap<>();
        extra.put("UserNotes", role);
        extra.put("UserInstallationType", "A");
        String uid = TestWorld.member("desk@example.org", "desk@example.org", extra);
        put("Users/" + uid + "/UserUID", uid);
        PreferenceStore prefs = new PreferenceStore();
        prefs.putString(app(), "PREF_INSTALLATION_TYPE", "A");
        prefs.putBoolean(app(), PreferenceStore.isFirstTimeLaunch, false);
        return new AppStart().follow(2, 5000).screens.get(1);
    }


    /** Sets the active network (null: offline); returns the one before. */
    static NetworkInfo network(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return before;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The message of the dialog shown last. */
    static String dialogMessage() {
        android.widget.TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }
}
