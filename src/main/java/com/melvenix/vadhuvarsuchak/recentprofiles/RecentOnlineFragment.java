/*
 * Builds a list of up to twenty profiles, most recently online first, filtered by an age window
 * and gender worked out from the current candidate's age and the stored user type. All the work
 * happens in onCreateView. It inflates the layout and adds a footer, then chooses the table and
 * runs one query. Each row is copied into seven parallel lists that feed SearchResultAdapter.
 * Tapping a row gathers every adapter item into an id list and opens CandidateViewPagerActivity at
 * the tapped position.
 */
package com.melvenix.vadhuvarsuchak.recentprofiles;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.ArrayList;

import app.config.MasterDbHelper;
import app.scheduler.SearchResultAdapter;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.util.CommonUtils;
import app.util.PreferenceStore;


public class RecentOnlineFragment extends Fragment {


    public Context context;
    public PreferenceStore prefs;
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";


    /**
     * Static, so it is shared by every instance; each onCreateView overwrites it with its own
     * argument.
     */
    public static int sectionNumber;
    public View rootView;
    public ListView listView;
    public SearchResultAdapter adapter;
    /**
     * Parallel lists: index i in each one describes the same query row, so they must stay the same
     * length for the adapter.
     */
    public ArrayList<String> profileIds, profileNames;
    public ArrayList<String> profileAges, profileEducations, profileImageUrls, profileStatuses;
    public ArrayList<String> profileWorkingCities;
    public String genderRequired;
    public String closingParen = "";

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static RecentOnlineFragment newInstance(int sectionNumber) {
        RecentOnlineFragment fragment = new RecentOnlineFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        prefs = new PreferenceStore();
        rootView = inflater.inflate(R.layout.activity_search_result, container, false);
        // Replaces the activity reference taken above with the inflated view's context, which is
        // used for preferences, the query, the adapter and the toast.
        context = rootView.getContext();
        listView = rootView.findViewById(R.id.list_search_results);


        // Assumes the fragment was built through newInstance; without arguments getArguments()
        // returns null and this line throws.
        sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        ///////////////////////////////////////////////////////////////////////////
        //Define footer
        LayoutInflater inflaterview = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflaterview.inflate(R.layout.listview_footer, null, false);
        // The footer is added before setAdapter, which older ListView versions require, and it is
        // passed as not selectable so taps on it do not count as row clicks.
        listView.addFooterView(view, null, false);
        //Footer Ends
        ///////////////////////////////////////////////////////////////////////////

        // Sql Query
        profileIds = new ArrayList<>();
        profileNames = new ArrayList<>();
        profileAges = new ArrayList<>();
        profileEducations = new ArrayList<>();
        profileWorkingCities = new ArrayList<>();
        profileImageUrls = new ArrayList<>();
        profileStatuses = new ArrayList<>();
        closingParen = "";
        closingParen += ")";
        prefs = new PreferenceStore();
        // A stored "0" (also the default when unset) selects CompleteData; any other value selects
        // CompleteData1.
        String tbl = (prefs.getString2(context, "PREF_TABLE_VERSION", "0").equals("0")) ? "CompleteData" : "CompleteData1";

        database = MasterDbHelper.getInstance().getWritableDb();

        String age = CommonUtils.getCandidateField(MainActivity.currentBookId, MasterDbHelper.ageColumn, context);
        // Fallback age used when the stored age is missing or not a number, because
        // Integer.valueOf throws NumberFormatException for both.
        int age1Int = 28;
        String refDate, secondPart;
        try {
            age1Int = Integer.valueOf(age);
        } catch (NumberFormatException e) {
        }

        // User type 1 searches five years younger up to the same age among women. Type 2 searches
        // the same age up to five years older among men. Any other type uses a fixed 24 to 32 for
        // both genders. For example, age 30 and type 2 gives " between 30 and 35 and " with
        // ('MALE').
        if (prefs.getInt2(context, "PREF_USER_TYPE", 0) == 1) {
            refDate = " between " + (age1Int - 5) + " and " + age1Int + " and ";
            genderRequired = "('FEMALE')";
        } else if (prefs.getInt2(context, "PREF_USER_TYPE", 0) == 2) {
            refDate = " between " + age1Int + " and " + (age1Int + 5) + " and ";
            genderRequired = "('MALE')";
        } else {
            refDate = " between 24 and 32 and ";
            genderRequired = "('MALE','FEMALE')";
        }
        try {
            // SQL BETWEEN is inclusive, so both ends of the window match; gender is compared in
            // upper case so stored case does not matter.
            secondPart = MasterDbHelper.ageColumn + refDate + " upper(gender) in " + genderRequired;
            String query = "SELECT * FROM " + tbl
                    + " WHERE " + secondPart
                    + " order by " + MasterDbHelper.userLastOnlineColumn + " desc limit 20";

            CommonUtils.logDebug("Main Activity Query Ver 2", query);

            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    profileIds.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                    profileNames.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                    // Shown as one line of text, for example "30 years, " followed by the height
                    // value.
                    profileAges.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, " + cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                    profileEducations.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
                    profileWorkingCities.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                    profileImageUrls.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                    profileStatuses.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));

                }
            }
            // Built inside the try, so the adapter is only attached when the query and every
            // column lookup succeed.
            adapter = new SearchResultAdapter(context, profileIds, profileNames, profileAges, profileEducations, profileWorkingCities, profileImageUrls, profileStatuses);


            listView.setAdapter(adapter);

        } catch (Exception e2) {
            Log.e("RecentOnlineFragment", "Failed to load recent profiles", e2);
            // On any failure the user sees a short toast, and the list is left without this
            // adapter.
            Toast.makeText(context, "Unable to load profiles", Toast.LENGTH_SHORT).show();
        } finally {
            // Rows have already been copied into the lists, so the cursor can close here; the
            // adapter never sees it.
            if (cursor != null) {
                cursor.close();
            }
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Get myid of item
                TextView myID = view.findViewById(R.id.txt_myID);
                if (myID != null) {
                    ArrayList<String> arrList_myid = new ArrayList<>();
                    CommonUtils.logDebug("Adapter Count ", (adapter.getCount() - 1) + "");
                    // The adapter counts only data rows, not the footer, so this collects one
                    // entry per profile. Each item is turned into a string by concatenation.
                    for (int i = 0; i <= adapter.getCount() - 1; i++) {
                        arrList_myid.add("" + adapter.getItem(i));
                    }
                    CommonUtils.logDebug("Count for search is ", arrList_myid.size() + "");

                    // Clears the stored sort order before the pager opens.
                    new PreferenceStore().putString(context, "PREF_ORDER_BY", "");
                    Intent intent = new Intent(context, CandidateViewPagerActivity.class);
                    intent.putStringArrayListExtra("arrList_myid_intent", arrList_myid);
                    // Because the footer comes after the rows, the ListView position equals the
                    // index into arrList_myid; it is passed as a string.
                    intent.putExtra("strPosition", "" + position);
                    startActivity(intent);
                }
            }
        });


        return rootView;
    }

    /**
     * Kept as a field so the finally block above can close whichever cursor the query produced.
     */
    public Cursor cursor;
    public SQLiteDatabase database;
    public boolean isLoaded = false;
    public boolean isRefreshing = false;


}
