package com.melvenix.vadhuvarsuchak.meetings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.melvenix.vadhuvarsuchak.zoom.code.ZoomLinkActivity;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.MasterDbHelper;
import app.util.PreferenceStore;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/** The meeting tests' world: members, candidates, the tree, the local server, the screens. */
final class Meet {

    private Meet() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * What a new process has: the manifest's providers created (androidx.startup's sets WorkManager
     * up; Robolectric creates none), no credentials read and the meeting SDK not initialized (both
     * singletons outlive a test here).
     */
    static void processStart() {
        AppStart.freshProcess();
        CredentialsHandler.getInstance().init(app());
        ZoomSDK.getInstance().initialize(app(), new ZoomSDKInitializeListener() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
            }

            @Override
            public void onZoomAuthIdentityExpired() {
            }
        }, new ZoomSDKInitParams());
    }

    /** A member with a book id, signed in on this device as LoginActivity leaves them. */
    static void member(String bookId) {
        processStart();
        String email = bookId.toLowerCase() + "@example.org";
        TestWorld.member(email, bookId, null);
        set("MeetingMode", "true");
        PreferenceStore prefs = new PreferenceStore();
        prefs.putString(app(), "PREF_USER_BOOKID", bookId);
        prefs.putString(app(), "PREF_INSTALLATION_TYPE", "B");
        prefs.putString(app(), "PREF_USER_NAME", email);
        prefs.putBoolean(app(), PreferenceStore.prefUserWithBookId, true);
        prefs.putBoolean(app(), PreferenceStore.isFirstTimeLaunch, false);
    }

    /** A synced candidate in the local CompleteData table. */
    static void candidate(String bookId, String name) {
        TestWorld.candidate(Map.of("reg_id", "R" + bookId, "book_id", bookId, "name", name, "user_sequence", bookId));
    }

    /** A row of a local table that the meeting service fills (e.g. MyAcceptedMeetings). */
    static void local(String table, String bookId) {
        ContentValues values = new ContentValues();
        values.put("myid", bookId);
        MasterDbHelper.getInstance().getWritableDb().insert(table, null, values);
    }

    static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** Runs the main looper for a while, letting background threads and the server answer. */
    static void idle(long ms) {
        AppStart.await(() -> false, ms);
    }

    /** Starts the app; the home screen it reaches. */
    static MainActivity main() {
        List<Activity> screens = new AppStart().follow(2, 5000).screens;
        idle(300);
        return (MainActivity) screens.get(screens.size() - 1);
    }

    /**
     * Picks a drawer item and opens the screen it starts, shown or not (the event mode hides some;
     * MainJobsTest checks the visibility rules).
     */
    static Activity open(MainActivity main, int itemId) {
        MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId);
        main.onNavigationItemSelected(item);
        Activity screen = AppStart.launch(shadowOf(main).getNextStartedActivity());
        idle(300);
        return screen;
    }

    /** The rows a list shows on a phone's screen (its footer left out). */
    static List<View> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.txt_name) != null || row.findViewById(R.id.txt_zoom_meeting_details) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    /** The activity the screen started last, or null. */
    static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> message.equals(log.msg));
    }

    /** The local server, its data in a new folder. */
    static LocalServer server() throws Exception {
        return AppStart.startServer(Files.createTempDirectory("meet-server").toFile());
    }

    /** What a browser gets for the address: where it is sent on, else the page's status. */
    static String browse(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setInstanceFollowRedirects(false);
        int status = connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return location != null ? location : "HTTP " + status;
    }

    /**
     * Links the email's meeting account as the link screen does: the authorisation page allows it,
     * the redirect comes back into the app (SplashActivity), which keeps the new tokens.
     */
    static void link(String email) throws Exception {
        String before = CredentialsHandler.getInstance().getToken();
        new PreferenceStore().putString(app(), ZoomLinkActivity.PREF_OAUTH_STATE, "link-" + email);
        String location = browse(app().getString(R.string.zoom_oauth_authorize_url) + "?response_type=code&client_id="
                + app().getString(R.string.zoom_oauth_client_id) + "&redirect_uri="
                + Uri.encode(app().getString(R.string.zoom_oauth_redirect_uri)) + "&state=" + Uri.encode("link-" + email)
                + "&login=" + Uri.encode(email));
        AppStart.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(location)).setClass(app(), SplashActivity.class));
        assertTrue("linked", AppStart.await(() -> CredentialsHandler.getInstance().getToken() != null
                && !CredentialsHandler.getInstance().getToken().equals(before), 5000));
    }

    /** The meeting REST API as the linked user calls it (e.g. on the meeting service's site). */
    static JsonObject api(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app().getString(R.string.zoom_api_base_url) + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + CredentialsHandler.getInstance().getToken());
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader answer = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(answer).getAsJsonObject();
        }
    }
}
