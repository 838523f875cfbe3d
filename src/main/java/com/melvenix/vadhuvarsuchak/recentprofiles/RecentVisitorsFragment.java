/*
 * Builds its list view once in onCreateView, then runs an AsyncTask on every resume. The task
 * reads visitor ids from ViewedMyProfile, looks them up in the profile data table, and fills seven
 * parallel lists for a new adapter. onPreExecute shows a blocking progress dialog, doInBackground
 * runs the queries and builds the adapter, and onPostExecute dismisses the dialog and attaches the
 * adapter. The click handler reads the adapter field, so it sees the rows of whichever load
 * finished last.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.ArrayList;

import app.config.MasterDbHelper;
import app.scheduler.SearchResultAdapter;
import app.util.PreferenceStore;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Lists the profiles that viewed this user's profile, as recorded in ViewedMyProfile (filled by
 * ViewedProfileSync), reloading them from the profile data table each time the fragment resumes.
 */
public class RecentVisitorsFragment extends Fragment {

    View rootView;

    /**
     * The section number goes into the arguments Bundle, which the system keeps when it recreates
     * the fragment, unlike plain constructor fields.
     */
    public static RecentVisitorsFragment newInstance(int sectionNumber) {
        RecentVisitorsFragment fragment = new RecentVisitorsFragment();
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
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        prefs = new PreferenceStore();
        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        // The context is taken from the inflated view. The dialog, the preferences and the adapter
        // all use it later.
        context = rootView.getContext();
        listView = (ListView) rootView.findViewById(R.id.list_search_results);
        View footer = inflater.inflate(R.layout.listview_footer, null, false);
        // The footer is added as non-selectable, so it does not act as a result row.
        listView.addFooterView(footer, null, false);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TextView txt_myID = (TextView) view.findViewById(R.id.txt_myID);
            // Views without txt_myID are ignored, so only result rows open the pager.
            if (txt_myID != null) {
                ArrayList<String> arrlst_myid = new ArrayList<String>();
                // Collects every adapter item in list order, so the pager can swipe across all
                // visitors. The footer is not counted, because it is not part of this adapter.
                for (int i = 0; i <= adapter.getCount() - 1; i++) {
                    arrlst_myid.add("" + adapter.getItem(i));
                }
                // Clears the ordering left by the last search before the pager opens.
                // SearchResultListActivity appends that value to its query as an ORDER BY suffix.
                prefs.putString(context, "PREF_ORDER_BY", "");
                Intent i = new Intent(context, CandidateViewPagerActivity.class);
                i.putStringArrayListExtra("arrList_myid_intent", arrlst_myid);
                // The footer sits after all the rows, so the position of a result row matches its
                // index in the adapter.
                i.putExtra("strPosition", position + "");
                startActivity(i);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up visitors synced since the list was last shown.
        new LoadVisitorsTask().execute();
    }

    public class LoadVisitorsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Each load starts from fresh lists, so a resume never appends to the rows of the
            // previous load.
            ids = new ArrayList<String>();
            names = new ArrayList<String>();
            ages = new ArrayList<String>();
            educations = new ArrayList<String>();
            workingCities = new ArrayList<String>();
            imageUrls = new ArrayList<String>();
            statuses = new ArrayList<String>();
            Cursor idCursor = null, detailCursor = null;
            try {
                SQLiteDatabase database = MasterDbHelper.getInstance().getWritableDb();
                idCursor = database.rawQuery("SELECT myid FROM ViewedMyProfile", null);
                ArrayList<String> visitorIds = new ArrayList<String>();
                StringBuilder placeholders = new StringBuilder();
                while (idCursor.moveToNext()) {
                    // The placeholder is added before the id is stored, so only the first one has
                    // no comma. Two visitor ids give "?,?", with both ids upper-cased as
                    // arguments.
                    placeholders.append(visitorIds.isEmpty() ? "?" : ",?");
                    visitorIds.add(String.valueOf(idCursor.getString(0)).toUpperCase());
                }
                // With no visitors, the detail query is skipped, which also avoids an empty IN ()
                // clause. The adapter is then built over empty lists.
                if (!visitorIds.isEmpty()) {
                    String tableName = prefs.getString2(context, "PREF_TABLE_VERSION", "0").equals("0")
                            ? "CompleteData" : "CompleteData1";
                    // The column is upper-cased too, so ids match whatever their case, and a
                    // visitor recorded twice still yields one row. No ORDER BY is applied here.
                    detailCursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE upper("
                                    + MasterDbHelper.bookIdColumn + ") IN (" + placeholders + ")",
                            visitorIds.toArray(new String[0]));
                    while (detailCursor.moveToNext()) {
                        // Each row appends to all seven lists in the same order, so index i in
                        // every list describes the same profile.
                        ids.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                        names.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                        ages.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, " + detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                        educations.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
                        workingCities.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                        imageUrls.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                        statuses.add(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
                    }
                }
            } catch (Exception e) {
                // A database without the ViewedMyProfile table yet shows an empty list.
                e.printStackTrace();
            } finally {
                if (idCursor != null) idCursor.close();
                if (detailCursor != null) detailCursor.close();
            }
            // The adapter is built even after a failure, so onPostExecute always has one to
            // attach.
            adapter = new SearchResultAdapter(context, ids, names, ages, educations, workingCities, imageUrls, statuses);
            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            // The dialog is cancelled only if it is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // Setting the new adapter replaces the rows that were shown before the resume.
            listView.setAdapter(adapter);
            super.onPostExecute(arg0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading list... ");
            progressDialog.show();
            // Non-cancelable, so Back cannot dismiss the dialog while the list loads.
            progressDialog.setCancelable(false);
        }
    }
}
