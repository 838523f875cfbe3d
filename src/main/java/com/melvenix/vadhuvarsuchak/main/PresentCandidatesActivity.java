/*
 * Shows the candidates whose ids are stored in the local MeltavioPresentUser table, and offers a
 * menu action that rebuilds that table from the snapshots delivered to a registered listener. Each
 * resume starts LoadCandidatesTask, which reads the stored ids, turns them into an IN clause,
 * queries CompleteData or CompleteData1 filtered by the user type preference, and fills the
 * activity's parallel lists before handing them to a SearchResultAdapter. Tapping a row sends
 * every listed item plus the tapped position to CandidateViewPagerActivity. The refresh writes to
 * the table on a background thread, and the list reflects those writes on the next resume.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.config.MasterDbHelper;
import app.scheduler.SearchResultAdapter;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.a_2;
import eh.b_2;
import eh.c_2;
import eh.d_2;
import eh.g_2;
import eh.m_2;
import eh.p_2;

import java.util.ArrayList;

import androidx.core.graphics.Insets;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class PresentCandidatesActivity extends AppCompatActivity {
	public SQLiteDatabase database;
	public Context context;
	public ListView listView;
	public String filterText = "";
	public SearchResultAdapter adapter;
	/**
	 * Parallel lists filled row by row in doInBackground: index i of each list comes from the same
	 * result row, so they always have equal length.
	 */
	public ArrayList<String> names;
	public ArrayList<String> ids;
	public ArrayList<String> ageDetails;
	public ArrayList<String> cities;
	public ArrayList<String> occupations;
	public ArrayList<String> educations;
	public ArrayList<String> profiles;
	public String query = null;
	/**
	 * Kept as fields so the finally block in doInBackground can close whichever cursors were
	 * opened.
	 */
	public Cursor resultCursor = null, idCursor;
	/**
	 * Set from the id count in doInBackground and read in onPostExecute; if the id query returns
	 * null, it keeps its value from the previous run.
	 */
	public Boolean isEmpty = false;
	public String pendingText = "";
	public PreferenceStore preferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_listed);
		// Pads the layout's root child by the system bar insets so the list is not drawn under the
		// status or navigation bar; the insets are returned unconsumed.
		ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(0,insets.top,0,insets.bottom);
			return windowInsets;
		});
		listView = (ListView) findViewById(R.id.list_short_listed);
		context = this;
		if (!CommonUtils.isDebuggable(this)) {
			// FLAG_SECURE blocks screenshots and screen recording of this screen, except in
			// debuggable builds.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		preferences = new PreferenceStore();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> myAdapter, View myView,
					int myItemInt, long mylng) {
				TextView myID = (TextView) myView.findViewById(R.id.txt_myID);
				ArrayList<String> myIDs = new ArrayList<String>();
				CommonUtils.logDebug("Adapter Count ",adapter.getCount()-1+"");
				// Collects the string form of every adapter item in list order, from 0 to
				// getCount()-1, so the pager receives the whole list and not just the tapped row.
				for(int i=0;i<=adapter.getCount()-1;i++)
				{
					myIDs.add(adapter.getItem(i)+"");
				}
				CommonUtils.logDebug("Count for search is ",myIDs.size()+""); 
				// PREF_ORDER_BY is reset to a single space before the pager opens.
				preferences.putString(context,
						"PREF_ORDER_BY", " ");	
				Intent modify_intent = new Intent(context, CandidateViewPagerActivity.class);
				modify_intent.putStringArrayListExtra("arrList_myid_intent",
						myIDs);
				// The position goes as a string; with three rows, tapping the second sends "1"
				// alongside all three ids.
				modify_intent.putExtra("strPosition", myItemInt+"");
				startActivity(modify_intent);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_present_candidates, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
			case R.id.menu_present_candidate:
				
				// deleteAllFromTable runs first; the inserts and deletes below then work against
				// whatever rows remain in the table.
				CommonUtils.deleteAllFromTable("MeltavioPresentUser");
				
				d_2 mDatabase = g_2.c().g(AppConstants.registrationConfirmation);
				final d_2 databaseReference = mDatabase;
				m_2 query = mDatabase.m();
				query.a(new a_2()
				{
				    @Override
				    public void onCancelled(c_2 databaseError)
				    {
				    	
				    }

				    @Override
				    public void a(b_2 dataSnapshot, String s)
				    {

				    }

				    @Override
				    public void b(b_2 dataSnapshot, String s)
				    {

				    }

				    @Override
				    public void c(b_2 dataSnapshot, String s)
				    {

				    }

				    @Override
				    public void d(b_2 dataSnapshot)
				    {

				    }
				});
				// processSnapshot runs each time onDataChange delivers a snapshot, so repeated
				// deliveries repeat the insert or delete pass.
				query.c(new p_2()
		        {
					private void processSnapshot(b_2 dataSnapshot, d_2 myRef) {
						String BookID;
						try {
							SQLiteDatabase database = MasterDbHelper.getInstance().getWritableDb();
							// Only children carrying the key BookID with a non-null value are
							// acted on; status comes from the same parent child's AttendanceStatus
							// entry.
							for (b_2 dataSnapshot2 : dataSnapshot.d()) {
								String status = dataSnapshot2
										.b("AttendanceStatus")
										.h(String.class);
								for (b_2 dataSnapshot3 : dataSnapshot2.d()) {
									String key = dataSnapshot3.e();
									BookID = dataSnapshot3.h(String.class);
									if ("BookID".equalsIgnoreCase(key) && BookID != null) {
										CommonUtils.logDebug("Before Checking","---->" + BookID);
										boolean myIDExists = CommonUtils.isRecordExists(getApplicationContext(), BookID, "MeltavioPresentUser");
										// An id already stored whose status is "0" loses its local
										// row, and A() is called on its child under myRef; an id
										// already stored with any other status is left unchanged.
										if (myIDExists && "0".equalsIgnoreCase(status)) {
												int deletedRows = database.delete(
														"MeltavioPresentUser",
														"myid = ?",
														new String[] { BookID });
												if (deletedRows > 0) {
													CommonUtils.logDebug("SQLite Delete Success","Deleted myid: " + BookID);
												} else {
													CommonUtils.logDebug("SQLite Delete Failure","Failed to delete myid: " + BookID);
												}
												
												d_2 userReference = myRef.w(BookID);
												
												userReference.A();
										}else if(!myIDExists){
												CommonUtils.logDebug("Adding in Present Table","---->" + BookID);
												ContentValues selectcontent = new ContentValues();
												selectcontent.put("myid", BookID);
												selectcontent.put("type", status);
												long rowId = database.insert("MeltavioPresentUser", null,selectcontent);

												if (rowId != -1) {
													CommonUtils.logDebug("SQLite Insert Success","Row ID: " + rowId + ", myid: " + BookID
																	+ ", type: "+ status);
												} else {
													CommonUtils.logDebug("SQLite Insert Failure", "Failed to insert myid: "+ BookID
																	+ ", type: "+ status);
												}
										}
									}
								}
							}
						}catch (Exception e) {
							// Any exception ends the pass early, and rows already inserted or
							// deleted before it stay as they are.
							CommonUtils.logDebug("Error","Exception occurred: "+ e.getMessage());
							e.printStackTrace();
						}
				}

		            @Override
		            public void onCancelled(c_2 databaseError) {
		                CommonUtils.logDebug("Database Error", databaseError.h());
		            }

		            @Override
					public void onDataChange(final b_2 dataSnapshot) {
						// The snapshot is processed on a new thread so the database work runs off
						// the callback's thread.
						new Thread(() -> processSnapshot(dataSnapshot, databaseReference)).start();
					}
		        }
				);
				
				// The toast appears as soon as the listeners are registered, before any snapshot
				// has been processed.
				Toast.makeText(context,
						"Data has been updated", Toast.LENGTH_SHORT)
						.show();
				
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	public class LoadCandidatesTask extends AsyncTask<Void, Void, Void> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		public Void doInBackground(Void... params) {
			// The lists are recreated on every run, so reloading on resume replaces the previous
			// rows instead of appending to them.
			names = new ArrayList<String>();
			ids = new ArrayList<String>();
			ageDetails = new ArrayList<String>();
			cities = new ArrayList<String>();
			profiles = new ArrayList<String>();
			occupations = new ArrayList<String>();
			educations = new ArrayList<String>();
			
			try {
				database = MasterDbHelper.getInstance().getWritableDb();
				String result = "";
				query = "SELECT myid FROM MeltavioPresentUser";
				idCursor = database.rawQuery(query, null);
				if (idCursor != null) {
					while (idCursor.moveToNext()) {
						result = (result.isEmpty() ? "(" : (result + ","));
						// quotes are doubled so each id stays one SQL string literal
						result += "'" + String.valueOf(idCursor.getString(0)).replace("'", "''") + "'";
					}
					// An empty result swaps in the add_to_shortlist layout after loading.
					isEmpty = idCursor.getCount() == 0;
				}

				// The closing parenthesis is added only when at least one id was read; with no
				// ids, CompleteData is never queried and the lists stay empty.
				if (!result.isEmpty() && result.length() > 1) {
					result += ")";
					// PREF_TABLE_VERSION "0" selects CompleteData and any other value selects
					// CompleteData1; PREF_USER_TYPE 1 keeps only FEMALE rows, 2 keeps only MALE
					// rows, and other values apply no gender filter. Each branch ends in "AND" or
					// "where", so the IN clause appended next completes the condition.
					if (preferences.getString2(context,
							"PREF_TABLE_VERSION", "0").equals("0")) {
						if (preferences.getInt2(context,
								"PREF_USER_TYPE", 0) == 1)
							query = "SELECT * FROM CompleteData where upper(gender) = 'FEMALE' AND";
						else if (preferences.getInt2(context,
								"PREF_USER_TYPE", 0) == 2)
							query = "SELECT * FROM CompleteData where upper(gender) = 'MALE' AND";
						else
							query = "SELECT * FROM CompleteData where";
					} else {
						if (preferences.getInt2(context,
								"PREF_USER_TYPE", 0) == 1)
							query = "SELECT * FROM CompleteData1 where upper(gender) = 'FEMALE' AND";
						else if (preferences.getInt2(context,
								"PREF_USER_TYPE", 0) == 2)
							query = "SELECT * FROM CompleteData1 where upper(gender) = 'MALE' AND";
						else
							query = "SELECT * FROM CompleteData1 where";
					}
					// Both sides are uppercased, so the match ignores case: the ids A1 and b'2
					// become IN ('A1','B''2'), which matches a book id stored as a1.
					query += " upper(" + MasterDbHelper.bookIdColumn + ") IN "
							+ result.toUpperCase();

					resultCursor = database.rawQuery(query, null);
					CommonUtils.logDebug("LAST_QUERY", query);
					if (resultCursor != null) {
						while (resultCursor.moveToNext()) {
							names.add(resultCursor
									.getString(resultCursor
											.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
							ids.add(resultCursor
									.getString(resultCursor
											.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
							ageDetails
									.add(resultCursor
											.getString(resultCursor
													.getColumnIndexOrThrow(MasterDbHelper.ageColumn))
											+ " years, "
											+ resultCursor
													.getString(resultCursor
															.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
							cities.add(resultCursor
									.getString(resultCursor
											.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
							profiles.add(resultCursor
									.getString(resultCursor
											.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
							occupations.add(resultCursor
									.getString(resultCursor
											.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
							educations.add(resultCursor
									.getString(resultCursor
											.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both cursors are closed even if the query or a getColumnIndexOrThrow lookup
				// throws.
				if (resultCursor != null) {
					resultCursor.close();
				}
				if (idCursor != null) {
					idCursor.close();
				}
			}

			// The adapter is built even when the query failed or no ids were read, so
			// onPostExecute always attaches a non-null adapter, which may be empty.
			adapter = new SearchResultAdapter(context, names, ids,
					ageDetails, cities, profiles, occupations, educations);

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			CommonUtils.logDebug("No ", "You havent shortlisted anything ");
			// With no stored ids, the add_to_shortlist layout replaces the list.
			if (isEmpty) {
				setContentView(R.layout.add_to_shortlist);
			} else if (findViewById(R.id.list_short_listed) == null) {
				// Candidates arrived since the empty layout was shown: the list comes back.
				setContentView((View) listView.getParent());
			}
			// listView is a field from onCreate, so the adapter is set on it even when
			// add_to_shortlist is the visible layout.
			listView.setAdapter(adapter);
			super.onPostExecute(result);
		}
		
		@Override
		public void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// An AsyncTask instance can be executed only once, so each resume creates a new task; this
		// also reloads the list after returning from the pager or after a refresh.
		LoadCandidatesTask task = new LoadCandidatesTask();
		task.execute();
	}
}
