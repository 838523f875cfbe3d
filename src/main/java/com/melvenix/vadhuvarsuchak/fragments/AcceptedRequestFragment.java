/*
 * Shows a list of candidate profiles built from the entries delivered to a listener registered in
 * onCreateView under MainActivity.currentBookId. On each data change the callback keeps the entry
 * ids that are not "nill" and have no record in "MeetingMyReceivedDay", looks them up in a local
 * SQLCipher table, and fills nine index-aligned lists that MeetingSchedulerAdapter reads directly.
 * Clicking a row opens CandidateViewPagerActivity with every listed id and the clicked position.
 * The listener is handed back in onDestroyView, so the lists are rebuilt only while the view
 * exists.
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
import java.util.HashMap;

import app.scheduler.MeetingSchedulerAdapter;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.config.MasterDbHelper;

import app.util.CommonUtils;
import app.util.AppConstants;
import app.util.PreferenceStore;

/**
 * Each list field below holds one element per shown row, so a given index refers to the same
 * candidate in all of them.
 */
public class AcceptedRequestFragment extends Fragment {
    public View rootView;
    public MeetingSchedulerAdapter resultAdapter;
    public ListView resultsListView;
    /**
     * Static, so it is shared by every instance and holds the value read by whichever view was
     * created last.
     */
    public static int sectionNumber;
    public ArrayList<String> idList, tagList, labelList, subtitleList, summaryList, detailList, valueList, extraList, infoList;
    /**
     * Maps each kept snapshot id, upper-cased, to its snapshot value, so values can be matched to
     * query rows whatever their case.
     */
    public HashMap<String, String> keyValueMap;
    public PreferenceStore prefs;
    public Context context;
    public Cursor cursor;
    /**
     * Grows while the snapshot is read into an SQL list such as ('A1','B''2'), then gets its
     * closing parenthesis.
     */
    public String inClause = "";
    public boolean noResults = false, setRecycleView = false, hasData = false;
    public SQLiteDatabase database;
    public d_2 requestsRef;
    public p_2 requestsListener;
    /**
     * The number is stored under "section_number" and read back in onCreateView, which expects
     * these arguments to be set.
     */
    public static AcceptedRequestFragment newInstance(int sectionNumber) {
        AcceptedRequestFragment fragment = new AcceptedRequestFragment();
        Bundle args = new Bundle();
        args.putInt("section_number",sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        prefs = new PreferenceStore();
        this.rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        // This second assignment, from the inflated view, is the context all later code uses.
        context = this.rootView.getContext();
        resultsListView = this.rootView.findViewById(R.id.list_search_results);

        sectionNumber = getArguments().getInt("section_number");
        LayoutInflater footerInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = footerInflater.inflate(R.layout.listview_footer, null, false);
        // Passing false makes the footer row unselectable.
        resultsListView.addFooterView(footer, null, false);

        idList = new ArrayList<>();
        subtitleList = new ArrayList<>();
        summaryList = new ArrayList<>();
        detailList = new ArrayList<>();
        tagList = new ArrayList<>();
        extraList = new ArrayList<>();
        valueList = new ArrayList<>();
        labelList = new ArrayList<>();

        infoList = new ArrayList<>();

        keyValueMap = new HashMap<>();
        inClause = "";

        // The reference is kept in a field so onDestroyView can hand it the same listener.
        requestsRef = g_2.c().g(AppConstants.meetings).w(MainActivity.currentBookId).w(AppConstants.mySentMeetings);
        requestsListener = requestsRef.d(new p_2() {
            @Override
            public void onDataChange(b_2 dataSnapshot) {

                try {
                    // Each callback starts from empty lists, so rows replace the previous result
                    // instead of being appended to it.
                    hasData = false;
                    clearLists();
                    // When this check fails, noResults is set and the adapter is still rebuilt
                    // over the emptied lists.
                    if (dataSnapshot.c()) {

                        inClause = "";
                        for (b_2 postSnapshot : dataSnapshot.d()) {
                            String id = (String) postSnapshot.g();
                            String value = postSnapshot.e();
                            // Entries whose key is "nill", or whose id already has a record in
                            // "MeetingMyReceivedDay", are left out of the list and of the query.
                            if (!id.contentEquals("nill") && !CommonUtils.isRecordExists(context, id, "MeetingMyReceivedDay")) {
                                hasData = true;
                                // Upper-cased so the lookup on the query's ids matches however
                                // either side is cased.
                                keyValueMap.put(id.toUpperCase(), value);

                                if (inClause.isEmpty()) inClause = "(";
                                else inClause += ",";
                                // quotes are doubled so the id stays a single SQL string literal
                                inClause += ("'" + id.replace("'", "''") + "'");
                                // One empty placeholder per kept entry; both lists are rebuilt
                                // below to line up with the query rows.
                                valueList.add("");
                                labelList.add("");

                            }
                        }
                        // A length above 1 means at least one quoted id follows the opening
                        // parenthesis.
                        if (!inClause.isEmpty() && inClause.length() > 1) {
                            inClause += ")";
                            PreferenceStore prefs = new PreferenceStore();
                            String strTableVersion = prefs.getString2(context, "PREF_TABLE_VERSION", "0");

                            // A stored version of "0" selects CompleteData; any other value, such
                            // as "2", selects CompleteData1.
                            String strDBTable = strTableVersion.equals("0") ? "CompleteData" : "CompleteData1";
                            database = MasterDbHelper.getInstance().getWritableDb();
                            // Both the column and the id list are upper-cased, so ids match
                            // regardless of case.
                            String strQuery = "SELECT * FROM " + strDBTable + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") IN " + inClause.toUpperCase();
                            // This ordering sets the row order of every list, and so the order of
                            // the built values and labels.
                            strQuery = strQuery + " ORDER BY " + MasterDbHelper.userSequenceColumn;
                            CommonUtils.logDebug("Main Activity Query Ver 2", strQuery);

                            cursor = database.rawQuery(strQuery, null);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    // Each row appends exactly one element to each of the seven
                                    // lists; a missing column throws and falls into the catch
                                    // below.
                                    idList.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                                    subtitleList.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                                    // Joins two columns, so an age of "27" and a height of "170"
                                    // give "27 years, 170".
                                    summaryList.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, " + cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                                    detailList.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
                                    tagList.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                                    extraList.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                                    infoList.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));

                                }
                                // The snapshot placeholders are dropped so that entry i of these
                                // lists belongs to idList entry i.
                                valueList.clear();
                                labelList.clear();
                                for (String id : idList
                                ) {
                                    // Looked up in upper case, as the query matches, so an id
                                    // that differs from the snapshot's only in case is found.
                                    valueList.add(keyValueMap.get(id.toUpperCase()));
                                    // With the default "MALE", the label is looked up for each
                                    // row's own id; otherwise every row gets the label for the
                                    // current book id.
                                    if (prefs.getString2(context, "PREF_USER_GENDER", "MALE").contentEquals("MALE")) {
                                        labelList.add(CommonUtils.getFieldForId(id, MasterDbHelper.tableAllocationTable));
                                    } else {
                                        labelList.add(CommonUtils.getFieldForId(MainActivity.currentBookId, MasterDbHelper.tableAllocationTable));
                                    }
                                }
                            }
                        }
                    } else noResults = true;
                    // A new adapter is built on the same list objects after every callback,
                    // including the empty ones.
                    resultAdapter = new MeetingSchedulerAdapter(context, idList, subtitleList, summaryList, detailList, tagList, valueList, labelList, 4, extraList, infoList, null);
                    resultsListView.setAdapter(resultAdapter);
                    resultAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Because the lists are shared with any earlier adapter, clearing them and
                    // notifying it shows an empty list instead of partial rows.
                    clearLists();
                    if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
                } finally {
                    // Runs after success and failure alike, so a cursor from this callback is not
                    // left open.
                    if (cursor != null) cursor.close();
                }

            }

            @Override
            public void onCancelled(c_2 firebaseError) {
            }
        });
        resultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose view lacks R.id.txt_myID do nothing when clicked.
                TextView idTextView = (TextView) view.findViewById(R.id.txt_myID);

                if (idTextView != null) {
                    ArrayList<String> arrL_Myid = new ArrayList<String>();
                    CommonUtils.logDebug("Adapter Count ","" + (resultAdapter.getCount() - 1));
                    // Runs from 0 through getCount() - 1, copying every adapter item as a string.
                    for (int i = 0; i <= resultAdapter.getCount() - 1; i++) {
                        arrL_Myid.add(resultAdapter.getItem(i) + "");
                    }
                    CommonUtils.logDebug("Count for search is ", "" + arrL_Myid.size());
                    PreferenceStore prefs = new PreferenceStore();
                    prefs.putString(context, "PREF_ORDER_BY", "");
                    Intent intnt = new Intent(context, CandidateViewPagerActivity.class);
                    intnt.putStringArrayListExtra("arrList_myid_intent", arrL_Myid);
                    // The position goes as text, so the third row is sent as "2".
                    intnt.putExtra("strPosition", position + "");
                    startActivity(intnt);

                }


            }
        });
        return rootView;
    }

    /** The list listens only while its view is there; onCreateView listens again. */
    @Override
    public void onDestroyView() {
        requestsRef.n(requestsListener);
        super.onDestroyView();
    }

    /** Empties the lists the adapter reads, before each rebuild and after a failed one. */
    private void clearLists() {
        idList.clear();
        subtitleList.clear();
        summaryList.clear();
        detailList.clear();
        valueList.clear();
        labelList.clear();
        tagList.clear();
        extraList.clear();
        infoList.clear();
    }
}
