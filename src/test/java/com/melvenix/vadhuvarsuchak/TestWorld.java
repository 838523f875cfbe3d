package com.melvenix.vadhuvarsuchak;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.config.MasterDbHelper;
import app.util.PreferenceStore;

/** Test data as the app's users and servers would leave it: accounts, their records, candidates. */
public final class TestWorld {

    private TestWorld() {
    }

    /** This device's Android id (set by AppStart before the first screen). */
    public static String androidId() {
        return Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /** Today in the app's date form (dd-MM-yyyy). */
    public static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
    }

    /**
     * Creates the account, signs it in and writes its Users/<uid> record with the fields a member
     * registered today with the given book id has; extra fields override them. Returns the uid.
     */
    public static String member(String email, String bookId, Map<String, Object> extra) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Task<AuthResult> created = auth.createUserWithEmailAndPassword(email, "secret123");
        shadowOf(Looper.getMainLooper()).idle();
        String uid = created.getResult().getUser().getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("UserBookID", bookId);
        user.put("UserEmailAddr", email);
        user.put("UserName", email);
        user.put("UserRegDate", today());
        user.put("UserRegTime", "10:00");
        user.put("UserEventDay", today());
        user.put("UserRegDays", "30");
        user.put("UserInstallationType", "B");
        user.put("UserViewerTypePref", "1");
        user.put("UserNotes", "register");
        user.put("UserViewContacts", "20");
        user.put("UserPhoneNumber", "9800000000");
        if (extra != null) {
            user.putAll(extra);
        }
        FirebaseDatabase.getInstance().getReference("Users").child(uid).setValue(user);
        return uid;
    }

    /** Inserts a candidate into the local CompleteData table; columns as MasterDbHelper names them. */
    public static void candidate(Map<String, String> columns) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> column : columns.entrySet()) {
            values.put(column.getKey(), column.getValue());
        }
        MasterDbHelper.getInstance().getWritableDb().insert("CompleteData", null, values);
    }

    /**
     * Leaves the preferences as a member's sign-in with the book id leaves them (LoginActivity's
     * UserDataListener), on a device where the app has run before (no intro slides).
     */
    public static void signedInPrefs(String bookId) {
        PreferenceStore prefs = new PreferenceStore();
        android.content.Context context = RuntimeEnvironment.getApplication();
        prefs.putInt(context, "PREF_USER_TYPE", 1);
        prefs.putString(context, "PREF_INSTALLATION_TYPE", "B");
        prefs.putString(context, "PREF_USER_BOOKID", bookId);
        prefs.putBoolean(context, PreferenceStore.prefUserWithBookId, true);
        prefs.putBoolean(context, PreferenceStore.isFirstTimeLaunch, false);
    }

    /**
     * Creates the manifest's androidx.startup provider, as a device does when the process starts
     * (Robolectric does not): it sets up WorkManager, which MainActivity schedules work with.
     */
    public static void startupProvider() {
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    /**
     * Points MasterDbHelper at this test's database, as a new process does: AppController.onCreate
     * opens it only once per JVM (a static), so a later test would still use an earlier test's.
     */
    public static void freshDatabase() {
        MasterDbHelper.instance = null;
        MasterDbHelper.initialize2(new MasterDbHelper(RuntimeEnvironment.getApplication()));
    }
}
