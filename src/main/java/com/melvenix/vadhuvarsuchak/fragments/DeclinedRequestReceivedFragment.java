/*
 * Lists the profiles whose ids are stored under the declinedByThem entry of the current book's
 * meetings data, with their details read from the local SQLCipher database. onCreateView inflates
 * the list and hands a callback to requestsRef. On each snapshot the callback rebuilds seven
 * parallel lists, queries CompleteData or CompleteData1 for the matching rows, and installs a
 * fresh MeetingSchedulerAdapter. A tap on a row sends the adapter's full item list and the tapped
 * position to CandidateViewPagerActivity. onDestroyView hands the stored callback back through
 * requestsRef.n.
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

public class DeclinedRequestReceivedFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares one value, and the most recent
     * onCreateView sets it.
     */
    public static int sectionNumber;
    public PreferenceStore prefs;
    public Context context;
    public MeetingSchedulerAdapter adapter;
    public View rootView;

    public ListView listView;
    /**
     * Rebuilt on each snapshot. It holds a parenthesised, comma-separated list of quoted ids, or
     * stays empty when the snapshot yields none.
     */
    public String filterClause = "";

    /**
     * Parallel lists: index i of each describes the same database row, so they are filled together
     * in one loop. They are created once per view and cleared rather than replaced on each update.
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
     * The section number goes into the arguments bundle, which the framework keeps when it
     * re-creates the fragment. onCreateView reads it back from there.
     */
    public static DeclinedRequestReceivedFragment newInstance(int sectionNumber) {
        DeclinedRequestReceivedFragment fragment = new DeclinedRequestReceivedFragment();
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
        // Overrides the activity assigned above. The callbacks and preference reads below all use
        // this view's context.
        context = rootView.getContext();
        listView = (ListView) rootView.findViewById(R.id.list_search_results);

        sectionNumber = getArguments().getInt("section_number");

        LayoutInflater inflater_footer = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater_footer.inflate(R.layout.listview_footer, null, false);

        // The footer is added without data and marked not selectable.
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
                .w(MainActivity.currentBookId).w(AppConstants.declinedByThem);
        // The anonymous object below is what requestsRef receives. The returned value is kept in
        // requestsListener so onDestroyView can pass it to requestsRef.n.
        requestsListener = requestsRef.d(new p_2() {
                    @Override
                    public void onDataChange(b_2 snapshot) {
                        try {
                            // Clearing first makes each snapshot replace the previous rows instead
                            // of appending to them.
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
                                    // The cast requires each entry's value to be a String; any
                                    // other type throws, and the catch below leaves the lists
                                    // partly filled.
                                    String otherUser = (String) snapshot2.g();

                                    if (filterClause.isEmpty()) {
                                        filterClause = "(";
                                    } else {
                                        filterClause += ",";
                                    }

                                    // Doubling single quotes keeps each id inside its own SQL
                                    // literal, so ids a1 and o'k give ('a1','o''k').
                                    filterClause += "'" + String.valueOf(otherUser).replace("'", "''") + "'";
                                }

                                // True only when at least one id was appended. With none, no query
                                // runs, the lists stay empty and the adapter below shows no rows.
                                if (!filterClause.isEmpty() && filterClause.length() > 1) {
                                    filterClause += ")";

                                    // The stored PREF_TABLE_VERSION, defaulting to "0", picks the
                                    // table: "0" reads CompleteData, any other value reads
                                    // CompleteData1.
                                    String tableName = new PreferenceStore()
                                            .getString2(context, "PREF_TABLE_VERSION", "0").equals("0")?
                                            "CompleteData":"CompleteData1";

                                    database = MasterDbHelper.getInstance().getWritableDb();

                                    // Both sides are upper-cased, so ids match regardless of case:
                                    // ('a1','o''k') becomes ('A1','O''K') and is compared with
                                    // upper(bookId). Rows come back ordered by the user sequence
                                    // column.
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
                                            // Age and height are joined into one display string,
                                            // so 27 and 160 become "27 years, 160".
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
                                // The lists were already cleared, and the adapter below is still
                                // built from them, so the list is emptied.
                                hasError = true;
                            }

                            // Built inside the try, so an exception anywhere above skips this and
                            // leaves the previous adapter on screen. itemIds fills three argument
                            // slots, and this list passes 5 where the sent-request list passes 2.
                            adapter = new MeetingSchedulerAdapter(context, itemIds, itemNames, itemAges, itemLocations, itemEducations, itemIds, itemIds, 5, itemPhotos, itemStatuses, null);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after every update, whether the query succeeded or threw.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(c_2 error) {

                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView,
                                    int myItemInt, long mylng) {
                // Only rows whose view contains txt_myID start the detail screen.
                TextView txt_id = (TextView) myView.findViewById(R.id.txt_myID);

                if (txt_id != null) {
                    ArrayList<String> localArrList_id;
                    localArrList_id = new ArrayList<String>();

                    CommonUtils.logDebug("Adapter Count ", (adapter.getCount() - 1) + "");

                    // Copies every adapter item as a string, in adapter order, so the next screen
                    // can page through the whole list. No header views are added, so myItemInt
                    // indexes this list directly.
                    for (int counter_1 = 0; counter_1 <= (adapter.getCount() - 1); counter_1++) {
                        localArrList_id.add(adapter.getItem(counter_1) + "");
                    }

                    CommonUtils.logDebug("Count for search is ", localArrList_id.size() + "");

                    // Reset the stored sort order
                    PreferenceStore prefs = new PreferenceStore();

                    // Clears the stored sort order before the detail screen opens.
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
        // Relies on onCreateView having set requestsRef and requestsListener, since both are used
        // here without a null check.
        requestsRef.n(requestsListener);
        super.onDestroyView();
    }

}
