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
     * Creates the manifest's androidx.startup provider, as a device does when the process starts
     * (Robolectric does not): it sets up WorkManager, which MainActivity schedules work with.
     */
    public static void startupProvider() {
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    /**
     * Robolectric keeps static fields from one test to the next in the same process, so
     * MasterDbHelper would go on using the first test's database: opens this test's own local
     * database (the app copied it from its assets at start) as AppController does.
     */
    public static void freshLocalDatabase() {
        MasterDbHelper.instance = null;
        MasterDbHelper.initialize2(new MasterDbHelper(RuntimeEnvironment.getApplication()));
    }
}
