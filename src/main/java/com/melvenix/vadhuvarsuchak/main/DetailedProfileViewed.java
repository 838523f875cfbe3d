/*
 * Shows the profiles whose contacts the user has viewed, reloading them each time the screen
 * resumes. A background task reads every id in DetailedContacts and fetches the matching rows from
 * CompleteData or CompleteData1, chosen by a preference. It attaches each id's viewed time and, on
 * API 24 and above, sorts by that value descending. It then splits the profiles into parallel
 * string lists for SearchResultAdapter and shows a placeholder layout when there are no ids. The
 * menu shows the viewed count saved by the last load next to a remaining balance, and a tap opens
 * CandidateViewPagerActivity with every listed id.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.Comparator;

import app.config.MasterDbHelper;
import app.scheduler.SearchResultAdapter;
import app.util.CommonUtils;
import app.util.ContactInfo;
import app.util.PreferenceStore;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class DetailedProfileViewed extends AppCompatActivity {
    /**
     * Set in onCreate and returned by getContext; the task and the preference calls depend on it,
     * so it must be set before the first load in onResume.
     */
    Context context;
    /**
     * The profiles and the seven parallel lists are rebuilt on every load; index i in each list
     * describes the same profile, in the sorted order.
     */
    private ArrayList<ContactInfo> profiles;
    private ArrayList<String> myIds;
    private ArrayList<String> names;
    private ArrayList<String> primaryValues;
    private ArrayList<String> secondaryValues;
    private ArrayList<String> extraValues;
    private ArrayList<String> tertiaryValues;
    private ArrayList<String> quaternaryValues;
    private ListView listView;
    /**
     * Root of the list layout, captured in onCreate so it can be put back after the placeholder
     * layout has replaced it.
     */
    private View contentRoot;
    private String statusText = "";
    SearchResultAdapter profileAdapter;
    PreferenceStore prefs;
    /**
     * These query and cursor fields are shared with the task and are overwritten on every load;
     * the cursors are closed in the task's finally block.
     */
    String idQuery = null;
    Cursor idCursor = null;
    String detailQuery = null;
    Cursor detailCursor = null;
    private SQLiteDatabase database;
    Boolean noContacts = false;
    private ProgressDialog progressDialog;
    private Context getContext(){return context;}

    private ArrayList<String> getPrimaryValues() {
        return primaryValues;
    }
    private void setPrimaryValues(ArrayList<String> list) {this.primaryValues = list;}

    private ArrayList<String> getSecondaryValues() {
        return secondaryValues;
    }
    private void setSecondaryValues(ArrayList<String> list) {
        this.secondaryValues = list;
    }
    private ArrayList<String> getTertiaryValues() {
        return tertiaryValues;
    }
    private void setTertiaryValues(ArrayList<String> list) {
        this.tertiaryValues = list;
    }
    private ArrayList<String> getQuaternaryValues() {
        return quaternaryValues;
    }
    private void setQuaternaryValues(ArrayList<String> list) {
        this.quaternaryValues = list;
    }


    private ArrayList<String> getMyIds() {
        return myIds;
    }
    private void setMyIds(ArrayList<String> list) {
        this.myIds = list;
    }

    private ArrayList<String> getNames() {
        return names;
    }
    private void setNames(ArrayList<String> list) {
        this.names = list;
    }

    private ArrayList<String> getExtraValues() {
        return extraValues;
    }
    private void setExtraValues(ArrayList<String> list) {
        this.extraValues = list;
    }


    private ArrayList<ContactInfo> getProfiles() {
        return profiles;
    }
    private void setProfiles(ArrayList<ContactInfo> list) {
        this.profiles = list;
    }
    private String getTableName(){return tableName;}
    private void setTableName(String tableName){this.tableName = tableName;}
    /**
     * Chosen again on each load from PREF_TABLE_VERSION before the detail query is built.
     */
    private String tableName = "";

    /**
     * Opens its own cursor on each call and reads columnName from the first row whose myid matches
     * case-insensitively. It returns "NA" when no row matches or when anything throws, such as an
     * unknown column from getColumnIndexOrThrow or a null myid.
     */
    private String getDetailValue(String myid, String columnName){
        String detailValue = "NA";
        SQLiteDatabase database=null;
        Cursor idCursor = null;
        String idQuery = null;
        try {
            database = MasterDbHelper.getInstance().getWritableDb();
            idQuery = "SELECT * FROM DetailedContacts WHERE upper(myid) = ?";
            idCursor = database.rawQuery(idQuery, new String[]{myid.toUpperCase()});

            if (idCursor!=null&&idCursor.getCount()!=0) {
                // Only the first matching row is read, even if several match.
                idCursor.moveToNext();
                detailValue = idCursor.getString(idCursor.getColumnIndexOrThrow(columnName));
                CommonUtils.logDebug("Contact View Time --->>", detailValue);
                CommonUtils.logDebug("ID of candidate --->>", myid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(idCursor!=null){
                idCursor.close();
            }
        }
        return detailValue;
    }

    /**
     * doInBackground runs off the main thread and builds the adapter; onPreExecute and
     * onPostExecute run on the UI thread to show the dialog and attach the result.
     */
    private class LoadProfilesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // New lists on each run, so a reload never appends to the previous run's data.
            setMyIds(new ArrayList<>());
            setNames(new ArrayList<>());
            setPrimaryValues(new ArrayList<>());
            setSecondaryValues(new ArrayList<>());
            setExtraValues(new ArrayList<>());
            setTertiaryValues(new ArrayList<>());
            setQuaternaryValues(new ArrayList<>());
            setProfiles(new ArrayList<>());
            try {
                database = MasterDbHelper.getInstance().getWritableDb();
                idQuery = "SELECT myid FROM DetailedContacts";
                idCursor = database.rawQuery(idQuery, null);
                String userBookIds = "";
                if (idCursor!=null) {
                    while (idCursor.moveToNext()) {
                        // Builds an SQL IN list by concatenation: ids A1 and b2 give "('A1','b2'",
                        // and the closing parenthesis is added below.
                        userBookIds = userBookIds.isEmpty() ? ("(" + "'" + idCursor.getString(0) + "'") : (userBookIds + "," + "'" + idCursor.getString(0) + "'");
                    }
                    // This is true only when DetailedContacts has no rows, and is set again on
                    // every load.
                    noContacts = idCursor.getCount() == 0;
                }
                // Runs only when at least one id was read; otherwise the lists stay empty.
                if (!userBookIds.isEmpty()&&userBookIds.length()>1) {
                    userBookIds = userBookIds+")";
                    // A stored value of "0", or no value, selects CompleteData; any other value
                    // selects CompleteData1.
                    if(prefs.getString2(getContext(), "PREF_TABLE_VERSION", "0").equals("0")){
                        setTableName("CompleteData");
                    }else setTableName("CompleteData1");

                    // The whole IN list is uppercased and compared with the uppercased book id, so
                    // matching ignores case; with the ids above this becomes IN ('A1','B2'). The
                    // reg id ordering survives only where the sort below does not run.
                    detailQuery = "SELECT * FROM " + getTableName() + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") IN " + userBookIds.toUpperCase()+" ORDER BY "+MasterDbHelper.regIdColumn+" ASC";
                    detailCursor = database.rawQuery(detailQuery, null);

                    if (detailCursor!=null) {

                        while (detailCursor.moveToNext()) {
                            ContactInfo contact = new ContactInfo();
                            // Columns go into ContactInfo setters whose names do not match the
                            // data: book id to address, name to phone, "age years, height" to name
                            // (27 and 165 give "27 years, 165"), education level to age, working
                            // city to city, image URL to education and marital status to
                            // occupation.
                            contact.setAddress(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                            contact.setPhone(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                            contact.setName(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, " + detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                            contact.setAge(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
                            contact.setCity(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                            contact.setEducation(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                            contact.setOccupation(detailCursor.getString(detailCursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
                            // Notes carries the viewedTime for this book id, or "NA"; this adds
                            // one extra query per profile.
                            contact.setNotes(getDetailValue(contact.getAddress(),"viewedTime"));

                            getProfiles().add(contact);
                        }
                    }
                }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        // The cursor fields outlive the task, so they are closed here whether or
                        // not the queries succeeded.
                        if(idCursor!=null){idCursor.close();}
                        if(detailCursor!=null){detailCursor.close();}
                    }
                    // List.sort and Comparator.comparing need API 24. Below that the rows keep
                    // their reg id order; at or above it they are ordered by the notes string in
                    // descending lexical order.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    getProfiles().sort(Comparator.comparing(ContactInfo::getNotes).reversed());
                    }

                // Flattens each profile into the parallel lists in sorted order, so adapter
                // position i matches profile i.
                for ( final ContactInfo contact : getProfiles()) {
                    getMyIds().add(contact.getAddress());
                    getNames().add(contact.getPhone());
                    getPrimaryValues().add(contact.getName());
                    getSecondaryValues().add(contact.getAge());
                    getExtraValues().add(contact.getCity());
                    getTertiaryValues().add(contact.getEducation());
                    getQuaternaryValues().add(contact.getOccupation());
                    CommonUtils.logDebug("VIEW_TIME",contact.getNotes());
                }
            // The adapter is only built here; attaching it to the ListView waits for onPostExecute
            // on the UI thread.
            profileAdapter = new SearchResultAdapter(getContext(), getMyIds(), getNames(), getPrimaryValues(),getSecondaryValues(), getExtraValues(), getTertiaryValues(), getQuaternaryValues());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();

            // Saves the number of profiles loaded; the menu dialog shows it as the viewed count.
            prefs.putInt(getContext(),"PREF_PROFILE_VIEWED_COUNT",getProfiles().size());
            CommonUtils.logDebug("No ","You have not shortlisted anything " );
            // With no ids the placeholder layout replaces the list. listView still refers to the
            // ListView from onCreate, so the adapter is set on it even while it is not shown.
            if(noContacts){
                setContentView(R.layout.add_to_shortlist);
            } else if (findViewById(R.id.list_short_listed) != listView) {
                setContentView(contentRoot);
            }
            listView.setAdapter(profileAdapter);
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable dialog is created for each run and stays until onPostExecute
            // cancels it.
            progressDialog = null;
            progressDialog = new ProgressDialog(DetailedProfileViewed.this);
            progressDialog.setMessage("Loading list... ");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }
    /**
     * Collects every adapter item as a string, in display order, and passes the tapped position as
     * a string; with three rows, tapping the second sends all three ids and "1". PREF_ORDER_BY is
     * set to a single space before launching.
     */
    public void openCandidate(AdapterView<?> parent, final View view, final int position, long id) {
        ArrayList<String> arrid = new ArrayList<String>();

        CommonUtils.logDebug("Adapter Count ",""+(profileAdapter.getCount()-1));
        int i = 0;
        // Walks indices 0 to count-1; an empty adapter yields an empty list.
        while (i<=(profileAdapter.getCount()-1)){
            arrid.add(profileAdapter.getItem(i)+"");

            i++;
        }
        CommonUtils.logDebug("Count for search is ",arrid.size()+"");
        prefs.putString(context, "PREF_ORDER_BY", " ");
        Intent intent = new Intent(context, CandidateViewPagerActivity.class);
        intent.putStringArrayListExtra("arrList_myid_intent", arrid);
        intent.putExtra("strPosition",""+position);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_listed);
        // The first child of the content frame is the root of activity_short_listed.
        final View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentRoot = rootView;

        // Only top and bottom padding follow the system bars; horizontal padding is forced to
        // zero.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return insets;
        });
        listView = findViewById(R.id.list_short_listed);
        context = this;
        // FLAG_SECURE blocks screenshots and screen recording of this window in non-debuggable
        // builds.
        if (!CommonUtils.isDebuggable(DetailedProfileViewed.this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = new PreferenceStore();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            openCandidate(parent, view, position, id);
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_viewed_log, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Shows two preference values as labeled lines, padding the labels to 24 and 21
        // characters.
        if(id == R.id.menu_contact_viewed_count){
            final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Contact Balance");
            alertDialogBuilder
                    .setMessage(String.format("%-24s: %s", "Viewed   ", prefs.getInt2(context, "PREF_PROFILE_VIEWED_COUNT", 0))+"\n"+String.format("%-21s: %s", "Remaining", prefs.getInt2(context, "PREF_USER_VIEW_PROFILES_CONTACT", 0)))
                    .setPositiveButton(android.R.string.ok,
                            (dialog, id1) -> {
                            });

            alertDialogBuilder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        new LoadProfilesTask().execute();
    }
}
