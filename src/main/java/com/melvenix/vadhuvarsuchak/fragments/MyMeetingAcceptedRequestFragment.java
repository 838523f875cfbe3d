/*
 * Shows a list of candidate profiles whose ids arrive as the child values of the current book's
 * received-meetings entry. onCreateView inflates the list with a footer and registers a p_2
 * callback on that entry. Each onDataChange clears the parallel lists, builds a placeholder IN
 * clause from the child values, reads matching rows from a local SQLCipher table ordered by user
 * sequence, and hands every list to a new MeetingSchedulerAdapter. Tapping a row opens
 * CandidateViewPagerActivity with all adapter items and the tapped position. onDestroyView uses
 * the reference and callback fields that onCreateView sets.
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

public class MyMeetingAcceptedRequestFragment extends Fragment {

  /**
   * Key under which newInstance stores the section number and onCreateView reads it back.
   */
  private static final String ARG_SECTION_NUMBER = "section_number";
  public Context context;

  public View rootView;
  public ListView resultsList;
  public MeetingSchedulerAdapter resultAdapter;
  /**
   * In onDataChange, ids, subtitles, details, locations, extraInfo, religions and statuses each
   * gain one entry per cursor row, so one index in each refers to the same database row.
   */
  public ArrayList<String> ids, subtitles, displayNames, placeholders, details, locations, statuses,
      religions,
      extraInfo;
  /**
   * Maps each child's value (the id) to the child's key, so displayNames can be rebuilt in query
   * order.
   */
  public HashMap<String, String> idToDisplayName;
  public PreferenceStore prefs;
  /**
   * Grows to "(?,?,...)" with one ? per child; empty means no child has been read yet.
   */
  public String idFilter = "";
  public boolean noData = false;
  public boolean hasLoaded = false;
  public boolean refreshing = false;
  public Cursor cursor;
  public SQLiteDatabase database;
  public d_2 requestsRef;
  public p_2 requestsListener;
  /**
   * Static, so all instances share it, and each onCreateView overwrites it with its own argument.
   */
  public static int sectionNumber;

  public MyMeetingAcceptedRequestFragment() {
  }

  /**
   * Use this rather than the bare constructor, because onCreateView calls getArguments().getInt
   * and a fragment without arguments would throw there.
   */
  public static MyMeetingAcceptedRequestFragment newInstance(int sectionNumber) {
    MyMeetingAcceptedRequestFragment fragment = new MyMeetingAcceptedRequestFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_SECTION_NUMBER, sectionNumber);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();

    prefs = new PreferenceStore();

		/*Responsible for the setting up all the UI components or the different xml components on the screen*/
    rootView = inflater.inflate(R.layout.activity_search_result, container, false);
    // Replaces the activity set above with the inflated view's context, which the adapter,
    // preferences and intent later use.
    context = rootView.getContext();
    resultsList = (ListView) rootView.findViewById(R.id.list_search_results);
    sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
		/*footer to featured results list*/
    LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View footerView = inflater2.inflate(R.layout.listview_footer, null, false);

    // Passing false makes the footer unselectable, and because it sits after the data rows, click
    // positions 0 to n-1 still match adapter indexes.
    resultsList.addFooterView(footerView, null, false);
		/* define new array for results*/
    ids = new ArrayList<String>();
    subtitles = new ArrayList<String>();
    details = new ArrayList<String>();
    locations = new ArrayList<String>();
    extraInfo = new ArrayList<String>();
    displayNames = new ArrayList<String>();
    placeholders = new ArrayList<String>();
    statuses = new ArrayList<String>();
    religions = new ArrayList<String>();
    idToDisplayName = new HashMap<String, String>();
    idFilter = "";
    // Listen for the meeting entries of the current user
    requestsRef = g_2.c().g(AppConstants.meetings).w(MainActivity.currentBookId).w(AppConstants.myReceivedMeetings);
    requestsListener = requestsRef.d(new p_2() {

      @Override
      public void onDataChange(b_2 dataSnapshot) {

        try {
          // Every list is cleared before refilling, so a repeated callback replaces the rows
          // instead of appending to them.
          refreshing = false;
          ids.clear();
          subtitles.clear();
          details.clear();
          locations.clear();
          displayNames.clear();
          placeholders.clear();
          extraInfo.clear();
          religions.clear();
          statuses.clear();
          // load profiles
          if (dataSnapshot.c()) {
            idFilter = "";
            // values bound to the placeholders of the id filter
            ArrayList<String> idArgs = new ArrayList<String>();
            for (b_2 idInfoSnapshot : dataSnapshot.d()) {
              String id = (String) idInfoSnapshot.g();
              String displayName = idInfoSnapshot.e();
              idToDisplayName.put(id, displayName);
              if (idFilter.isEmpty()) {
                idFilter = "(";
              } else {
                idFilter = idFilter + ",";
              }
              idFilter = idFilter + "?";
              // Upper-cased to match upper(column) in the query; for child values "ab1" and "CD2"
              // the filter becomes "(?,?)" and the arguments become "AB1" and "CD2".
              idArgs.add(String.valueOf(id).toUpperCase());
              displayNames.add(displayName);
              // One empty entry per snapshot child, not per cursor row.
              placeholders.add("");
            }
            // With at least one child the filter is at least "(?", so this holds whenever the loop
            // ran.
            if (!idFilter.isEmpty() && idFilter.length() > 1) {
              idFilter = idFilter + ")";

              String TABLE_SELECTED = "CompleteData";
              // A stored version of "0", or none, selects CompleteData; any other value selects
              // CompleteData1.
              String TABLE_VERSION = new PreferenceStore().getString2(context, "PREF_TABLE_VERSION", "0");
              if (TABLE_VERSION.equals("0")) TABLE_SELECTED = "CompleteData";
              else TABLE_SELECTED = "CompleteData1";

              database = MasterDbHelper.getInstance().getWritableDb();
              // Only table and column names are concatenated; the ids are bound through the
              // arguments passed to rawQuery.
              String sql = "SELECT * FROM " + TABLE_SELECTED + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") IN " + idFilter;
              sql += " ORDER BY " + MasterDbHelper.userSequenceColumn;
              CommonUtils.logDebug("Main Activity Query Ver 2", sql);
              cursor = database.rawQuery(sql, idArgs.toArray(new String[0]));
              // looping through all rows and adding to the lists
              if (cursor != null) {
                while (cursor.moveToNext()) {
                  ids.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                  subtitles.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                  details.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, " +
                      cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                  locations.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
                  extraInfo.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                  religions.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                  statuses.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
                }
                //Now add the display names based on the bookid and profile
                displayNames.clear();
                for (String id : ids) {
                  displayNames.add(idToDisplayName.get(id));
                }
              }
            }
          } else {
            // Set only here and not reset when later data arrives.
            noData = true;
          }
          // Runs in both branches, so an empty or absent entry still gives the list an adapter
          // over the cleared lists.
          resultAdapter = new MeetingSchedulerAdapter(context, ids, subtitles, details, locations, extraInfo, displayNames, placeholders, 1, religions, statuses, null);
          resultsList.setAdapter(resultAdapter);
          resultAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
          // Failures from the query or from getColumnIndexOrThrow are printed and swallowed,
          // leaving the lists as far as they were filled.
          ex.printStackTrace();
        } finally {
          // The field holds the last cursor opened, so it is closed here on every path, including
          // when this call ran no query.
          if (cursor != null) {
            cursor.close();
          }
        }
      }

      @Override
      public void onCancelled(c_2 databaseError) {
      }

    });


    /* set the click on Listview result*/
    resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                         @Override
                                         public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                           TextView TxtID = (TextView) view.findViewById(R.id.txt_myID);

                                           // Only row views containing this id field open the
                                           // detail screen.
                                           if (TxtID != null) {
                                             ArrayList<String> arrID = new ArrayList<String>();
                                             CommonUtils.logDebug("Adapter Count ", "" + (resultAdapter.getCount() - 1));
                                             // Collects every adapter item as a string, so the
                                             // next screen receives the whole list and can start
                                             // at the tapped position.
                                             for (int i = 0; i <= resultAdapter.getCount() - 1; i++) {
                                               arrID.add(resultAdapter.getItem(i) + "");
                                             }

                                             CommonUtils.logDebug("Count for search is ", "" + arrID.size());
                                             // The stored order is cleared before the detail
                                             // screen opens.
                                             new PreferenceStore().putString(context, "PREF_ORDER_BY", "");

                                             Intent i = new Intent(context, CandidateViewPagerActivity.class);
                                             i.putStringArrayListExtra("arrList_myid_intent", arrID);
                                             i.putExtra("strPosition", position + "");
                                             startActivity(i);
                                           }
                                         }
                                       }
    );

    return rootView;
  }

  /** The list listens only while its view is there; onCreateView listens again. */
  @Override
  public void onDestroyView() {
    // Hands over the same callback object that onCreateView stored, so this depends on
    // onCreateView having set both fields.
    requestsRef.n(requestsListener);
    super.onDestroyView();
  }
}
