/*
 * Lists the profiles whose ids are stored under the declinedByMe entry of the current book's
 * meetings data, with details read from the local SQLCipher database. onCreateView inflates the
 * list and gives requestsRef a callback. Each snapshot clears seven parallel lists, builds an IN
 * clause from the ids, queries CompleteData or CompleteData1 and sets a new
 * MeetingSchedulerAdapter. Tapping a row opens CandidateViewPagerActivity with every item and the
 * tapped position. onDestroyView returns the stored callback through requestsRef.n.
 */
package com.melvenix.vadhuvarsuchak.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.b_2;
import eh.c_2;
import eh.d_2;
import eh.g_2;
import eh.p_2;

import java.util.ArrayList;

import app.scheduler.MeetingSchedulerAdapter;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.config.MasterDbHelper;

import app.util.CommonUtils;
import app.util.AppConstants;
import app.util.PreferenceStore;

public class DeclinedRequestSentFragment extends Fragment {
    /**
     * Shared by all instances as a static field, so the last view created decides its value.
     */
    public static int sectionNumber;
    public PreferenceStore prefs;
    public Context context;
    public MeetingSchedulerAdapter adapter;
    public View rootView;

    public ListView listView;
    /**
     * Starts empty for each snapshot and grows to a form like ('id1','id2') as ids are read.
     */
    public String filterClause = "";

    /**
     * Kept index-aligned: each loop pass appends exactly one entry to every list. The same list
     * objects are reused across updates and handed to each new adapter.
     */
    public ArrayList<String> itemIds;
    public ArrayList<String> itemNames;
    public ArrayList<String> itemAges;
    public ArrayList<String> itemLocations;
    public ArrayList<String> itemEducations;
    public ArrayList<String> itemPhotos;
    public ArrayList<String> itemStatuses;

    public SQLiteDatabase database;
    public d_2 requestsRef;
    public p_2 requestsListener;
    public Cursor cursor;
    public boolean isLoaded = false;
    public boolean hasError = false;

    /**
     * Keeps the section number in the arguments bundle, which survives the framework re-creating
     * the fragment. onCreateView reads it from there.
     */
    public static DeclinedRequestSentFragment newInstance(int sectionNumber) {
        DeclinedRequestSentFragment fragment = new DeclinedRequestSentFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        prefs = new PreferenceStore();
        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        // Takes the place of the activity stored two lines up. Later queries and preference reads
        // use this context.
        context = rootView.getContext();
        listView = (ListView) rootView.findViewById(R.id.list_search_results);

        sectionNumber = getArguments().getInt("section_number");

        LayoutInflater inflater_footer = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater_footer.inflate(R.layout.listview_footer, null, false);

        // Adds the footer with no data, marked not selectable.
        listView.addFooterView(footerView, null, false);

        itemIds = new ArrayList<String>();
        itemNames = new ArrayList<String>();
        itemAges = new ArrayList<String>();
        itemLocations = new ArrayList<String>();
        itemEducations = new ArrayList<String>();
        itemPhotos = new ArrayList<String>();
        itemStatuses = new ArrayList<String>();
        filterClause = "";

        requestsRef = g_2.c().g(AppConstants.meetings)
                .w(MainActivity.currentBookId).w(AppConstants.declinedByMe);
        // requestsRef is given the callback object below, and the value it returns is saved for
        // onDestroyView.
        requestsListener = requestsRef.d(new p_2() {

                    @Override
                    public void onDataChange(b_2 snapshot) {
                        try {
                            // Emptied before reading, so repeated snapshots never duplicate rows.
                            itemIds.clear();
                            itemNames.clear();
                            itemAges.clear();
                            itemLocations.clear();
                            itemEducations.clear();
                            itemPhotos.clear();
                            itemStatuses.clear();

                            if (snapshot.c()) {
                                filterClause = "";

                                // Build a quoted IN list from the ids under this node
                                for (b_2 snapshot2 : snapshot.d()) {
                                    // Entry values are cast to String; a value of another type
                                    // throws and jumps to the catch.
                                    String otherUser = (String) snapshot2.g();

                                    if (filterClause.isEmpty()) {
                                        filterClause = "(";
                                    } else {
                                        filterClause += ",";
                                    }

                                    // Each id becomes a quoted literal with inner quotes doubled,
                                    // so o'k is written 'o''k'.
                                    filterClause += "'" + String.valueOf(otherUser).replace("'", "''") + "'";
                                }

                                // Skips the query when no id was read, leaving every list empty.
                                if (!filterClause.isEmpty() && filterClause.length() > 1) {
                                    filterClause += ")";

                                    // "0", the default, selects CompleteData; any other stored
                                    // PREF_TABLE_VERSION selects CompleteData1.
                                    String tableName = new PreferenceStore()
                                            .getString2(context, "PREF_TABLE_VERSION", "0").equals("0")?
                                            "CompleteData":"CompleteData1";

                                    database = MasterDbHelper.getInstance().getWritableDb();

                                    // Upper-casing both the column and the clause makes the match
                                    // case-insensitive: 'ab' in the clause matches a stored AB or
                                    // ab.
                                    String sql = "SELECT * FROM " + tableName
                                            + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") IN " + filterClause.toUpperCase();

                                    StringBuilder sb = new StringBuilder(sql);

                                    sb.append(" ORDER BY ");
                                    sb.append(MasterDbHelper.userSequenceColumn);

                                    CommonUtils.logDebug("Main Activity Query Ver 2", sb.toString());

                                    cursor = database.rawQuery(sb.toString(), null);

                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            itemIds.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                                            itemNames.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                                            // Combines the two columns into one text, so 31 and
                                            // 170 give "31 years, 170".
                                            itemAges.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, "
                                                    + cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                                            itemLocations.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
                                            itemEducations.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                                            itemPhotos.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                                            itemStatuses.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
                                        }
                                    }
                                }
                            } else {
                                // No rows are added in this branch, so the adapter below receives
                                // empty lists.
                                hasError = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                // Closes the cursor after every update, even when reading it
                                // threw.
                                cursor.close();
                            }
                        }

                        // Placed after the try, so a new adapter is set even when the update
                        // threw, showing whatever rows were added before the failure. This list
                        // passes 2 in the slot where the received list passes 5.
                        adapter = new MeetingSchedulerAdapter(context, itemIds, itemNames, itemAges, itemLocations, itemEducations, itemIds, itemIds, 2, itemPhotos, itemStatuses, null);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(c_2 error) {

                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView,
                                    int myItemInt, long mylng) {
                // A tap acts only when the row view has txt_myID.
                TextView txt_id = (TextView) myView.findViewById(R.id.txt_myID);

                if (txt_id != null) {
                    ArrayList<String> localArrList_id;
                    localArrList_id = new ArrayList<String>();

                    CommonUtils.logDebug("Adapter Count ", (adapter.getCount() - 1) + "");

                    // Collects each adapter item as a string in display order. The tapped position
                    // is sent alongside, which matches this list because only a footer, never a
                    // header, is added.
                    for (int counter_1 = 0; counter_1 <= (adapter.getCount() - 1); counter_1++) {
                        localArrList_id.add(adapter.getItem(counter_1) + "");
                    }

                    CommonUtils.logDebug("Count for search is ", localArrList_id.size() + "");

                    // Reset the stored sort order
                    PreferenceStore prefs = new PreferenceStore();

                    // The saved sort order is cleared every time a row is opened.
                    prefs.putString(context, "PREF_ORDER_BY", "");

                    // Sending ID to CandidateViewPagerActivity
                    Intent i = new Intent(context, CandidateViewPagerActivity.class);
                    i.putStringArrayListExtra("arrList_myid_intent", localArrList_id);
                    i.putExtra("strPosition", "" + myItemInt);
                    startActivity(i);
                }
            }
        });
        return rootView;
    }

    /** The list listens only while its view is there; onCreateView listens again. */
    @Override
    public void onDestroyView() {
        // Needs requestsRef and requestsListener from onCreateView; neither is checked for null
        // here.
        requestsRef.n(requestsListener);
        super.onDestroyView();
    }

}
