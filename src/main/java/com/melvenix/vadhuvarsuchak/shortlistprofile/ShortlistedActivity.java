/*
 * Lists the user's shortlisted profiles and lets them open or remove entries. Each onResume starts
 * ProfileLoadTask, which reads the ids in ShortListed and then loads the matching rows from
 * CompleteData or CompleteData1 into seven parallel lists and a new SearchResultAdapter.
 * onPostExecute shows the add_to_shortlist layout when the shortlist is empty and otherwise fills
 * the list view. A tap opens CandidateViewPagerActivity with every listed id and the tapped
 * position. A long press, or the delete-all menu item, asks for confirmation, deletes the rows,
 * records the deletion through DeletionSync for users with a book id, and reloads. The click, menu
 * and delete handlers all read the adapter and lists left by the latest load.
 */
package com.melvenix.vadhuvarsuchak.shortlistprofile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.config.MasterDbHelper;
import app.scheduler.SearchResultAdapter;
import app.sync.DeletionSync;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.ArrayList;

import androidx.core.graphics.Insets;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ShortlistedActivity extends AppCompatActivity {
    /**
     * Replaced by every load; the click and menu handlers read it, so they depend on a finished
     * load.
     */
    SearchResultAdapter aNumberAdapter;
    
    ProgressDialog progressDialog;

    private ListView theListView;
    
    private SQLiteDatabase db = null;
    
    private String connToGo="";


    private PreferenceStore prefs;

    
    
    private Context context;
    
    /**
     * Parallel lists: index i in each one describes the same profile, in the order the profile
     * query returns them.
     */
    ArrayList<String> myidsArrayList;
    ArrayList<String> myidsNamesArrayList;
    ArrayList<String> myidsinfoArrayList;
    
    ArrayList<String> educationinfoArrayList;
    ArrayList<String> areaofresidenceArrayList;
    ArrayList<String> phoneimageurlArrayList;
    ArrayList<String> marriageinfoArrayList;
    
    
    private String query = null;
    private Cursor cursor1 = null;
    
	private String queryColumn = null;
	private Cursor cursorColumn = null;

	/**
	 * True when the last load found no shortlisted ids.
	 */
	private Boolean isEnabled=false;

    /**
     * Name of the profile table chosen from PREF_TABLE_VERSION during a load.
     */
    private String tableToQuery="";

	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_short_listed);
        theListView = (ListView)findViewById(R.id.list_short_listed);
        context = this;
        
        if(!CommonUtils.isDebuggable(context)){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					             WindowManager.LayoutParams.FLAG_SECURE);
		}
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Pads the first child of the content view by the system bar heights at the top and
		// bottom, so the list is not drawn under the bars.
		ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				(v, insets) -> {
					Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
					v.setPadding(0, systemBars.top, 0, systemBars.bottom);
					return insets;
				});
        
        prefs = new PreferenceStore();

        theListView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));

        theListView.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClicked(parent, view, position, id));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu resource to add items to the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_shortlisted, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        
        // Asks for confirmation only when the list has entries, but reports the item as handled
        // either way.
        if(id==R.id.menu_delete_all){
        	//Delete all profiles
        	//Check if any profiles exists
        	CommonUtils.logDebug("Menu", "Delete All");
        	if(aNumberAdapter.getCount()>0){
        		showDeleteConfirmation("",true);
        	}
        	
        	return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		// Reloads on every resume, so entries changed on other screens show up when the user
		// returns.
		new ProfileLoadTask().execute();
    }


    /**
     * With deleteAll, myID is not used in the query; the menu passes "", which is also what
     * DeletionSync receives.
     */
    public void showDeleteConfirmation(final String myID,final boolean deleteAll)
    {
    	String msg = "Do you want to remove this profile?";
    	if(deleteAll) {
    		msg = "Do you want to remove all the profiles ?";
    	}
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", (dialog, which) -> {
			try {
				db = MasterDbHelper.getInstance().getWritableDb();
				String deleteQuery;
				String[] deleteArgs = null;
				if (!deleteAll) {
					// Upper-casing both sides makes the match ignore case: "ab12" removes a stored
					// "AB12".
					deleteQuery = "DELETE FROM ShortListed" + " WHERE upper(myID) = ?";
					deleteArgs = new String[]{myID.toUpperCase()};
					// Deletions are recorded for sync only when the user's book-id preference is
					// true.
					if(prefs.getBoolean2(context,PreferenceStore.prefUserWithBookId,false))
					{
						// User has Book id attach to his profile
						DeletionSync.recordDeletion(myID.toUpperCase(), false);
					}
				} else {
					// delete all the records from the desired table
					deleteQuery = "DELETE FROM ShortListed";
					if(prefs.getBoolean2(context,PreferenceStore.prefUserWithBookId,false))
					{
						// User has Book id attach to his profile
						DeletionSync.recordDeletion(myID.toUpperCase(), true);
					}

				}
				Cursor deleteCursor = db.rawQuery(deleteQuery, deleteArgs);

				if (deleteCursor != null) {

					while (deleteCursor.moveToNext()) {
						deleteCursor.getString(2);


						myidsArrayList.add(deleteCursor.getString(1));

						myidsNamesArrayList.add(deleteCursor.getString(2));

						myidsinfoArrayList.add(deleteCursor.getString(9));

						educationinfoArrayList.add(deleteCursor.getString(11));


						System.out.println(deleteCursor.getString(2) + "\n");
					}
				}
				deleteCursor.close();
				// Run an asynctask here to reload the shortlisted list
				new ProfileLoadTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		})
             .setNegativeButton("Cancel", null);
        // The dialog cannot be dismissed by back or an outside tap, only by OK or Cancel.
        builder.setCancelable(false);
        builder.show();
    }
    
    public class ProfileLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			// New lists are created first, so results from an earlier load never carry over.
			myidsArrayList = new ArrayList<String>();
			myidsNamesArrayList = new ArrayList<String>();
			myidsinfoArrayList = new ArrayList<String>();
			educationinfoArrayList = new ArrayList<String>();
			areaofresidenceArrayList = new ArrayList<String>();
			phoneimageurlArrayList = new ArrayList<String>();
			marriageinfoArrayList = new ArrayList<String>();
			try {
				db = MasterDbHelper.getInstance().getWritableDb();
				query = "SELECT myid FROM ShortListed";

				cursor1 = db.rawQuery("SELECT myid FROM ShortListed", null);
				// Builds the SQL IN list. Ids A1 and b2 give "('A1','b2'", the close bracket is
				// added below, and the whole list is upper-cased in the query to "('A1','B2')".
				String tMyIDString = "";
				if (cursor1 != null) {
					while (cursor1.moveToNext()) {

						if (tMyIDString.isEmpty()) {
							tMyIDString = tMyIDString + "(";
						} else {
							tMyIDString = tMyIDString + ",";
						}
						tMyIDString = tMyIDString + "'" + cursor1.getString(0) + "'";

					}

					// An empty shortlist sets isEnabled, which swaps in the add_to_shortlist
					// layout after loading.
					isEnabled = cursor1.getCount() == 0;
				}
				// If no shortlisted profiles return safely

				if(!tMyIDString.isEmpty() && tMyIDString.length() > 1)
				{
					tMyIDString = tMyIDString + ")";
					// A missing or "0" table version reads CompleteData; any other value reads
					// CompleteData1.
					if (prefs.getString2(context, "PREF_TABLE_VERSION", "0").equals("0")) {

						tableToQuery = "CompleteData";
					} else {

						tableToQuery = "CompleteData1";
					}

					// The book id match ignores case, and the newest registrations come first.
					queryColumn = "SELECT * FROM " + tableToQuery + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") IN " + tMyIDString.toUpperCase() + " ORDER BY " + MasterDbHelper.userRegTimestampColumn + " DESC";


					cursorColumn = db.rawQuery(queryColumn, null);

					if (cursorColumn != null) {

						while (cursorColumn.moveToNext()) {
							cursorColumn.getString(2);

							// getColumnIndexOrThrow throws when a column is missing; the catch
							// below then keeps whatever rows were already added.
							myidsArrayList.add(cursorColumn.getString(cursorColumn.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
							myidsNamesArrayList.add(cursorColumn.getString(cursorColumn.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
							myidsinfoArrayList.add(cursorColumn.getString(cursorColumn.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, " + cursorColumn.getString(cursorColumn.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
							educationinfoArrayList.add(cursorColumn.getString(cursorColumn.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
							areaofresidenceArrayList.add(cursorColumn.getString(cursorColumn.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
							phoneimageurlArrayList.add(cursorColumn.getString(cursorColumn.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
							marriageinfoArrayList.add(cursorColumn.getString(cursorColumn.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursors are fields, so they are closed here on success and on failure alike.
				if (cursor1 != null)
					cursor1.close();
				if (cursorColumn != null)
					cursorColumn.close();
			}
			// The adapter is built even after a failure or an empty result, from whatever the
			// lists hold.
			aNumberAdapter = new SearchResultAdapter(context,
					myidsArrayList, myidsNamesArrayList,
					myidsinfoArrayList, educationinfoArrayList,
					areaofresidenceArrayList, phoneimageurlArrayList,marriageinfoArrayList);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			}

			CommonUtils.logDebug("No ", "You havent shortlisted anything ");

			// The empty layout replaces the screen; the adapter is still set on the list view even
			// though that view is no longer shown.
			if (isEnabled) {
				setContentView(R.layout.add_to_shortlist);
			} else if (findViewById(R.id.list_short_listed) == null) {
				// Profiles were added since the empty layout was shown: the list comes back.
				setContentView((View) theListView.getParent());
			}
			theListView.setAdapter(aNumberAdapter);

			super.onPostExecute(result);
		}

		@Override
		public void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			progressDialog = null;
			progressDialog = new ProgressDialog(ShortlistedActivity.this);
			progressDialog.setMessage("Loading list... ");

			progressDialog.show();
			// Set after show, which still blocks back-button dismissal while the load runs.
			progressDialog.setCancelable(false);

		}
	}

	/**
	 * Passes the string form of every adapter item and the tapped position as a string, and sets
	 * PREF_ORDER_BY to " " before opening the pager.
	 */
	private void onItemClicked(AdapterView parent, View view, int position, long id) {
		ArrayList<String> arrLList_myid = new ArrayList<String>();
		CommonUtils.logDebug("Adapter Count ", "" + (aNumberAdapter.getCount() - 1));
		for (int i = 0; i <= aNumberAdapter.getCount() - 1; i++) {

			arrLList_myid.add("" + aNumberAdapter.getItem(i));
		}

		CommonUtils.logDebug("Count for search is ", "" + arrLList_myid.size());
		prefs.putString(context, "PREF_ORDER_BY", " ");
		Intent i = new Intent(context, CandidateViewPagerActivity.class);
		i.putStringArrayListExtra("arrList_myid_intent", arrLList_myid);
		i.putExtra("strPosition", "" + position);
		startActivity(i);
	}

	public final boolean onItemLongClicked(AdapterView parent, View view, int position, long id) {
		// The string form of the adapter item at the pressed position is used as the id to delete.
		// Returning true consumes the press, so no tap follows it.
		showDeleteConfirmation("" + aNumberAdapter.getItem(position), false);
		return true;
	}

}
