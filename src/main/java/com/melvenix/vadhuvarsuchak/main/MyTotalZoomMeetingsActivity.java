/*
 * Shows the current member's Zoom meetings as a list, one row per meeting partner. MeetingLoadTask
 * registers a listener whose onDataChange reads the stored meetings, keeps the first meeting per
 * partner, looks those partners up in the local profile table, sorts the rows by timing and
 * refills the shared parallel lists behind the adapter. Separately, refreshMeetings (run from
 * onStart and the sync menu item) asks PreMeetingService for the account's meetings.
 * processMeetingItem writes back each meeting whose topic names the current member as host. The
 * click handler opens CandidateViewPagerActivity with every id the adapter holds.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.config.MasterDbHelper;
import app.core.MeetingRow;
import app.scheduler.MeetingSchedulerAdapter;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.zoom.ZoomMeetingObject;
import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingItem;
import com.melvenix.vadhuvarsuchak.zoom.initsdk.InitAuthSDKCallback;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.melvenix.vadhuvarsuchak.zoom.utils.PreMeetingService;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.b_2;
import eh.c_2;
import eh.d_2;
import eh.g_2;
import eh.m_2;
import eh.p_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomApiError;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;

/**
 * Implements InitAuthSDKCallback so Zoom SDK initialization and auth-expiry results arrive here; a
 * successful initialization stores the MeetingService.
 */
public class MyTotalZoomMeetingsActivity extends AppCompatActivity implements InitAuthSDKCallback {

    /**
     * Parallel lists: index i in each list describes the same row, so they must always be cleared
     * and filled together. The adapter reads these exact list objects.
     */
    public ArrayList<String> hosts, topics, details, locations, passwords, ids, owners, timings, labels, meetingIdList;
    public ListView listView;
    public SQLiteDatabase database;
    public Cursor cursor;
    /**
     * Built as a quoted, comma-separated id list in parentheses; here it only decides whether the
     * profile query runs.
     */
    public String hostFilter = "";
    /**
     * hasData becomes true once any partner is collected; hasLoaded is set only when the
     * snapshot's c() check fails.
     */
    public boolean hasLoaded = false, isSyncing = false, hasData = false;
    public MeetingSchedulerAdapter adapter;
    public Context context;
    public PreMeetingService preMeetingService;
    public boolean initialized = false;
    public Menu menu;
    public CredentialsHandler credentials;
    public ZoomSDK zoomSdk;
    public MeetingService meetingService;
    public PreferenceStore prefs;
    /**
     * Keyed by the partner id in upper case, holding that partner's meeting timing (ddMMHHmm) and
     * Zoom meeting id.
     */
    public HashMap<String, String> meetingTimings, meetingIds;

    /**
     * Inner task, so it writes straight into the activity's lists, maps and adapter fields.
     */
    @SuppressLint("StaticFieldLeak")
    public class MeetingLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread before doInBackground and gives each run new lists and maps; the
         * adapter built later in doInBackground wraps these instances.
         */
        @Override
        @SuppressWarnings("deprecation")
        public void onPreExecute() {
            super.onPreExecute();
            hosts = new ArrayList<>();
            topics = new ArrayList<>();
            details = new ArrayList<>();
            locations = new ArrayList<>();
            owners = new ArrayList<>();
            passwords = new ArrayList<>();
            ids = new ArrayList<>();
            timings = new ArrayList<>();
            labels = new ArrayList<>();
            meetingIdList = new ArrayList<>();
            meetingTimings = new HashMap<>();
            meetingIds = new HashMap<>();
        }

        /**
         * Registers the listener and then builds the adapter over the lists; the rows themselves
         * are filled in place whenever onDataChange runs.
         */
        @Override
        public Void doInBackground(Void... paramss) {
            hostFilter = "";
            try {
                // The listener is attached at the current member's meetings node under the
                // zoomMeeting child.
                g_2.c().g(AppConstants.meetings).w(MainActivity.currentBookId)
                        .w(AppConstants.zoomMeeting).c(new p_2() {

                    @Override
                    public void onCancelled(c_2 error) {
                    }

                    @Override
                    public void onDataChange(b_2 dataSnapshot) {
                        // Each change starts from empty lists so rows from an earlier snapshot
                        // never linger.
                        hasData = false;
                        hosts.clear();
                        topics.clear();
                        details.clear();
                        locations.clear();
                        timings.clear();
                        labels.clear();
                        meetingIdList.clear();
                        passwords.clear();
                        ids.clear();
                        owners.clear();
                        if (dataSnapshot.c()) {
                            hostFilter = "";
                            Iterator<b_2> myMeetings = dataSnapshot.d().iterator();
                            // Holds partner ids already seen, so each partner contributes one row
                            // whatever number of meetings they share.
                            Set<String> meetingCollection = new HashSet<>();
                            List<MeetingRow> resultsList = new ArrayList<>();
                            while (myMeetings.hasNext()) {
                                ZoomMeetingObject zoomMeetingObject = myMeetings.next().h(ZoomMeetingObject.class);
                                String partnerId;
                                // The partner is the other side of the meeting: if the participant
                                // matches the current id, ignoring case, the host is taken,
                                // otherwise the participant.
                                partnerId = zoomMeetingObject.getMeeting_participant().equalsIgnoreCase(MainActivity.currentBookId)
                                        ? zoomMeetingObject.getMeeting_host() : zoomMeetingObject.getMeeting_participant();
                                // Only the first meeting met for a partner, in the snapshot's
                                // iteration order, supplies that partner's timing and meeting id.
                                if (!meetingCollection.contains(partnerId)) {
                                    meetingCollection.add(partnerId);
                                    meetingTimings.put(partnerId.toUpperCase(), zoomMeetingObject.getZoom_meeting_timing());
                                    meetingIds.put(partnerId.toUpperCase(), zoomMeetingObject.getZoom_meeting_id());
                                    hasData = true;
                                    // Partners A then B give "(" then "('A'" then "('A','B'"; the
                                    // closing parenthesis is added below.
                                    if (hostFilter.isEmpty()) {
                                        hostFilter = "(";
                                    } else {
                                        hostFilter += ",";
                                    }
                                    hostFilter += "'" + partnerId + "'";
                                }
                            }
                            if (!hostFilter.isEmpty() && hostFilter.length() > 1) {
                                hostFilter += ")";
                                String tableName;
                                // A PREF_TABLE_VERSION of "0", also the default when unset,
                                // selects CompleteData; any other value selects CompleteData1.
                                if (new PreferenceStore().getString2(context, "PREF_TABLE_VERSION", "0").equals("0")) {
                                    tableName = "CompleteData";
                                } else {
                                    tableName = "CompleteData1";
                                }
                                database = MasterDbHelper.getInstance().getWritableDb();
                                // The ids are bound as arguments instead of being spliced into the SQL
                                String[] queryArgs = new String[meetingCollection.size()];
                                int argIndex = 0;
                                for (String memberId : meetingCollection) {
                                    queryArgs[argIndex++] = String.valueOf(memberId).toUpperCase();
                                }
                                // With two partners the clause reads upper(column) IN (?,?), one
                                // placeholder per upper-cased id in queryArgs.
                                String query = "SELECT * FROM " + tableName + " WHERE upper(" + MasterDbHelper.bookIdColumn
                                        + ") IN (" + TextUtils.join(",", Collections.nCopies(queryArgs.length, "?")) + ")";
                                CommonUtils.logDebug("Main Activity Query Ver 2", query);
                                cursor = database.rawQuery(query, queryArgs);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String id = cursor.getString(
                                                cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn));
                                        String fatherName = cursor.getString(
                                                cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn));
                                        // Joins age and height, for example an age of 28 gives "28
                                        // years, " followed by the height text.
                                        String details = cursor.getString(
                                                cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, "
                                                + cursor.getString(
                                                cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn));
                                        String str_QualificationLevel = cursor.getString(
                                                cursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn));
                                        String str_city = cursor.getString(
                                                cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn));
                                        String str_imgUrl = cursor.getString(
                                                cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn));
                                        String maritalStatus = cursor.getString(
                                                cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn));
                                        // Timing and meeting id are looked up with the id in
                                        // upper case. The maps are keyed by the upper-cased
                                        // partner id, matching the upper-case comparison in
                                        // the query.
                                        String str_timing = meetingTimings.get(id.toUpperCase());
                                        String str_profileReference = cursor.getString(
                                                cursor.getColumnIndexOrThrow(MasterDbHelper.profileReferenceColumn));

                                        String str_meetingID = meetingIds.get(id.toUpperCase());
                                        // Each profile row becomes a MeetingRow carrying the
                                        // meeting timing and id from the maps; partners with no
                                        // row in the table produce no row.
                                        MeetingRow meetingRow = new MeetingRow(id, fatherName,
                                                details, str_QualificationLevel,
                                                str_timing, str_profileReference, str_meetingID, str_city,
                                                str_imgUrl, maritalStatus);
                                        resultsList.add(meetingRow);
                                    }
                                    cursor.close();
                                }
                                // Rows are ordered by timing, month first. Timing is the
                                // ddMMHHmm text from formatMeetingTime, so day 05, month 03 at
                                // 14:30 gives "05031430", which sorts as 3051430. A missing or
                                // non-numeric timing sorts after all others.
                                Collections.sort(resultsList, (o1, o2) -> Integer.compare(timingSortKey(o1.timing), timingSortKey(o2.timing)));
                                // Cleared again so the refill below starts from empty lists before
                                // the sorted rows are copied in.
                                hosts.clear();
                                topics.clear();
                                details.clear();
                                locations.clear();
                                timings.clear();
                                labels.clear();
                                meetingIdList.clear();
                                passwords.clear();
                                ids.clear();
                                owners.clear();
                                // Copies the sorted rows into the parallel lists by position; note
                                // that passwords receives the city, ids the image URL and hosts
                                // the profile id.
                                for (MeetingRow meetingRow : resultsList) {
                                    hosts.add(meetingRow.profileId);
                                    topics.add(meetingRow.name);
                                    details.add(meetingRow.details);
                                    locations.add(meetingRow.qualification);
                                    timings.add(meetingRow.timing);
                                    labels.add(meetingRow.profileReference);
                                    meetingIdList.add(meetingRow.meetingId);
                                    passwords.add(meetingRow.city);
                                    ids.add(meetingRow.imageUrl);
                                    owners.add(meetingRow.maritalStatus);
                                }
                            }
                        } else {
                            // The snapshot's c() check failed, so the lists stay empty and the
                            // adapter is told at once.
                            hasLoaded = true;
                            adapter.notifyDataSetChanged();
                        }
                        // The lists were cleared and refilled above, so the list is told on every
                        // change, also when no partner was added and they stay empty.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (Exception e) {
                // Errors while registering the listener are only printed; the adapter is still
                // built below.
                e.printStackTrace();
            } finally {
                // Closes any cursor left open by the last query.
                if (cursor != null) cursor.close();
            }
            // The adapter receives the lists in this order; its positions follow the sorted order
            // produced in onDataChange.
            adapter = new MeetingSchedulerAdapter(context, hosts, topics, details, locations, passwords, timings, labels, 7, ids, owners, meetingIdList);
            return null;
        }

        @Override
        public void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Back on the UI thread, attaches the adapter built in doInBackground and refreshes the
         * list.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            listView.invalidateViews();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Pads the root view by the system bar insets at the top and bottom so rows are not drawn
        // under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), (viewgroup, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            viewgroup.setPadding(0, bars.top, 0, bars.bottom);
            return windowInsets;
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.list_search_results);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.listview_footer, null, false);
        // The footer is added as not selectable, so it is not meant to be picked like a meeting
        // row.
        listView.addFooterView(footer, null, false);

        //region => get Context
        context = MyTotalZoomMeetingsActivity.this;
        //endregion

        //region => init credentials and zoom
        CredentialsHandler.getInstance().init(getApplicationContext());
        // The handler is initialised with the application context before its token is read in
        // refreshMeetings.
        credentials = CredentialsHandler.getInstance();
        preMeetingService = new PreMeetingService();
        zoomSdk = ZoomSDK.getInstance();
        //endregion

        prefs = new PreferenceStore();

        // In release builds FLAG_SECURE blocks screenshots and display on non-secure screens.
        if (!CommonUtils.isDebuggable(context)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        listView.setOnItemClickListener((parent, view, position, id) -> onMeetingClicked(parent, view, position, id));

        // Starts loading the meeting rows as soon as the views and services are ready.
        new MeetingLoadTask().execute();

    }

    /**
     * Acts only when the tapped view has a txt_myID child; then it passes every adapter item, not
     * just the tapped one, with the tapped position.
     */
    private void onMeetingClicked(AdapterView<?> parent, View view, int position, long id) {
        TextView t = view.findViewById(R.id.txt_myID);
        if (t != null) {
            ArrayList<String> arrList = new ArrayList<>();

            CommonUtils.logDebug("Adapter Count ", "" + (adapter.getCount() - 1));
            // Walks positions 0 to getCount() - 1 and turns each adapter item into its string
            // form.
            for (int i = 0; i <= adapter.getCount() - 1; i++) {
                String intentID = "" + adapter.getItem(i);
                arrList.add(intentID);
            }

            CommonUtils.logDebug("Count for search is ", "" + arrList.size());
            // Clears PREF_ORDER_BY before the pager opens.
            new PreferenceStore().putString(context, "PREF_ORDER_BY", "");
            Intent intent = new Intent(context, CandidateViewPagerActivity.class);
            intent.putStringArrayListExtra("arrList_myid_intent", arrList);
            // The position is sent as text, such as "3", under strPosition.
            intent.putExtra("strPosition", "" + position);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sync, menu);

        // Keeps the inflated menu for later use by the activity.
        this.menu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_sync_meeting) {
            // The sync item reruns the same refresh that onStart performs.
            refreshMeetings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Refreshes each time the activity becomes visible again, not only on first creation.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshMeetings();
    }

    /**
     * Tries an automatic Zoom login first when the SDK is ready but signed out; otherwise it needs
     * a stored token before requesting the meeting list.
     */
    public final void refreshMeetings() {
        // A successful auto-login ends the refresh here, so the list request waits for a later
        // refresh.
        if (zoomSdk.isInitialized() && !ZoomSDK.getInstance().isLoggedIn()) {
            int result = ZoomSDK.getInstance().tryAutoLoginZoom();
            // Nothing more to do here once the automatic Zoom login succeeds
            if (result == ZoomApiError.ZOOM_API_ERROR_SUCCESS) {
                return;
            }
        }

        if (zoomSdk.isInitialized()) {
            if (preMeetingService == null) {
                Toast.makeText(AppController.getInstance(), "No meetings available", Toast.LENGTH_LONG).show();
            }
        }

        // Without a token no request is made and the user is told to link a Zoom account.
        if (credentials.getToken() != null) {
            requestMeetingList();
        } else {
            Toast.makeText(context, "Go to menu option and link your Zoom account.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses a GMT timestamp such as a start at 09:00:00Z on day 05 of month 03 and prints it in
     * Kolkata time, five and a half hours ahead, as "05031430".
     */
    public final String formatMeetingTime(String startTimeGMT) {
        String format = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date myDate = sdf.parse(startTimeGMT);
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMHHmm");
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            format = dateFormat.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * Requires exactly eight digits; the reordered MMddHHmm key is at most 12312359, which fits an
     * int. The year is not part of the key.
     */
    private static int timingSortKey(String timing) {
        if (timing == null || !timing.matches("\\d{8}")) {
            return Integer.MAX_VALUE;
        }
        // Moves the month in front of the day: "05031430" becomes "03051430".
        return Integer.parseInt(timing.substring(2, 4) + timing.substring(0, 2) + timing.substring(4));
    }

    /**
     * Handles one meeting returned by PreMeetingService, appending it to the shared meetings list
     * and writing it back when it passes the host and acceptance checks below.
     */
    public final void processMeetingItem(ArrayList<MeetingItem> meetings, boolean success, MeetingItem meetingItem) {
        // Requires a successful lookup and a non-empty topic before anything is stored.
        if (success && meetingItem != null && !meetingItem.getTopic().equals("")) {
            meetings.add(meetingItem);
            ArrayList<ZoomMeetingObject> meetingObjects = new ArrayList<>();
            ZoomMeetingObject zoomMeetingObject = new ZoomMeetingObject();
            if (meetingItem.getTopic() != null) {
                // A topic "##A##B" splits into "", "A", "B", so arr[1] is the host and arr[2] the
                // participant; other topics leave the object unfilled.
                if (meetingItem.getTopic().startsWith("##") && meetingItem.getTopic().split("##").length > 2) {
                    String topic = meetingItem.getTopic();
                    String[] arr = topic.split("##");
                    zoomMeetingObject.setMeeting_host(arr[1]);
                    zoomMeetingObject.setMeeting_participant(arr[2]);
                    zoomMeetingObject.setMeeting_topic("" + meetingItem.getTopic());
                    zoomMeetingObject.setZoom_meeting_id("" + meetingItem.getId());
                    zoomMeetingObject.setZoom_meeting_password("111111");
                    zoomMeetingObject.setZoom_meeting_timing(formatMeetingTime(meetingItem.getStartTime()));
                }
                try {
                    // Kept only when the host equals the current id exactly and
                    // CommonUtils.isRecordExists returns true for the participant and
                    // "MyAcceptedMeetings"; any exception here leaves the meeting out.
                    if (!meetingObjects.contains(zoomMeetingObject) && (zoomMeetingObject.getMeeting_host().contentEquals(MainActivity.currentBookId)) && (CommonUtils.isRecordExists(getApplicationContext(), zoomMeetingObject.getMeeting_participant(), "MyAcceptedMeetings"))) {
                        meetingObjects.add(zoomMeetingObject);
                    }
                } catch (Exception e) {
                    /*nothing to do*/
                }
            }
            for (ZoomMeetingObject meeting : meetingObjects) {
                d_2 reference = g_2.c().f();
                // Stores the meeting under the current member's meetings node, keyed by the Zoom
                // meeting id.
                reference.w(AppConstants.meetings).w(MainActivity.currentBookId).w(AppConstants.zoomMeeting + "/" + meeting.getZoom_meeting_id()).D(meeting);
                // Queries the zoomMeetingResult entry for this meeting id, ordered by
                // zoom_meeting_timing, before mirroring the meeting elsewhere.
                m_2 q = g_2.c().g(AppConstants.zoomMeetingResult).w(meeting.getZoom_meeting_id()).l("zoom_meeting_timing");
                q.k(true);
                q.c(new p_2() {

                    @Override
                    public void onCancelled(c_2 error) {
                        error.h();
                    }

                    @Override
                    public void onDataChange(b_2 snapshot) {
                        // When the result entry's c() check fails, the meeting is also written
                        // under the participant's node and under a top-level zoomMeeting entry.
                        if (!snapshot.c()) {
                            reference.w(AppConstants.meetings).w(meeting.getMeeting_participant()).w(AppConstants.zoomMeeting + "/" + meeting.getZoom_meeting_id()).D(meeting);
                            reference.w(AppConstants.zoomMeeting + "/" + meeting.getZoom_meeting_id()).D(meeting);
                        }
                    }
                });
            }
        }
    }

    /**
     * A failed listing is ignored; only a successful one moves on to fetching each meeting.
     */
    public final void onMeetingListLoaded(boolean success, List<Long> resList) {
        if (success) {
            loadMeetingItems(resList);
        }
    }

    /**
     * Issues one lookup per id in resList; every callback appends to the same meetings list, and a
     * null list issues none.
     */
    public final void loadMeetingItems(List<Long> resList) {
        ArrayList<MeetingItem> meetings = new ArrayList<>();
        if (resList != null) {
            for (Long uniqueId : resList) {
                preMeetingService.getMeetingItemByUniqueId(uniqueId, (success, meetingItem) -> MyTotalZoomMeetingsActivity.this.processMeetingItem(meetings, success, meetingItem));
            }
        }
    }

    /**
     * Starts the chain listMeeting, then onMeetingListLoaded, then loadMeetingItems, then
     * processMeetingItem for each meeting.
     */
    public final void requestMeetingList() {
        preMeetingService.listMeeting((success, resList) -> MyTotalZoomMeetingsActivity.this.onMeetingListLoaded(success, resList));
    }

    /**
     * Only logs the expiry; no re-login is attempted here.
     */
    @Override
    public void onZoomAuthIdentityExpired() {
        CommonUtils.logDebug("AcceptedRequestFragment", "onZoomAuthIdentityExpired");
    }

    /**
     * A failing code is shown to the user with both error numbers; success stores the SDK's
     * MeetingService in meetingService.
     */
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i("AcceptedRequestFragment", "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(this, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
        } else {
            meetingService = zoomSdk.getMeetingService();
        }
    }

}
