package com.melvenix.vadhuvarsuchak.viewer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.config.MasterDbHelper;
import app.util.PreferenceStore;

/** The viewer's world: a returning member A100 with candidates B200, B201 and A100's own profile. */
final class Viewer {

    static final String ME = "A100";

    private Viewer() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in a member with the book id (none: "") and the extra Users fields, as the login leaves
     * the device; writes the root flags, then starts the app up to MainActivity.
     */
    static MainActivity start(String bookId, Map<String, Object> extra, Map<String, Object> flags) {
        AppStart.freshProcess();
        TestWorld.member((bookId.isEmpty() ? "desk" : bookId) + "@example.org", bookId, extra);
        if (flags != null) {
            FirebaseDatabase.getInstance().getReference().updateChildren(flags);
        }
        PreferenceStore prefs = new PreferenceStore();
        prefs.putString(app(), "PREF_USER_BOOKID", bookId);
        prefs.putBoolean(app(), PreferenceStore.prefUserWithBookId, !bookId.isEmpty());
        prefs.putBoolean(app(), PreferenceStore.isFirstTimeLaunch, false);
        TestWorld.candidate(profile("B200", "Asha Rani Jain", "FEMALE"));
        TestWorld.candidate(profile("B201", "Meena Shah", "FEMALE"));
        TestWorld.candidate(profile(ME, "Amit Kumar", "MALE"));
        List<Activity> screens = new AppStart().follow(2, 5000).screens;
        MainActivity main = (MainActivity) screens.get(1);
        ListView list = main.findViewById(R.id.list_profiles);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return main;
    }

    /** Closes this test's database, so that the next test's Application opens its own. */
    static void release() {
        MasterDbHelper.openHelper.close();
        MasterDbHelper.instance = null;
    }

    static MainActivity start() {
        return start(ME, null, null);
    }

    /** A candidate record with every column the viewer shows. */
    static Map<String, String> profile(String bookId, String name, String gender) {
        Map<String, String> c = new HashMap<>();
        for (String column : new String[]{"birth_place", "mangalik", "maritial_description", "disability",
                "disability_specification", "complexion", "blood_group", "about_me", "edu_field", "edu_level",
                "occupation_type", "occupation_name", "occupation_job_profile", "working_city", "annual_income",
                "family_status", "father_name", "mother_name", "father_occupation", "father_occupation_description",
                "mother_occupation", "surname", "sakha", "permanent_address", "permanent_address_city",
                "permanent_address_state", "native_city", "match_patrika", "partner_preference", "extra_3", "extra_4"}) {
            c.put(column, column + "-" + bookId);
        }
        c.put("reg_id", "R" + bookId);
        c.put("book_id", bookId);
        c.put("name", name);
        c.put("gender", gender);
        c.put("birth_date", "01-02-1998");
        c.put("birth_time", "10:30");
        c.put("age", "27");
        c.put("height", "5.4");
        c.put("weight", "55");
        c.put("maritial_status", "SINGLE");
        c.put("brother_info", "1,0");
        c.put("sister_info", "0,1");
        c.put("parent_mobile", "");
        c.put("primary_mobile", "9822222222");
        c.put("primary_email", bookId + "@example.org");
        c.put("alternate_number", "");
        c.put("relative_1", "Uncle,Ravi Jain,Pune,9844444444");
        c.put("relative_2", "");
        c.put("relative_3", "");
        c.put("image_url", "http://127.0.0.1:8765/storage/photos/" + bookId + ".png");
        c.put("password", "pw" + bookId);
        c.put("user_last_online", "1700000000");
        return c;
    }

    /** Clicks the list row as the user does and opens the viewer it starts. */
    static CandidateViewPagerActivity open(Activity from, ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return (CandidateViewPagerActivity) AppStart.launch(next(from));
    }

    static CandidateViewPagerActivity open(MainActivity main, int row) {
        return open(main, main.findViewById(R.id.list_profiles), row);
    }

    /** The activity that from started last (waiting for it), or null. */
    static Intent next(Activity from) {
        return AppStart.awaitNextStarted(from, 5000);
    }

    /** The page that shows the candidate. */
    static View page(CandidateViewPagerActivity viewer, String bookId) {
        ViewPager pager = viewer.findViewById(R.id.container);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (text(page, R.id.user_book_id).contains(bookId)) {
                return page;
            }
        }
        throw new AssertionError("no page for " + bookId);
    }

    /** The view under root that shows the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The code that the contact dialog asks for. */
    static String code(AlertDialog ask) {
        return message(ask).replaceAll(".*Please enter (\\d{4}) below.*", "$1");
    }

    /** Views the candidate's contact details with the code the dialog asks for. */
    static void viewContact(CandidateViewPagerActivity viewer, String bookId) {
        page(viewer, bookId).findViewById(R.id.buttonViewContact).performClick();
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.edit1)).setText(code(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on with the real one (delayed posts are due), until the
     * condition holds: background threads may need time.
     */
    static void waitFor(BooleanSupplier condition) {
        assertTrue("condition not met in time", AppStart.await(condition, 10000, Duration.ofMillis(50)));
    }

    /** Runs the service that the activity started, as the system would. */
    static void runStartedService(Class<? extends android.app.Service> type) {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildService(type, started).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError(type + " was not started");
    }

    static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /** The rows of a local table whose myid is the id. */
    static int rows(String table, String id) {
        try (Cursor c = MasterDbHelper.getInstance().getWritableDb()
                .rawQuery("SELECT myid FROM " + table + " WHERE upper(myid) = ?", new String[]{id.toUpperCase()})) {
            return c.getCount();
        }
    }
}
