/*
 * Shows the current book's meetings for the configured day as a list that stays live through a
 * realtime database listener, and opens a profile pager when a row is tapped. onCreate sets up the
 * screen and starts LoadMeetingsTask. Its onPreExecute allocates nine parallel lists,
 * doInBackground registers the listener and builds the adapter over those same list objects, and
 * onPostExecute attaches that adapter. On each data change the listener reads user ids from the
 * snapshot, looks their records up in the local SQLCipher table, sorts the rows by meeting time,
 * refills the lists in place and notifies the adapter. onDestroy removes the listener so no
 * callback runs after the screen is gone.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.config.MasterDbHelper;
import app.core.MeetingRow;
import app.scheduler.MeetingSchedulerAdapter;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public  class MyTotalMeetingsActivity extends AppCompatActivity {

    public ListView listView;
    public MeetingSchedulerAdapter adapter;
    public Cursor cursorEventRequests;
    public Context context;
    /**
     * Parallel lists: index i in each one describes the same meeting row, so every list must be
     * cleared and filled together in the same order.
     */
    public ArrayList<String> myIds;
    public ArrayList<String> myNames;
    public ArrayList<String> ages;
    public ArrayList<String> locations;
    public ArrayList<String> subtitles;
    public ArrayList<String> extras;
    public ArrayList<String> origins;
    public ArrayList<String> meetingTimes;
    public ArrayList<String> tables;
    public PreferenceStore mPreferenceStore;

    public boolean hasMeetings = false;

    /**
     * Maps an upper-cased user id to its snapshot key; the key is shown as that row's subtitle.
     */
    public HashMap<String,String> userUserNameMap;

    /**
     * SQL IN list built from the snapshot's user ids, empty when no child passed the filters.
     */
    public String userIdFilter = "";
    public SQLiteDatabase database;

    /**
     * Written from doInBackground's worker thread and read in onDestroy on the main thread, hence
     * volatile.
     */
    private volatile DatabaseReference meetingsRef;
    private volatile ValueEventListener meetingsListener;

    @Override
    protected void onDestroy() {
        // Both fields are null if the task never got as far as registering the listener.
        if (meetingsRef != null && meetingsListener != null) {
            meetingsRef.removeEventListener(meetingsListener);
        }
        super.onDestroy();
    }

    /**
     * Sort key used when a timing is not a number: a non-numeric string maps to Long.MAX_VALUE, so
     * "930" sorts before "abc".
     */
    private static long meetingTimeKey(String timing) {
        try {
            return Integer.parseInt(timing);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // Pads the layout's root view by the system bar insets so the list is not drawn under the
        // status or navigation bar.
        final View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return insets;
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView)findViewById(R.id.list_search_results);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.listview_footer, null, false);
        // The footer is not selectable, so taps on it do not reach the click listener.
        listView.addFooterView(footer, null, false);

        context = this;
        mPreferenceStore = new PreferenceStore();
        // In non-debuggable builds FLAG_SECURE blocks screenshots and hides the content in the
        // recents preview.
        if (!CommonUtils.isDebuggable(context))
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        new LoadMeetingsTask().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView txtMyID = (TextView) view.findViewById(R.id.txt_myID);
                // Views without txt_myID are ignored.
                if (txtMyID != null) {
                    final ArrayList<String> arrListMyIds;
                    arrListMyIds = new ArrayList<String>();
                    CommonUtils.logDebug("Adapter Count ", "" + (adapter.getCount() - 1));
                    // Passes every id the adapter holds, not just the tapped one, so the pager can
                    // swipe through all meetings starting at the tapped position.
                    for (int i = 0; i <= (adapter.getCount() - 1); i++) {
                        arrListMyIds.add("" + adapter.getItem(i));
                    }
                    CommonUtils.logDebug("Count for search is ", "" + arrListMyIds.size());
                    PreferenceStore preferenceStore= new PreferenceStore();
                    // Clears the stored ordering before the pager opens.
                    preferenceStore.putString(context, "PREF_ORDER_BY", "");
                    Intent intent = new Intent(context, CandidateViewPagerActivity.class);
                    intent.putStringArrayListExtra("arrList_myid_intent", arrListMyIds);
                    intent.putExtra("strPosition", ("" +position) );
                    startActivity(intent);
                }
            }
        });
    }


    public class LoadMeetingsTask extends AsyncTask<Void, Void, Void> {

        public String pendingStatus = "PendingRequestReceived";

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            // Fresh list objects are created here; the adapter built in doInBackground keeps
            // references to these exact objects.
            myIds = new ArrayList<String>();
            myNames = new ArrayList<String>();
            ages = new ArrayList<String>();
            locations = new ArrayList<String>();
            extras = new ArrayList<String>();
            subtitles = new ArrayList<String>();
            origins = new ArrayList<String>();
            meetingTimes = new ArrayList<String>();
            tables = new ArrayList<String>();
            userUserNameMap = new HashMap<String,String>();
        }

        @Override
        public Void doInBackground(Void... params) {

            userIdFilter = "";
            try {
                // Listens on meetings / current book id / day. Each child's key is a time string,
                // and its value is the other user's id.
                DatabaseReference myRef = FirebaseDatabase.getInstance().getReference(AppConstants.meetings).child(MainActivity.currentBookId).child(AppConstants.day);
                ValueEventListener childEventListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(final DataSnapshot dataSnapshot) {
                        // Every callback rebuilds the lists from scratch, so rows removed remotely
                        // also disappear from the screen.
                        hasMeetings = false;
                        myIds.clear();
                        myNames.clear();
                        ages.clear();
                        locations.clear();
                        meetingTimes.clear();
                        tables.clear();
                        subtitles.clear();
                        origins.clear();
                        extras.clear();
                        if (dataSnapshot.exists()) {
                            userIdFilter = "";
                            List<MeetingRow> rows = new ArrayList<MeetingRow>();
                            for (final DataSnapshot areaSnapshot : dataSnapshot.getChildren())
                            {
                                String secondUserId = (String) areaSnapshot.getValue();
                                String secondUserUpdatedTime= areaSnapshot.getKey();
                                // "nill" children hold no user and are skipped.
                                if (secondUserId.contentEquals("nill"))
                                    continue;
                                // This filter applies only when both preferences are on. It then
                                // keeps a child only when both the current book and the other user
                                // have record type "3", compared case-insensitively.
                                if (mPreferenceStore.getBoolean2(context, PreferenceStore.prefShowPresentAbsent, false) && mPreferenceStore.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false)) {
                                    String secondUserType = CommonUtils.getRecordType(context, secondUserId, "MeltavioPresentUser");
                                    String primaryUserType = CommonUtils.getRecordType(context, MainActivity.currentBookId, "MeltavioPresentUser");
                                    // add only when both users are of type 3
                                    if (!secondUserType.equalsIgnoreCase("3") || !primaryUserType.equalsIgnoreCase("3")) {
                                        continue;
                                    }
                                }
                                hasMeetings = true;
                                userUserNameMap.put(secondUserId.toUpperCase(), secondUserUpdatedTime);
                                // builds the SQL IN list of user ids, e.g. ('A','B')
                                if (userIdFilter.isEmpty())
                                    userIdFilter = "(";
                                else
                                    userIdFilter = userIdFilter + ",";

                                // Single quotes are doubled to escape them, so children "u1" and
                                // "o'k" give ('u1','o''k').
                                userIdFilter = userIdFilter + "'" + secondUserId.replace("'", "''") + "'";
                            }

                            // An empty filter means no child passed, so no query runs and the
                            // lists stay empty.
                            if (!userIdFilter.isEmpty() && userIdFilter.length() > 1)
                            {
                                userIdFilter = userIdFilter + ")";

                                PreferenceStore preferenceStore= new PreferenceStore();
                                String tableVersion= preferenceStore.getString2(context, "PREF_TABLE_VERSION", "0");
                                String TABLE_COMPLETE_DATA;
                                // The default "0" selects CompleteData; any other stored version
                                // selects CompleteData1.
                                if (tableVersion.equals("0")) {
                                    TABLE_COMPLETE_DATA= "CompleteData";
                                }else {
                                    TABLE_COMPLETE_DATA= "CompleteData1";
                                }

                                database = MasterDbHelper.getInstance().getWritableDb();
                                // Applying upper() to both the column and the id list makes the id
                                // match case-insensitive.
                                String Query =   "SELECT * FROM " + TABLE_COMPLETE_DATA + " WHERE" + " upper(" +MasterDbHelper.bookIdColumn +   ") IN " + userIdFilter.toUpperCase();
                                Query=Query + " ORDER BY " + MasterDbHelper.userSequenceColumn;
                               CommonUtils.logDebug("Main Activity Query Ver 2",Query );
                                cursorEventRequests = database.rawQuery(Query, null);

                                if (cursorEventRequests != null) {
                                    while (cursorEventRequests.moveToNext()) {
                                        final String userID = cursorEventRequests.getString(cursorEventRequests.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn));
                                        final String name = cursorEventRequests.getString(cursorEventRequests.getColumnIndexOrThrow(MasterDbHelper.nameColumn));
                                        // Combines two columns into one display string, e.g. "27
                                        // years, " followed by the height value.
                                        String age = cursorEventRequests.getString(cursorEventRequests.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, "
                                                + cursorEventRequests.getString(cursorEventRequests.getColumnIndexOrThrow(MasterDbHelper.heightColumn));
                                        String location = cursorEventRequests.getString(cursorEventRequests.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn));
                                        String meetingTime = cursorEventRequests.getString(cursorEventRequests.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn));
                                        String table = cursorEventRequests.getString(cursorEventRequests.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn));
                                        final String origin = cursorEventRequests.getString(cursorEventRequests.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn));
                                        // Looked up with the upper-cased id because the map keys
                                        // were upper-cased when stored.
                                        String subTitle = userUserNameMap.get(userID.toUpperCase());
                                        String noOfUsers = cursorEventRequests.getString(cursorEventRequests.getColumnIndexOrThrow(MasterDbHelper.profileReferenceColumn));
                                        rows.add(new MeetingRow(userID, name, age, location, subTitle, noOfUsers, null, meetingTime, table, origin));
                                    }
                                    // Orders rows by numeric timing. Collections.sort is stable,
                                    // so rows with equal timing keep the SQL sequence-column
                                    // order.
                                    Collections.sort(rows, (a, b) -> {
                                        try {
                                            int timeA = Integer.parseInt(a.timing);
                                            int timeB = Integer.parseInt(b.timing);
                                            return Integer.compare(timeA, timeB);
                                        } catch (NumberFormatException e) {
                                            Log.e("DEBUG", "Invalid meeting time format", e);
                                            // A time that is not a number sorts after every numeric
                                            // time instead of throwing out of the sort.
                                            return Long.compare(meetingTimeKey(a.timing), meetingTimeKey(b.timing));
                                        }
                                    });
                                    // Cleared again so the lists hold only the sorted rows.
                                    myIds.clear();
                                    myNames.clear();
                                    ages.clear();
                                    locations.clear();
                                    meetingTimes.clear();
                                    tables.clear();
                                    subtitles.clear();
                                    origins.clear();
                                    extras.clear();
                                    for (MeetingRow row : rows) {
                                        myIds.add(row.profileId);
                                        myNames.add(row.name);
                                        ages.add(row.details);
                                        locations.add(row.qualification);
                                        meetingTimes.add(row.timing);   // Sorted values
                                        tables.add(row.profileReference);
                                        subtitles.add(row.city);
                                        origins.add(row.imageUrl);
                                        extras.add(row.maritalStatus);
                                    }

                                    Log.d("DEBUG", "Sorted appMeetingTime: " + meetingTimes);
                                    Log.d("DEBUG", "Sorted appMyId: " + myIds);
                                    Log.d("DEBUG", "Sorted appMyName: " + myNames);
                                    Log.d("DEBUG", "Sorted appTable: " + tables);
                                    // Each callback closes the cursor it opened once its rows are
                                    // read.
                                    cursorEventRequests.close();
                                }
                            }
                        }
                        else
                        {
                            adapter.notifyDataSetChanged();
                        }

                        // The lists were cleared and refilled above, so the list is told on every
                        // change, also when every child was skipped and they stay empty.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                };
                // Kept so onDestroy can unregister this listener.
                meetingsRef = myRef;
                meetingsListener = childEventListener;
                // Callbacks arrive later on the main thread, not inside this method, so the lists
                // are usually still empty when the adapter below is built.
                myRef.addValueEventListener(childEventListener);
            }
            catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Only a cursor the field holds at this moment is closed; cursors opened by later
                // callbacks are closed inside onDataChange.
                if (cursorEventRequests != null) {
                    cursorEventRequests.close();
                }
            }
            // Shares the list objects that onDataChange refills, so later changes reach the screen
            // through notifyDataSetChanged alone.
            adapter = new MeetingSchedulerAdapter(context, myIds, myNames, ages, locations, subtitles, meetingTimes, tables, 6, origins, extras, null);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so the adapter is attached here rather than in
            // doInBackground.
            listView.invalidateViews();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
