/*
 * Lists the profiles whose book IDs are stored under the path built from AppConstants.meetings,
 * MainActivity.currentBookId and AppConstants.receivedRequests. On each onDataChange call it turns
 * the child values into a quoted SQL IN list and queries the local SQLCipher database. It then
 * fills seven parallel lists from the matching rows and binds a new MeetingSchedulerAdapter to the
 * ListView. A row tap sends every adapter item and the tapped position to
 * CandidateViewPagerActivity. onCreateView sets requestsRef and requestsListener, which
 * onDestroyView later hands to n.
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

public class PendingRequestReceivedFragment extends Fragment {

    public Context context;
    public View rootView;
    public ListView listView;
    public MeetingSchedulerAdapter adapter;
    /**
     * Filled one entry per cursor row in the same order, so index i refers to the same row in
     * every list; names receives bookIdColumn values and ids receives nameColumn values.
     */
    public ArrayList<String> names, ids, details, locations, tags, labels, statuses ;
    public SQLiteDatabase database;
    public d_2 requestsRef;
    public p_2 requestsListener;
    /**
     * Kept as a field so the finally block in onDataChange can close it; it holds the cursor from
     * the most recent query.
     */
    public Cursor cursor;
    /**
     * Rebuilt from empty on each callback into a parenthesised, comma-separated list of quoted
     * IDs.
     */
    public String filterClause = "";
    /**
     * Static, so all instances share it and the last onCreateView to run decides its value.
     */
    public static int sectionNumber;
    /**
     * noResults is set true by onDataChange when the snapshot's c() is false.
     */
    public boolean noResults=false, initialized=false;
    public PreferenceStore prefs;

    /**
     * Puts num under section_number, which onCreateView reads back; a fragment built without these
     * arguments gets null from getArguments() there and throws.
     */
    public static PendingRequestReceivedFragment newInstance(int num){
        PendingRequestReceivedFragment f = new PendingRequestReceivedFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", num);
        f.setArguments(args);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        prefs = new PreferenceStore();
        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        // The inflated view's context replaces the activity assigned above and is used for
        // preferences, the query and the adapter.
        context = rootView.getContext();

        listView = rootView.findViewById(R.id.list_search_results);
        sectionNumber = getArguments().getInt("section_number");
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added below with isSelectable false, so taps on the footer
        // do not reach the item click listener.
        final View activityView = inflater1.inflate(R.layout.listview_footer, null,false);

        // Add the view to the list view as footer
        listView.addFooterView(activityView, null, false);


        names = new ArrayList<>();
        ids = new ArrayList<>();
        details = new ArrayList<>();
        locations = new ArrayList<>();
        statuses = new ArrayList<>();
        tags = new ArrayList<>();
        labels = new ArrayList<>();
        filterClause  = "";
        requestsRef = g_2.c().g(AppConstants.meetings).w(MainActivity.currentBookId).w(AppConstants.receivedRequests);
        // The returned p_2 is kept so onDestroyView can pass the same object to n.
        requestsListener = requestsRef.d(new p_2() {

            @Override
            public void onCancelled(c_2 arg0) {
            }

            @Override
            public void onDataChange(b_2 dataSnapshot) {

                try {
                    // Cleared first so each callback shows only the current children instead of
                    // appending to the previous result.
                    names.clear();
                    ids.clear();
                    details.clear();
                    locations.clear();
                    statuses.clear();
                    tags.clear();
                    labels.clear();

                    // When c() is false the lists stay empty, and an empty adapter is still bound
                    // below.
                    if (dataSnapshot.c()) {
                        filterClause = "";
                        for (b_2 data : dataSnapshot.d()) {
                            // A value that is not a String throws ClassCastException, which is
                            // caught below; String.valueOf turns a null value into the text null.
                            String myID = (String) data.g();

                            // For the IDs ab and o'k the loop yields ('ab','o''k'; the closing
                            // parenthesis is added after the loop.
                            if(filterClause.isEmpty()){
                                filterClause="(";
                            }else{
                                filterClause=filterClause+",";
                            }
                            // Quotes are doubled so each ID stays a single SQL string literal
                            filterClause = filterClause + "'" + String.valueOf(myID).replace("'", "''") + "'";

                        }
                        // False only when the loop saw no children, because a single child already
                        // makes the clause at least three characters long, as in ('' for an empty
                        // ID.
                        if(!filterClause.isEmpty() && filterClause.length()>1) {
                            filterClause = filterClause + ")";
                            // The value 0, which is also the default passed here, selects
                            // CompleteData; any other value selects CompleteData1.
                            String strTableVersion = new PreferenceStore().getString2(context, "PREF_TABLE_VERSION", "0");
                            String strTableToUse = "CompleteData";
                            if (strTableVersion.equals("0")) {
                                strTableToUse = "CompleteData";
                            }
                            else
                            {
                                strTableToUse = "CompleteData1";
                            }
                            database = MasterDbHelper.getInstance().getWritableDb();
                            // The whole IN list is upper-cased and matched against upper(bookId),
                            // so case is ignored: ('ab','o''k') becomes ('AB','O''K').
                            String sql = "SELECT * FROM " + strTableToUse + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") IN " + filterClause.toUpperCase();
                            String orderBy = MasterDbHelper.userSequenceColumn;
                            String sqlOrderBy = sql + " ORDER BY " + orderBy;
                            CommonUtils.logDebug("Main Activity Query Ver 2" , sqlOrderBy);
                            // No bind arguments are passed, so the values rely on the quote
                            // doubling done while the clause was built.
                            cursor = database.rawQuery(sqlOrderBy, null);

                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    names.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                                    ids.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                                    // Joins age and height; 25 and 5.6 give "25 years, 5.6".
                                    details.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, " + cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                                    locations.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
                                    statuses.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                                    tags.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                                    labels.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
                                }
                            }
                        }
                    }
                    else {
                        noResults=true;
                    }

                    // A new adapter is built on every callback. names fills three argument slots,
                    // and this fragment passes 0 where the sent-requests fragment passes 3.
                    adapter = new MeetingSchedulerAdapter(context, names, ids, details, locations, statuses, names, names, 0, tags, labels, null);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // After a failure the ListView keeps its last adapter, whose lists may already
                    // be cleared or only partly filled, and no refresh is requested.
                    e.printStackTrace();
                }finally {
                    // Closes whatever cursor the field holds, whether the query succeeded or
                    // threw.
                    if (cursor != null)
                        cursor.close();
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Only rows that carry an ID view open the candidate pager
                TextView myID = (TextView) v.findViewById(R.id.txt_myID);
                // For three rows with the second one tapped, arrID gets getItem(0) through
                // getItem(2) as strings and strPosition is "1".
                if (myID != null) {
                    ArrayList<String> arrID = new ArrayList<String>();
                    CommonUtils.logDebug("Adapter Count ", "" + (adapter.getCount() - 1));
                    for (int i = 0; i <= adapter.getCount() - 1; i = i + 1) {
                        arrID.add("" + adapter.getItem(i));
                    }
                    CommonUtils.logDebug("Count for search is " , "" + arrID.size());
                    // PREF_ORDER_BY is emptied before the pager opens.
                    new PreferenceStore().putString(context, "PREF_ORDER_BY", "");
                    Intent intent = new Intent(context, CandidateViewPagerActivity.class);
                    intent.putStringArrayListExtra("arrList_myid_intent", arrID);
                    intent.putExtra("strPosition", "" + position);
                    startActivity(intent);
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
}
