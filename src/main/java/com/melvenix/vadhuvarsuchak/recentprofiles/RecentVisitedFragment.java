/*
 * Shows the profiles the user has already viewed, as a list that is reloaded each time the
 * fragment resumes. A background task reads the viewed ids from the ProfileViewed table and builds
 * a quoted IN list from them. It then reads matching rows from a detail table, chosen by a stored
 * table version, into seven parallel lists. On the UI thread these lists are wrapped in a
 * SearchResultAdapter and shown while a progress dialog blocks input. Tapping a row passes every
 * listed item and the tapped position to CandidateViewPagerActivity.
 */
package com.melvenix.vadhuvarsuchak.recentprofiles;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.ArrayList;

import app.config.MasterDbHelper;
import app.scheduler.SearchResultAdapter;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class RecentVisitedFragment extends Fragment {

    View rootView;

    /**
     * onCreateView reads the section number back with getArguments(), so the fragment must be
     * created through this factory.
     */
    public static RecentVisitedFragment newInstance(int sectionNumber) {
        RecentVisitedFragment fragment = new RecentVisitedFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public Context context;
    ListView listView;
    private ArrayList<String> ids;
    private ArrayList<String> names;
    private ArrayList<String> ages;
    private ArrayList<String> educations;
    private ArrayList<String> workingCities;
    private ArrayList<String> imageUrls;
    private ArrayList<String> statuses;
    SearchResultAdapter adapter;
    PreferenceStore prefs;
    SQLiteDatabase database;
    String inClause = "", idQuery = null, detailQuery = null;
    Cursor idCursor = null, detailCursor = null;
    ProgressDialog progressDialog;
    Boolean noResults = false;
    boolean loaded = false, refreshed = false;
    String tableName ="";
    private static int sectionNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        prefs = new PreferenceStore();
        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        // Replaces the activity context set above with the inflated view's context; the task and
        // the click handler both use this value.
        context = rootView.getContext();
        listView = (ListView) rootView.findViewById(R.id.list_search_results);
        sectionNumber = getArguments().getInt("section_number");
        LayoutInflater inflater1 = (LayoutInflater) getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the list footer

        View footer = inflater1.inflate(R.layout.listview_footer, null, false);
        // The footer is not selectable and sits after the data rows, so the positions of the data
        // rows still match their adapter indexes.
        listView.addFooterView(footer, null, false);
        ids = new ArrayList<String>();
        names = new ArrayList<String>();
        ages = new ArrayList<String>();
        educations = new ArrayList<String>();
        workingCities = new ArrayList<String>();
        imageUrls = new ArrayList<String>();
        statuses = new ArrayList<String>();
        inClause = "";
        inClause+=")";

        prefs = new PreferenceStore();
        prefs.getString2(context, "PREF_TABLE_VERSION", "0").equals("0");
        database = MasterDbHelper.getInstance().getWritableDb();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose layout holds a txt_myID view open the pager; clicks on other
                // views do nothing.
                TextView txt_myID = (TextView) view.findViewById(R.id.txt_myID);
                if (txt_myID != null) {
                    ArrayList<String> arrlst_myid = new ArrayList<String>();
                    CommonUtils.logDebug("Adapter Count ", "" + (adapter.getCount() - 1));
                    // Copies every adapter item as a string, in adapter order, so index i in the
                    // list is the row at position i; an empty adapter gives an empty list.
                    for (int i = 0; i <= adapter.getCount() - 1; i++) {
                        String s = "" + adapter.getItem(i);
                        arrlst_myid.add(s);
                    }
                    CommonUtils.logDebug("Count for search is ", "" + arrlst_myid.size());
                    PreferenceStore store = new PreferenceStore();
                    // PREF_ORDER_BY is cleared before the pager opens.
                    store.putString(context, "PREF_ORDER_BY", "");
                    Intent i = new Intent(context, CandidateViewPagerActivity.class);
                    i.putStringArrayListExtra("arrList_myid_intent", arrlst_myid);
                    // The position goes as a string; because the footer follows the data rows, it
                    // indexes straight into arrList_myid_intent.
                    i.putExtra("strPosition", position + "");
                    startActivity(i);
                }
            }
        });

                return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new task runs on every resume, so views recorded while the pager was open show up when
        // the user returns.
        new LoadProfilesTask().execute();
    }

    /**
     * The task shares the fragment's fields: doInBackground fills the lists and the adapter, and
     * onPostExecute attaches that adapter on the UI thread.
     */
    public class LoadProfilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Fresh lists on each run keep earlier results from being appended to; the adapter
            // built below is given these new lists.
            ids = new ArrayList<String>();
            names = new ArrayList<String>();
            ages = new ArrayList<String>();
            educations = new ArrayList<String>();
            workingCities = new ArrayList<String>();
            imageUrls = new ArrayList<String>();
            statuses = new ArrayList<String>();
            try {
                database = MasterDbHelper.getInstance().getWritableDb();
                idQuery = "SELECT myid FROM ProfileViewed";
                idCursor = database.rawQuery(idQuery, null);
                // This local string hides the field of the same name and collects one quoted
                // literal per viewed id.
                String inClause = "";
                if (idCursor != null) {
                    while (idCursor.moveToNext()) {
                        // Ids A1 and B'2 give ('A1','B''2' here, and the closing bracket is added
                        // below.
                        inClause += inClause.isEmpty() ? "(" : ",";
                        // Escape quotes so each id stays a single SQL string literal
                        inClause += "'" + String.valueOf(idCursor.getString(0)).replace("'", "''") + "'";
                    }
                    if (idCursor.getCount() == 0) noResults = true;
                }
                // A non-empty string always holds at least one id, so the detail query runs only
                // when something was viewed.
                if (!inClause.isEmpty() && inClause.length() > 1) {
                    inClause += ")";
                    String tableVersion = prefs.getString2(context, "PREF_TABLE_VERSION", "0");
                    // A stored version of 0 reads CompleteData; any other value reads
                    // CompleteData1.
                    if(tableVersion.equals("0")) tableName = "CompleteData";
                    else tableName = "CompleteData1";
                    // Both the column and the listed ids are upper-cased, so the match ignores
                    // case: a stored id ab1 finds a row keyed AB1.
                    detailQuery = "SELECT * FROM " + tableName + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") IN " + inClause.toUpperCase();
                    detailCursor = database.rawQuery(detailQuery, null);
                    if (detailCursor != null) {
                        while (detailCursor.moveToNext()) {
                            detailCursor.getString(2);
                            ids.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                            names.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                            // Age and height are joined into one display string, so age 25 and
                            // height 5'4 give "25 years, 5'4".
                            ages.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, " + detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                            educations.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
                            workingCities.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                            imageUrls.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                            statuses.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
                        }
                    }

                }
            } catch (Exception e) {
                // Errors are only printed; rows read before the failure stay in the lists, and an
                // adapter is still built from them.
                e.printStackTrace();
            } finally {
                if (idCursor != null) idCursor.close();
                if (detailCursor != null) detailCursor.close();
            }
                // The adapter is created here but attached only in onPostExecute, where touching
                // the ListView is allowed.
                adapter = new SearchResultAdapter(context, ids, names, ages, educations, workingCities, imageUrls, statuses);
                return null;
            }


        @Override
        protected void onPostExecute(Void arg0) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            CommonUtils.logDebug("No ", "You havent shortlisted anything ");
            // Setting the adapter replaces the list from the previous run.
            listView.setAdapter(adapter);
            super.onPostExecute(arg0);
        }

        @Override
        protected void onProgressUpdate(Void... v) {
            super.onProgressUpdate(v);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = null;
            // Each run makes a new dialog, and setCancelable(false) keeps the back key from
            // closing it until the load ends.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading list... ");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }
}
