package com.melvenix.vadhuvarsuchak.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config.MasterDbHelper;
import app.util.PreferenceStore;

/** The home screen's world: a member as the login left them, candidates, and the app started. */
final class MainWorld {

    static final String ME = "B101";
    static final PreferenceStore PREFS = new PreferenceStore();

    private MainWorld() {
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A member with book id ME, signed in and with the preferences the login leaves; not a first launch. */
    static String member(Map<String, Object> extra) {
        AppStart.freshProcess();
        String uid = TestWorld.member("me@example.org", ME, extra);
        PREFS.putString(app(), "PREF_USER_BOOKID", ME);
        PREFS.putBoolean(app(), PreferenceStore.prefUserWithBookId, true);
        PREFS.putString(app(), "PREF_INSTALLATION_TYPE", "B");
        PREFS.putInt(app(), "PREF_USER_TYPE", 1);
        PREFS.putBoolean(app(), PreferenceStore.isFirstTimeLaunch, false);
        return uid;
    }

    /** A member without a book id (registered by email, type A), in the given role. */
    static String memberWithoutBookId(String role) {
        AppStart.freshProcess();
        String email = "desk@example.org";
        Map<String, Object> extra = new HashMap<>();
        extra.put("UserNotes", role);
        extra.put("UserInstallationType", "A");
        String uid = TestWorld.member(email, email, extra);
        PREFS.putString(app(), "PREF_USER_BOOKID", email);
        PREFS.putBoolean(app(), PreferenceStore.prefUserWithBookId, false);
        PREFS.putString(app(), "PREF_INSTALLATION_TYPE", "A");
        PREFS.putBoolean(app(), PreferenceStore.isFirstTimeLaunch, false);
        return uid;
    }

    /** The member's own row and three candidates: two women (Pune, Mumbai) and a man. */
    static void candidates() {
        candidate(ME, "R101", "Rahul Jain", "MALE", "Engineering", "Pune", "1", "Single");
        candidate("B201", "R201", "Asha Rani Jain", "FEMALE", "Engineering", "Pune", "2", "Single");
        candidate("B202", "R202", "Bhavna Shah", "FEMALE", "Medical", "Mumbai", "1", "Divorcee");
        candidate("B203", "R203", "Chetan Mehta", "MALE", "Commerce", "Nagpur", "1", "Single");
    }

    static void candidate(String bookId, String regId, String name, String gender, String education,
                          String city, String sequence, String status) {
        Map<String, String> row = new HashMap<>();
        row.put(MasterDbHelper.bookIdColumn, bookId);
        row.put(MasterDbHelper.regIdColumn, regId);
        row.put(MasterDbHelper.nameColumn, name);
        row.put(MasterDbHelper.genderColumn, gender);
        row.put(MasterDbHelper.ageColumn, "27");
        row.put(MasterDbHelper.heightColumn, "5.4");
        row.put(MasterDbHelper.eduFieldColumn, education);
        row.put(MasterDbHelper.workingCityColumn, city);
        row.put(MasterDbHelper.imageUrlColumn, "");
        row.put(MasterDbHelper.maritalStatusColumn, status);
        row.put(MasterDbHelper.userSequenceColumn, sequence);
        row.put(MasterDbHelper.userRegTimestampColumn, "1700000000");
        TestWorld.candidate(row);
    }

    /** Marks a candidate's attendance in the local table (type as RegistrationConfirmation holds it). */
    static void present(String bookId, String type) {
        MasterDbHelper.getInstance().getWritableDb().execSQL(
                "INSERT INTO MeltavioPresentUser (myid, type) VALUES (?, ?)", new Object[]{bookId, type});
    }

    /** Starts the app and returns the home screen once its list is loaded. */
    static MainActivity start() {
        AppStart start = new AppStart().follow(2, 5000);
        return loaded((MainActivity) start.screens.get(1));
    }

    /** Starts the app from a launch intent (e.g. a notification's extras). */
    static MainActivity start(Intent splashIntent) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        return loaded((MainActivity) AppStart.launch(AppStart.awaitNextStarted(splash, 5000)));
    }

    static MainActivity loaded(MainActivity main) {
        AppStart.waitFor(() -> main.profileAdapter != null);
        settle();
        return main;
    }

    /** Runs the main looper for a while, letting listeners and background threads finish. */
    static void settle() {
        AppStart.await(() -> false, 600);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /** The first column of each row a local query returns. */
    static List<String> local(String sql, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = MasterDbHelper.getInstance().getWritableDb().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** The ids the home screen's list shows, in order. */
    static List<String> shownIds(MainActivity main) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < main.profileAdapter.getCount(); i++) {
            ids.add((String) main.profileAdapter.getItem(i));
        }
        return ids;
    }

    /** The texts a view tree shows, joined by "|". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The dialogs shown so far whose texts contain the given text. */
    static List<Dialog> dialogsWith(String text) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (texts(dialog.getWindow().getDecorView()).contains(text)) {
                found.add(dialog);
            }
        }
        return found;
    }

    /** The one dialog shown so far whose texts contain the given text. */
    static androidx.appcompat.app.AlertDialog dialogWith(String text) {
        List<Dialog> found = dialogsWith(text);
        if (found.size() != 1) {
            throw new AssertionError(found.size() + " dialogs with " + text);
        }
        return (androidx.appcompat.app.AlertDialog) found.get(0);
    }

    /** The services started since the last call: class name, then the extra "Caller" when set. */
    static List<String> startedServices() {
        List<String> services = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String caller = started.getStringExtra("Caller");
            services.add(started.getComponent().getClassName() + (caller == null ? "" : " " + caller));
        }
        return services;
    }

    static androidx.appcompat.app.AlertDialog latestDialog() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A date days before today, in the app's form. */
    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
