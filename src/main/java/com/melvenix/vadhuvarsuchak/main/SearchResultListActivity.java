/*
 * Parses the id list from the launching intent, loads the matching rows from the local database
 * into seven parallel lists, and hands those lists to the adapter. Parsing and loading must finish
 * in onCreate before the adapter is built from the lists. Index i of each list describes the same
 * profile, and the list position doubles as the index passed to the pager. An empty or missing id
 * list, or a failed query, leaves the lists empty, and the list view then shows its empty text.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.ArrayList;

import app.config.MasterDbHelper;
import app.scheduler.SearchResultAdapter;
import app.util.CommonUtils;
import app.util.PreferenceStore;

/**
 * Lists the profiles found by AdvancedSearchActivity. The "myIds" extra holds their book ids as
 * "('ID1','ID2')"; the rows are read from the local candidate table, in the order the search
 * chose (PREF_ORDER_BY). Tapping a row opens the profile pager over the whole list.
 */
public class SearchResultListActivity extends AppCompatActivity {

    Context context;
    ListView resultList;
    TextView emptyText;
    PreferenceStore prefs;
    SearchResultAdapter adapter;
    private ArrayList<String> ids;
    private ArrayList<String> names;
    private ArrayList<String> ages;
    private ArrayList<String> educations;
    private ArrayList<String> workingCities;
    private ArrayList<String> imageUrls;
    private ArrayList<String> statuses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_list);
        context = this;
        prefs = new PreferenceStore();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (!CommonUtils.isDebuggable(context)) {
            // Outside debuggable builds, FLAG_SECURE keeps profile details out of screenshots and
            // the recent-apps preview.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        resultList = (ListView) findViewById(R.id.list_search_result);
        emptyText = (TextView) findViewById(R.id.text_search_empty);
        emptyText.setText("No Match Found");
        // The empty view is shown whenever the adapter has no rows.
        resultList.setEmptyView(emptyText);

        loadProfiles(parseIds(getIntent().getStringExtra("myIds")));
        adapter = new SearchResultAdapter(context, ids, names, ages, educations, workingCities, imageUrls, statuses);
        resultList.setAdapter(adapter);

        resultList.setOnItemClickListener((parent, view, position, id) -> {
            // The pager gets every listed id in list order, so it can swipe through the results.
            ArrayList<String> listedIds = new ArrayList<>(ids);
            Intent intent = new Intent(context, CandidateViewPagerActivity.class);
            intent.putStringArrayListExtra("arrList_myid_intent", listedIds);
            // The position is passed as a string. With no header views, it matches the index into
            // ids.
            intent.putExtra("strPosition", "" + position);
            startActivity(intent);
        });
    }

    /**
     * Splits "('ID1','ID2')" into upper-cased ids. A missing extra gives an empty list.
     */
    private ArrayList<String> parseIds(String myIds) {
        ArrayList<String> parsed = new ArrayList<>();
        if (myIds == null) {
            return parsed;
        }
        // Example: "('ab', 'CD')" loses its outer brackets to give "'ab', 'CD'". That splits into
        // "'ab'" and " 'CD'", which yield "AB" and "CD".
        String list = myIds.trim().replaceAll("^\\(", "").replaceAll("\\)$", "");
        for (String part : list.split(",")) {
            String id = part.trim().replaceAll("^'", "").replaceAll("'$", "").trim();
            // Blank entries, such as the single empty part of "()", are dropped, so an empty
            // bracket pair gives an empty list.
            if (!id.isEmpty()) {
                parsed.add(id.toUpperCase());
            }
        }
        return parsed;
    }

    private void loadProfiles(ArrayList<String> bookIds) {
        ids = new ArrayList<>();
        names = new ArrayList<>();
        ages = new ArrayList<>();
        educations = new ArrayList<>();
        workingCities = new ArrayList<>();
        imageUrls = new ArrayList<>();
        statuses = new ArrayList<>();
        // Returning before the query avoids an IN () clause with no placeholders. The fields are
        // still reset to empty lists, so the adapter gets non-null lists.
        if (bookIds.isEmpty()) {
            return;
        }
        // A stored version of "0", or no stored value, reads CompleteData. Any other value reads
        // CompleteData1.
        String tableName = prefs.getString2(context, "PREF_TABLE_VERSION", "0").equals("0") ? "CompleteData" : "CompleteData1";
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < bookIds.size(); i++) {
            // Adds one "?" per id, comma separated; for example, three ids give "?,?,?". The ids
            // go in as bound arguments rather than into the SQL text.
            placeholders.append(i == 0 ? "?" : ",?");
        }
        // PREF_ORDER_BY is " ORDER BY <column>" as set by the search, or empty.
        String query = "SELECT * FROM " + tableName + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") IN ("
                + placeholders + ")" + prefs.getString2(context, "PREF_ORDER_BY", "");
        Cursor cursor = null;
        try {
            // Both sides of the IN compare upper-cased text, so the match ignores case. An id
            // listed twice still matches each row only once.
            cursor = MasterDbHelper.getInstance().getWritableDb().rawQuery(query, bookIds.toArray(new String[0]));
            while (cursor.moveToNext()) {
                // The id stored here is the column value as read, not the upper-cased form used in
                // the query.
                ids.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                names.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                // Age and height are combined into one display string: the age, then " years, ",
                // then the height value.
                ages.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, "
                        + cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                educations.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn)));
                workingCities.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                imageUrls.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                statuses.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
            }
        } catch (Exception e) {
            // On failure, the rows read so far are kept, and the screen shows them or the empty
            // text.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor even when reading a column throws.
                cursor.close();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen and returns to whatever opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
