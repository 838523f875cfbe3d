/*
 * Lets a coordinator pick the tables they cover, then lists the meetings at those tables. On first
 * use onCreate reads allocated table names from the local database, drops the strings returned by
 * the children of the query built from AppConstants.tables and tableAssignedToCoordinator, and
 * offers the rest in showTableDialog. Confirming passes each choice into a chain built from the
 * same two constants and saves them in preferences joined by '#'; later launches read those
 * preferences and go straight to loadReports. Tapping a row passes its
 * host##participant##time##text string to the feedback screen.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.config.MasterDbHelper;
import app.scheduler.SectionListAdapter;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import eh.a_2;
import eh.b_2;
import eh.c_2;
import eh.g_2;
import eh.m_2;
import eh.p_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class PhysicalCoordinatorActivity extends AppCompatActivity {

	public TextView timeText;
	public ListView coordinatorList;
	/**
	 * selectedSummary collects table numbers as "3, 7" for the line appended to timeText;
	 * tableName is set by queryTableNames.
	 */
	public String selectedSummary = "", tableName = "";
	/**
	 * Dialog labels, rebuilt from the same list the dialog's index is read from, so position which
	 * in the dialog is tableNumbers.get(which).
	 */
	public String[] tableOptions;
	/**
	 * Strings from the children of the assignment query; it is only appended to, so values from
	 * earlier callbacks stay excluded.
	 */
	public ArrayList<String> selectedItems = new ArrayList<>();
	/**
	 * Set when the table dialog is first shown so a later callback of the assignment query does
	 * not open a second one.
	 */
	public boolean dialogShowing = false;
	public HashSet<String> selectedTables;
	public SectionListAdapter reportAdapter;
	public PreferenceStore prefs;

	/**
	 * Returns every row's tableAllocatedColumn value in cursor order, duplicates included; an
	 * empty table gives an empty list and any exception gives null, with the cursor closed in
	 * finally on both paths.
	 */
	public ArrayList<String> queryTableNames() {
		ArrayList<String> tableNames = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = MasterDbHelper.getInstance().getWritableDb();
			tableName = MasterDbHelper.tableAllocationTable;
			String str = "SELECT * FROM " + tableName;
			CommonUtils.logDebug("Query", str);
			cursor = database.rawQuery(str, null);
			if(cursor != null && cursor.getCount() != 0) {
				while(cursor.moveToNext()){
					int index = cursor.getColumnIndexOrThrow(MasterDbHelper.tableAllocatedColumn);
					String tableNameRes = cursor.getString(index);
					tableNames.add(tableNameRes);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tableNames;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coordinator);
		prefs = new PreferenceStore();
		timeText = findViewById(R.id.txtCoordinatorTime);
		coordinatorList = findViewById(R.id.lst_coordinator);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (!CommonUtils.isDebuggable(this)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		}
		dialogShowing = false;
		selectedTables = new HashSet<>();
		coordinatorList.setOnItemClickListener((parent, view, position, id) -> {
			String item = (String) parent.getItemAtPosition(position);
			Intent intent = new Intent(PhysicalCoordinatorActivity.this, PhysicalCoordinatorFeedbackActivity.class);
			intent.putExtra("meetingdata", item);
			startActivity(intent);
		});
		boolean tableNumbersAlreadyAssigned = prefs.getBoolean2(PhysicalCoordinatorActivity.this,
				PreferenceStore.prefCoordinatorTableAlreadyAssigned, false);
		if (tableNumbersAlreadyAssigned) {
			String tableNumbers = prefs.getString2(PhysicalCoordinatorActivity.this,
					PreferenceStore.prefCoordinatorTableNumbers, "NODATA");
			// Example: the saved "3#7#" splits to ["3", "7"] because split drops trailing empties;
			// the summary becomes "3, 7, " and the regex strips the final ", " to give "3, 7".
			String[] numbers = tableNumbers.split("#");
			for (String number: numbers) {
				selectedTables.add(number);
				selectedSummary +=number+", ";
			}
			selectedSummary = selectedSummary.replaceAll(", $", "");
			timeText.append("\n"+selectedSummary);
			loadReports(new ArrayList<>(selectedTables));
		} else {
			ArrayList<String> queriedTableNames = queryTableNames();
			ArrayList<String> tableNumbers = queriedTableNames != null ? queriedTableNames : new ArrayList<>();
			m_2 query = g_2.c().g(AppConstants.tables).w(AppConstants.tableAssignedToCoordinator);
			query.a(new a_2() {
				@Override
				public void a(b_2 dataSnapshot, String s) {

				}

				@Override
				public void b(b_2 dataSnapshot, String s) {

				}

				@Override
				public void c(b_2 dataSnapshot, String s) {

				}

				@Override
				public void d(b_2 dataSnapshot) {

				}

				@Override
				public void onCancelled(c_2 databaseError) {

				}
			});
			query.c(new p_2() {
				@Override
				public void onDataChange(b_2 dataSnapshot) {
					if (dataSnapshot.c()) {
						for (b_2 child : dataSnapshot.d()) {
							String key = (String) child.g();
							child.e();
							selectedItems.add(key);
						}
					}
					// Tables already taken by other coordinators are not offered again
					for (String item : selectedItems) {
						tableNumbers.remove(item);
					}
					// Example: local tables [1, 2, 3] with 2 collected gives tableNumbers [1, 3]
					// and tableOptions {"1", "3"}.
					tableOptions = new String[tableNumbers.size()];
					tableOptions = tableNumbers.toArray(tableOptions);
					if (!dialogShowing) {
						showTableDialog(tableNumbers);
					}
				}

				@Override
				public void onCancelled(c_2 databaseError) {

				}
			});
		}
	}

	/**
	 * Parses with "DDMMHHmm" and reformats as "hh:mm a", so only hour and minute reach the result:
	 * "05061430" gives "02:30 PM". Unparseable input returns an empty string.
	 */
	public String formatTime(String dateStr) {
		final String OLD_FORMAT = "DDMMHHmm";
		final String NEW_FORMAT = "hh:mm a";
		SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);
		try {
			Date d = sdf.parse(dateStr);
			sdf.applyPattern(NEW_FORMAT);
			System.out.println(d);
			return sdf.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	public final void loadReports(ArrayList<String> tableNumbers) {
		// The adapter is rebuilt from scratch on each onDataChange call; when c() is false the
		// list keeps whatever adapter it had.
		m_2 databaseQuery = g_2.c().g(AppConstants.coordinator).m();
		databaseQuery.d(new p_2() {
			@Override
			public void onDataChange(b_2 snapshot) {
				if (snapshot.c()) {
					reportAdapter = new SectionListAdapter(PhysicalCoordinatorActivity.this);
					// The tree is read three levels deep: table nodes whose e() is in
					// tableNumbers, then time nodes, then meeting nodes, with the meeting's e()
					// and g() as the two ids and the time node's e() as the time.
					for (b_2 tableNumberSnapshot : snapshot.d()) {
						String tableNumberSelected = tableNumberSnapshot.e();
						if (tableNumbers.contains(tableNumberSelected)) {
							reportAdapter.addSeparator("Table Number " + tableNumberSelected);
							for (b_2 timeOfMeeting : tableNumberSnapshot.d()) {
								for (b_2 meeting : timeOfMeeting.d()) {
									// Example: ids Z1 and Z2 at "05061430" give
									// "Z1##Z2##05061430##\n\nMeltavio Meeting between <name> -Z1
									// and <name> -Z2 at 02:30 PM", which splits on "##" into
									// exactly four parts.
									reportAdapter.addItem(buildMeetingText(meeting.e(), meeting.g().toString(),
											timeOfMeeting.e()) + " at " + formatTime(timeOfMeeting.e()));
								}
							}
						}
					}
					coordinatorList.setAdapter(reportAdapter);
				}
			}

			@Override
			public void onCancelled(c_2 databaseError) {

			}
		});
	}

	public final void showTableDialog(final ArrayList<String> tableNumbers) {
		dialogShowing = true;
		// Not cancellable, so the dialog ends only by OK, which saves or reopens it, or Cancel,
		// which closes the activity.
		Dialog tableDialog = new AlertDialog.Builder(this).setCancelable(false)
				.setTitle("Select your table numbers")
				.setMultiChoiceItems(tableOptions, null, (dialog, which, isChecked) -> {
					 if (isChecked) {
						String item = tableNumbers.get(which);
						selectedTables.add(item);
					} else if (selectedTables.contains(tableNumbers.get(which))) {
						String item = tableNumbers.get(which);
						selectedTables.remove(item);
					}
				})
				.setPositiveButton("OK", (dialog, which) -> {
					// With nothing ticked the dialog, already dismissed by the button, is shown
					// again after a toast.
					if (!selectedTables.isEmpty()) {
						String tableNo = "";
						for (String item : selectedTables) {
							g_2.c().f().w(AppConstants.tables)
									.w(AppConstants.tableAssignedToCoordinator).w(item).D(item);
							// tableNo ends up like "3#7#", the format onCreate splits when the
							// saved flag is set.
							tableNo +=item+"#";
						}
						String[] numbers = tableNo.split("#");
						for (String number: numbers) {
							selectedSummary +=number+", ";
						}
						selectedSummary = selectedSummary.replaceAll(", $", "");
						timeText.append("\n"+selectedSummary);
						prefs.putBoolean(PhysicalCoordinatorActivity.this,
								PreferenceStore.prefCoordinatorTableAlreadyAssigned, true);
						prefs.putString(PhysicalCoordinatorActivity.this,
								PreferenceStore.prefCoordinatorTableNumbers, tableNo);
						loadReports(new ArrayList<>(selectedTables));
					} else {
						Toast.makeText(PhysicalCoordinatorActivity.this,
								"Please select at least one table", Toast.LENGTH_LONG).show();
						showTableDialog(tableNumbers);
					}
				})
				.setNegativeButton("Cancel", (dialog, which) -> {
					finish();
				})
				.create();

		if (!isFinishing()) {
			tableDialog.show();
		}
	}

	// Meeting data is encoded as host##participant##time##text
	public final String buildMeetingText(String firstZID, String secondZID, String time) {
		// The name column of each id is looked up; the "##\n\n" after the time makes the fourth
		// part start with two newlines, which the feedback screen trims away.
		StringBuilder whatsappMsg;
		whatsappMsg = new StringBuilder();
		whatsappMsg.append(firstZID).append("##").append(secondZID).append("##");
		whatsappMsg.append(time).append("##\n\n");
		whatsappMsg.append("Meltavio Meeting between ");
		whatsappMsg.append(CommonUtils.getCandidateField(firstZID,
				MasterDbHelper.nameColumn, AppController.getAppContext())).append(" -").append(firstZID).append(" and ");
		whatsappMsg.append(CommonUtils.getCandidateField(secondZID,
				MasterDbHelper.nameColumn, AppController.getAppContext())).append(" -").append(secondZID);

		return whatsappMsg.toString();
	}
}
