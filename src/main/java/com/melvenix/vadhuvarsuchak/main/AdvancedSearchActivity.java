/*
 * Collects advanced profile-search criteria, remembers them in PreferenceStore, turns them into
 * one nested SQL query over the local database and opens SearchResultListActivity with the
 * matching ids. onCreate restores each widget from saved preferences, then wires checkbox rules,
 * spinners and five multi-select dialogs; each dialog's OK button saves a string set that the
 * search click reads back later. The search click validates the age and height ranges, wraps each
 * active filter around the previous query, and collects the book-id column of every row into a
 * quoted list. The working-city choices come from a resource array until a listener registered at
 * the end of onCreate replaces cityList.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.p_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.MasterDbHelper;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class AdvancedSearchActivity extends AppCompatActivity {
    /**
     * Created once in onCreate; every saved filter, checkbox state, spinner position and the
     * order-by string goes through this store, which is how choices survive between visits to the
     * screen.
     */
    public PreferenceStore preferences;
    public Menu optionsMenu;
    /**
     * Set to this activity in onCreate and reused as the Context for preferences, fonts, dialogs
     * and toasts, so it must be assigned before any of those calls run.
     */
    public Context context;
    /**
     * The two age spinners share one adapter and the two height spinners another; the search click
     * reads their selected items as text, and their positions are what gets saved.
     */
    public AppCompatSpinner minAgeSpinner, maxAgeSpinner, minHeightSpinner, maxHeightSpinner;
    public AppCompatButton searchButton;
    /**
     * moreOptionsCheck reveals the disabled and mangalik boxes, sortByCheck reveals the three sort
     * boxes; the child boxes start hidden, disabled and unchecked, and the listeners keep them
     * that way while the parent is off.
     */
    public AppCompatCheckBox moreOptionsCheck, mangalikCheck, nonMangalikCheck, disabledCheck, sortByCheck, sortByAgeCheck, sortByHeightCheck, presentTodayCheck;
    public AppCompatCheckBox sortByCityCheck, sakhaExcludedCheck;
    /**
     * These fields show the chosen names as comma-joined text. The search click saves that text
     * and compares it with its sentinel ("Any City", "All" or "Any") to decide whether to filter
     * at all, while the actual filter values come from the saved string sets.
     */
    public AppCompatEditText educationEdit, occupationEdit, cityEdit, maritalEdit, extraEdit;
    public TextInputLayout extraInputLayout;
    /**
     * Text snapshots taken on each search click, plus the query stages; each FilteredQuery stage
     * holds the previous stage wrapped in one more SELECT, so a stage that is skipped simply
     * copies the one before it.
     */
    public String minAge, maxAge, minHeight, maxHeight, educationText, occupationText, cityText, maritalText, extraText, finalQuery, educationFilteredQuery, occupationFilteredQuery, cityFilteredQuery, extraFilteredQuery, maritalFilteredQuery, mangalikFilteredQuery;
    /**
     * Reset to "No" at the start of every search click and compared after toUpperCase, so the
     * mixed casing here and there does not change the SQL. sakhaSurname and sakhaValue are filled
     * from saved user preferences only when the sakha box is checked.
     */
    public String mangalikFlag = "NO", disabledFlag = "NO", nonMangalikFlag = "NO", sakhaSurname = "NO", sakhaValue = "NO";
    /**
     * Starts at the name column and is only reassigned when a sort box is checked at search time;
     * the result is written to the PREF_ORDER_BY preference as an ORDER BY clause.
     */
    public String orderByColumn = MasterDbHelper.nameColumn;
    /**
     * Each set mirrors a preference key: it is loaded in onCreate to fill the matching text field,
     * reloaded when its dialog opens and read again by the search click; it is null when nothing
     * has been saved yet.
     */
    public Set<String> selectedEducations;
    public Set<String> selectedOccupations;
    public Set<String> selectedCities;
    public Set<String> selectedMaritalPrefs;
    public Set<String> selectedSampraday;
    /**
     * Running tick counts for the open dialog, reset from the saved set each time the dialog opens
     * and compared against that dialog's limit on every tap; selectedMaritalCount is shared by the
     * marital and the extra dialogs.
     */
    public int selectedEducationCount = 0;
    public int selectedOccupationCount = 0, selectedCityCount = 0;
    public int selectedMaritalCount = 0;
    /**
     * Kept as a field so the finally block of the search click can close it after the id loop,
     * whether or not an exception interrupted the loop.
     */
    public Cursor cursor = null;
    /**
     * Obtained from the MasterDbHelper singleton inside the search click, just before the query
     * runs.
     */
    public SQLiteDatabase database;
    /**
     * The working_city array until the listener at the end of onCreate replaces it. The city
     * dialog uses whatever list is here when it is tapped.
     */
    public List<String> cityList;
    public int counter = 0;
    public String Text = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        // Pads the first child of the content view by the system-bar insets at top and bottom
        // only, leaving horizontal padding at zero, and returns the insets unconsumed so other
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), (v, insets) -> {
            androidx.core.graphics.Insets b = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, b.top, 0, b.bottom);
            return insets;
        });
        preferences = new PreferenceStore();
        context = AdvancedSearchActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        extraInputLayout = findViewById(R.id.edt_select_extra_1);
        minAgeSpinner = findViewById(R.id.spinner_min_age);
        maxAgeSpinner = findViewById(R.id.spinner_max_age);
        minHeightSpinner = findViewById(R.id.spinner_min_height);
        maxHeightSpinner = findViewById(R.id.spinner_max_height);
        searchButton = findViewById(R.id.btn_advanced_search);
        moreOptionsCheck = findViewById(R.id.check_for_more_options);
        mangalikCheck = findViewById(R.id.check_if_mangalik);
        nonMangalikCheck = findViewById(R.id.check_if_nonmangalik);
        disabledCheck = findViewById(R.id.check_if_disabled);
        sakhaExcludedCheck = findViewById(R.id.check_if_sakha_excluded);
        presentTodayCheck = findViewById(R.id.check_if_present_today);
        sortByCheck = findViewById(R.id.check_sort_by);
        sortByAgeCheck = findViewById(R.id.check_orderby_age);
        sortByHeightCheck = findViewById(R.id.check_orderby_height);
        sortByCityCheck = findViewById(R.id.check_orderby_workingcity);
        // Only the option and sort checkboxes get the lato font; the present-today and sakha boxes
        // keep the typeface they were inflated with.
        moreOptionsCheck.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
        mangalikCheck.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
        nonMangalikCheck.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
        disabledCheck.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
        sortByCheck.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
        sortByAgeCheck.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
        sortByCityCheck.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
        sortByHeightCheck.setTypeface(ResourcesCompat.getFont(context, R.font.lato));
        educationEdit = findViewById(R.id.edtEdu);
        occupationEdit = findViewById(R.id.edtOccupation);
        cityEdit = findViewById(R.id.edtCity);
        maritalEdit = findViewById(R.id.edtmaritialPref);
        extraEdit = findViewById(R.id.edtExtraOne);
        // Start state before anything is restored: the option and sort children are unchecked,
        // disabled and hidden. This runs before any listener is attached, so none of these
        // setChecked calls triggers the mutual-exclusion logic below.
        sakhaExcludedCheck.setChecked(false);
        disabledCheck.setEnabled(false);
        mangalikCheck.setEnabled(false);
        nonMangalikCheck.setEnabled(false);
        disabledCheck.setChecked(false);
        mangalikCheck.setChecked(false);
        nonMangalikCheck.setChecked(false);
        sortByAgeCheck.setChecked(false);
        sortByHeightCheck.setChecked(false);
        sortByCityCheck.setChecked(false);
        sortByAgeCheck.setEnabled(false);
        sortByHeightCheck.setEnabled(false);
        sortByCityCheck.setEnabled(false);
        disabledCheck.setVisibility(View.GONE);
        mangalikCheck.setVisibility(View.GONE);
        nonMangalikCheck.setVisibility(View.GONE);
        sortByAgeCheck.setVisibility(View.GONE);
        sortByHeightCheck.setVisibility(View.GONE);
        sortByCityCheck.setVisibility(View.GONE);
        // FLAG_SECURE stops screenshots and hides the window content in the recent-apps view; it
        // is applied only when CommonUtils.isDebuggable reports a non-debuggable build.
        if (!CommonUtils.isDebuggable(context)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The more-options preference is written by the search click from the disabled box, not
        // from moreOptionsCheck itself, so the panel opens expanded only when the disabled box was
        // checked at the last successful search.
        if (preferences.getBoolean2(context, PreferenceStore.prefAdvancedSearchCheckMoreOption, false)) {
            moreOptionsCheck.setChecked(true);
            disabledCheck.setVisibility(View.VISIBLE);
            mangalikCheck.setVisibility(View.VISIBLE);
            nonMangalikCheck.setVisibility(View.VISIBLE);
            disabledCheck.setEnabled(true);
            mangalikCheck.setEnabled(true);
            nonMangalikCheck.setEnabled(true);
        }
        // Each saved box is checked and shown here, but enabling happens only in the more-options
        // branch above, so a restored box can be visible while still disabled when the
        // more-options preference is false.
        if (preferences.getBoolean2(context, PreferenceStore.prefAdvancedSearchCheckIfMangalik, false)) {
            mangalikCheck.setChecked(true);
            mangalikCheck.setVisibility(View.VISIBLE);
        }
        if (preferences.getBoolean2(context, PreferenceStore.prefAdvancedSearchCheckIfNonmangalik, false)) {
            nonMangalikCheck.setChecked(true);
            nonMangalikCheck.setVisibility(View.VISIBLE);
        }
        if (preferences.getBoolean2(context, PreferenceStore.prefAdvancedSearchCheckIfDivorced, false)) {
            disabledCheck.setChecked(true);
            disabledCheck.setVisibility(View.VISIBLE);
        }
        // Unchecking more options also unchecks the three children, so hidden boxes never feed a
        // value into the next search; checking it only reveals and enables them, leaving their
        // checked state as it was.
        moreOptionsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    disabledCheck.setEnabled(true);
                    mangalikCheck.setEnabled(true);
                    nonMangalikCheck.setEnabled(true);
                    disabledCheck.setVisibility(View.VISIBLE);
                    mangalikCheck.setVisibility(View.VISIBLE);
                    nonMangalikCheck.setVisibility(View.VISIBLE);
                } else {
                    disabledCheck.setEnabled(false);
                    mangalikCheck.setEnabled(false);
                    nonMangalikCheck.setEnabled(false);
                    disabledCheck.setChecked(false);
                    mangalikCheck.setChecked(false);
                    nonMangalikCheck.setChecked(false);
                    disabledCheck.setVisibility(View.GONE);
                    mangalikCheck.setVisibility(View.GONE);
                    nonMangalikCheck.setVisibility(View.GONE);
                }
            }
        });
        // Same pattern for sorting: turning sortByCheck off clears and hides all three sort boxes,
        // so no hidden sort box can change orderByColumn on the next search.
        sortByCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sortByAgeCheck.setEnabled(true);
                    sortByHeightCheck.setEnabled(true);
                    sortByCityCheck.setEnabled(true);
                    sortByAgeCheck.setVisibility(View.VISIBLE);
                    sortByHeightCheck.setVisibility(View.VISIBLE);
                    sortByCityCheck.setVisibility(View.VISIBLE);
                } else {
                    sortByAgeCheck.setChecked(false);
                    sortByHeightCheck.setChecked(false);
                    sortByCityCheck.setChecked(false);
                    sortByAgeCheck.setEnabled(false);
                    sortByHeightCheck.setEnabled(false);
                    sortByCityCheck.setEnabled(false);
                    sortByAgeCheck.setVisibility(View.GONE);
                    sortByHeightCheck.setVisibility(View.GONE);
                    sortByCityCheck.setVisibility(View.GONE);
                }
            }
        });
        // Mangalik and non-mangalik exclude each other. Unchecking the other box fires its
        // listener with false, which does nothing, so the two listeners cannot call each other in
        // a loop.
        mangalikCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nonMangalikCheck.setChecked(false);
                }
            }
        });
        nonMangalikCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mangalikCheck.setChecked(false);
                }
            }
        });
        // The three sort boxes act like radio buttons: checking one unchecks the other two. The
        // setChecked(true) on the box itself finds the state already true, and CompoundButton
        // ignores a setChecked that does not change state, so no listener fires again. Unchecking
        // a sort box leaves none checked.
        sortByAgeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sortByHeightCheck.setChecked(false);
                    sortByCityCheck.setChecked(false);
                    sortByAgeCheck.setChecked(true);
                }
            }
        });
        sortByHeightCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sortByAgeCheck.setChecked(false);
                    sortByCityCheck.setChecked(false);
                    sortByHeightCheck.setChecked(true);
                }
            }
        });
        sortByCityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sortByAgeCheck.setChecked(false);
                    sortByCityCheck.setChecked(true);
                    sortByHeightCheck.setChecked(false);
                }
            }
        });
        // One adapter over age_arrayList serves both age spinners. Saved positions, not values,
        // are restored; min defaults to the first entry and max to the last, so an untouched form
        // spans the whole list.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.age_arrayList, android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minAgeSpinner.setAdapter(arrayAdapter);
        minAgeSpinner.setSelection(preferences.getInt2(context, PreferenceStore.prefAdvancedSearchMinAge, 0));
        maxAgeSpinner.setAdapter(arrayAdapter);
        maxAgeSpinner.setSelection(preferences.getInt2(context, PreferenceStore.prefAdvancedSearchMaxAge, arrayAdapter.getCount() - 1));
        // Same scheme over select_height: positions restored, max defaulting to the last entry.
        // Because both height spinners share this adapter, the min and max lists are always
        // identical.
        ArrayAdapter<CharSequence> arrayAdapter2 = ArrayAdapter.createFromResource(this, R.array.select_height, android.R.layout.simple_spinner_item);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minHeightSpinner.setAdapter(arrayAdapter2);
        minHeightSpinner.setSelection(preferences.getInt2(context, PreferenceStore.prefAdvancedSearchMinHeight, 0));
        maxHeightSpinner.setAdapter(arrayAdapter2);
        maxHeightSpinner.setSelection(preferences.getInt2(context, PreferenceStore.prefAdvancedSearchMaxHeight, arrayAdapter2.getCount() - 1));
        // Any installation type other than "B", including the default "C" when nothing is stored,
        // hides the present-today box and forces the sakha box unchecked and hidden, so neither
        // can affect the search.
        if (!preferences.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("B")) {
            presentTodayCheck.setVisibility(View.GONE);
            sakhaExcludedCheck.setChecked(false);
            sakhaExcludedCheck.setVisibility(View.GONE);
        }
        // A meltavio app with present/absent enabled shows present-today again, even when the
        // installation type hid it.
        if (preferences.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false)) {
            if (preferences.getBoolean2(context, PreferenceStore.prefShowPresentAbsent, false))
                presentTodayCheck.setVisibility(View.VISIBLE);
        }
        // Defaults here are the sentinel values the search click tests to skip a filter. They are
        // overwritten further down by the joined saved sets, and a saved set holding just the
        // sentinel, such as {"All"}, yields the same text again. maritalEdit gets no default here.
        cityEdit.setText(preferences.getString2(context, PreferenceStore.prefAdvancedSearchWorkingCity, "Any City"));
        educationEdit.setText(preferences.getString2(context, PreferenceStore.prefAdvancedSearchEducation, "All"));
        extraEdit.setText(preferences.getString2(context, PreferenceStore.prefAdvancedSearchSampraday, "Any"));
        occupationEdit.setText(preferences.getString2(context, PreferenceStore.prefAdvancedSearchOccupation, "Any"));
        // Search click: read and save every input, validate the age range and then the height
        // range, then build and run the query. Each failed range check shows a Snackbar and runs
        // no query.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItem assumes the spinners have entries; the age items must parse with
                // Integer.parseInt, which runs outside the try block, so a non-numeric entry would
                // throw out of this click handler.
                minAge = minAgeSpinner.getSelectedItem().toString();
                maxAge = maxAgeSpinner.getSelectedItem().toString();
                minHeight = minHeightSpinner.getSelectedItem().toString();
                maxHeight = maxHeightSpinner.getSelectedItem().toString();
                educationText = educationEdit.getText().toString();
                occupationText = occupationEdit.getText().toString();
                cityText = cityEdit.getText().toString();
                extraText = extraEdit.getText().toString();
                maritalText = maritalEdit.getText().toString();

                // Positions and texts are saved before the ranges are validated, so even an
                // invalid range is remembered and restored the next time the screen opens. The
                // marital text is not saved here; only its string set is, by its dialog.
                preferences.putInt(context, PreferenceStore.prefAdvancedSearchMinAge, minAgeSpinner.getSelectedItemPosition());
                preferences.putInt(context, PreferenceStore.prefAdvancedSearchMaxAge, maxAgeSpinner.getSelectedItemPosition());
                preferences.putInt(context, PreferenceStore.prefAdvancedSearchMinHeight, minHeightSpinner.getSelectedItemPosition());
                preferences.putInt(context, PreferenceStore.prefAdvancedSearchMaxHeight, maxHeightSpinner.getSelectedItemPosition());
                preferences.putString(context, PreferenceStore.prefAdvancedSearchEducation, educationEdit.getText().toString());
                preferences.putString(context, PreferenceStore.prefAdvancedSearchOccupation, occupationEdit.getText().toString());
                preferences.putString(context, PreferenceStore.prefAdvancedSearchWorkingCity, cityEdit.getText().toString());
                preferences.putString(context, PreferenceStore.prefAdvancedSearchSampraday, extraEdit.getText().toString());
                // Flags are reset on every click so values chosen in an earlier search cannot
                // carry into this one.
                mangalikFlag = "No";
                disabledFlag = "No";
                nonMangalikFlag = "No";
                sakhaSurname = "No";
                // Ages are compared as integers here, e.g. 21 <= 30 passes, while the SQL later
                // compares them as text.
                if (Integer.parseInt(minAge) <= Integer.parseInt(maxAge)) {
                    // Splits off the unit words so the range can be checked in inches: "5 ft 6 in"
                    // becomes 5 * 12 + 6 = 66. Every height entry must split this way, because
                    // parseInt throws otherwise and this check sits outside the try below.
                    String[] minH = minHeight.trim().replace(" in", "").split(" ft ");
                    String[] maxH = maxHeight.trim().replace(" in", "").split(" ft ");
                    final int minInches = Integer.parseInt(minH[0]) * 12 + Integer.parseInt(minH[1]);
                    final int maxInches = Integer.parseInt(maxH[0]) * 12 + Integer.parseInt(maxH[1]);
                    if (minInches <= maxInches) {
                        // mangalikFlag becomes "Yes" only for the mangalik box; the non-mangalik
                        // box leaves it "No". The later mangalik stage therefore filters for 'YES'
                        // or 'NO', and the listeners keep the two boxes from both being checked.
                        if (mangalikCheck.isChecked()) {
                            preferences.putBoolean(context, PreferenceStore.prefAdvancedSearchCheckIfMangalik, true);
                            mangalikFlag = "Yes";
                        } else
                            preferences.putBoolean(context, PreferenceStore.prefAdvancedSearchCheckIfMangalik, false);
                        if (nonMangalikCheck.isChecked()) {
                            preferences.putBoolean(context, PreferenceStore.prefAdvancedSearchCheckIfNonmangalik, true);
                            mangalikFlag = "No";
                        } else
                            preferences.putBoolean(context, PreferenceStore.prefAdvancedSearchCheckIfNonmangalik, false);
                        if (disabledCheck.isChecked()) {
                            disabledFlag = "Yes";
                            preferences.putBoolean(context, PreferenceStore.prefAdvancedSearchCheckIfDivorced, true);
                        } else
                            preferences.putBoolean(context, PreferenceStore.prefAdvancedSearchCheckIfDivorced, false);
                        // When the sakha box is checked, the user's saved surname and
                        // prefUserNanihal value are copied into fields; an absent preference gives
                        // an empty string.
                        if (sakhaExcludedCheck.isChecked()) {
                            sakhaSurname = preferences.getString2(context, "PREF_USER_SURNAME", "");
                            sakhaValue = preferences.getString2(context, PreferenceStore.prefUserNanihal, "");
                        }
                        // Checked in city, age, height order, so if more than one box were checked
                        // the later one wins; the listeners normally leave at most one checked.
                        if (sortByCityCheck.isChecked())
                            orderByColumn = MasterDbHelper.workingCityColumn;
                        if (sortByAgeCheck.isChecked())
                            orderByColumn = MasterDbHelper.ageColumn;
                        if (sortByHeightCheck.isChecked())
                            orderByColumn = MasterDbHelper.heightColumn;
                        // Everything that touches the database sits inside this try; any
                        // exception, including an SQL error from a malformed IN list, is only
                        // printed, and the user sees no message.
                        try {
                            database = MasterDbHelper.getInstance().getWritableDb();
                            String tableName = "CompleteData";
                            // PREF_TABLE_VERSION "0", or no stored value, selects CompleteData;
                            // any other stored value selects CompleteData1.
                            if (preferences.getString2(context, "PREF_TABLE_VERSION", "0").equals("0")) {
                                tableName = "CompleteData";
                            } else {
                                tableName = "CompleteData1";
                            }
                            // PREF_USER_TYPE 1 limits results to FEMALE rows and 2 to MALE rows;
                            // any other value, including the default 0, keeps both. Comparing
                            // upper(gender) means the stored case does not matter.
                            String genderFilter = " IN ('FEMALE', 'MALE')";
                            if (preferences.getInt2(context, "PREF_USER_TYPE", 0) == 1) {
                                genderFilter = " IN ('FEMALE')";
                            } else if (preferences.getInt2(context, "PREF_USER_TYPE", 0) == 2) {
                                genderFilter = " IN ('MALE')";
                            }

                            // Innermost stage; every later stage wraps the previous string as a
                            // subquery, so each filter narrows the rows of the one before.
                            String queryForGender = "select * from " + tableName + " where upper(" + MasterDbHelper.genderColumn + ")" + genderFilter;

                            // upper() yields text and both bounds are quoted, so the age range
                            // is compared as text, e.g. upper(age) between '21' AND '30'. Heights
                            // are compared in inches ("5 ft 10 in" is 70), with the bounds parsed
                            // for validation above.
                            String queryForAge = "SELECT * FROM ( " + queryForGender + " ) where upper(" + MasterDbHelper.ageColumn + ") between '" + minAge.toUpperCase() + "' AND '" + maxAge.toUpperCase() + "'";
                            // CAST of the whole height text reads only its leading digits, and the
                            // substr starting two characters after 'FT' reads the inches, so "5 ft
                            // 10 in" gives 5 and " 10 in" gives 10. The two ? marks are the only
                            // placeholders, matching the two bind values passed to rawQuery; every
                            // other stage inlines its values, so no stage may add another ?.
                            String queryForHeight = "SELECT * FROM ( " + queryForAge + " ) where CAST(" + MasterDbHelper.heightColumn + " AS INTEGER) * 12 + CAST(substr(" + MasterDbHelper.heightColumn + ", instr(upper(" + MasterDbHelper.heightColumn + "), 'FT') + 2) AS INTEGER) between CAST(? AS INTEGER) AND CAST(? AS INTEGER)";
                            // Builds the IN list from the saved city set, upper-cased with single
                            // quotes doubled. For {"Pune", "Nagpur"} the loop gives "
                            // ('PUNE','NAGPUR'," and the regex swaps the trailing comma for " )".
                            // If the set is null or empty there is no comma to replace, the list
                            // stays " (" and the query fails inside the try.
                            if (!cityText.contentEquals("Any City")) {
                                selectedCities = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterWorkingCity, null);
                                String listCity = " (";
                                if (selectedCities != null) {
                                    for (String string : selectedCities) {
                                        listCity += "'" + string.toUpperCase().replace("'", "''") + "',";
                                    }
                                }
                                listCity = listCity.replaceAll(",$", " )");
                                cityFilteredQuery = "SELECT * FROM ( " + queryForHeight + " ) where  upper(" + MasterDbHelper.workingCityColumn + ") IN " + listCity;
                            } else
                                cityFilteredQuery = queryForHeight;
                            // Same IN-list construction for education, skipped only when the field
                            // text is exactly "All"; contentEquals is case-sensitive, so "all"
                            // would not skip it.
                            if (!educationText.contentEquals("All")) {
                                selectedEducations = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterEdu, null);
                                String listEd = " (";
                                if (selectedEducations != null) {
                                    for (String string : selectedEducations) {
                                        listEd += "'" + string.toUpperCase().replace("'", "''") + "',";
                                    }
                                }
                                listEd = listEd.replaceAll(",$", " )");
                                educationFilteredQuery = "SELECT * FROM ( " + cityFilteredQuery + " ) where  upper(" + MasterDbHelper.eduFieldColumn + ") IN " + listEd;
                            } else
                                educationFilteredQuery = cityFilteredQuery;
                            // Occupation stage over occupationTypeColumn, skipped when the text is
                            // exactly "Any".
                            if (!occupationText.contentEquals("Any")) {
                                selectedOccupations = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterOccupation, null);
                                String listOcc = " (";
                                if (selectedOccupations != null) {
                                    for (String string : selectedOccupations) {
                                        listOcc += "'" + string.toUpperCase().replace("'", "''") + "',";
                                    }
                                }
                                listOcc = listOcc.replaceAll(",$", " )");
                                occupationFilteredQuery = "SELECT * FROM ( " + educationFilteredQuery + " ) where  upper(" + MasterDbHelper.occupationTypeColumn + ") IN " + listOcc;
                            } else {
                                occupationFilteredQuery = educationFilteredQuery;
                            }
                            // Extra stage reads the sampraday set and filters on extra1Column;
                            // skipped when the text is exactly "Any".
                            if (!extraText.contentEquals("Any")) {
                                selectedSampraday = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterSampraday, null);
                                String listSam = " (";
                                if (selectedSampraday != null) {
                                    for (String string : selectedSampraday) {
                                        listSam += "'" + string.toUpperCase().replace("'", "''") + "',";
                                    }
                                }
                                listSam = listSam.replaceAll(",$", " )");
                                extraFilteredQuery = "SELECT * FROM ( " + occupationFilteredQuery + " ) where  upper(" + MasterDbHelper.extra1Column + ") IN " + listSam;
                            } else {
                                extraFilteredQuery = occupationFilteredQuery;
                            }
                            // Marital stage uses the literal key
                            // PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF, which is also the key its
                            // dialog writes, and filters on maritalStatusColumn.
                            if (!maritalText.contentEquals("Any")) {
                                selectedMaritalPrefs = preferences.getStringSet2(context, "PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF", null);
                                String listM = " (";
                                if (selectedMaritalPrefs != null) {
                                    for (String string : selectedMaritalPrefs) {
                                        listM += "'" + string.toUpperCase().replace("'", "''") + "',";
                                    }
                                }
                                listM = listM.replaceAll(",$", " )");
                                maritalFilteredQuery = "SELECT * FROM ( " + extraFilteredQuery + " ) where  upper(" + MasterDbHelper.maritalStatusColumn + ") IN " + listM;
                            } else {
                                maritalFilteredQuery = extraFilteredQuery;
                            }
                            // Applied when either mangalik box is checked; the 'is' comparison
                            // against 'YES' or 'NO' keeps only rows whose upper-cased mangalik
                            // value matches exactly.
                            if (mangalikCheck.isChecked() || nonMangalikCheck.isChecked()) {
                                mangalikFilteredQuery = "SELECT * FROM ( " + maritalFilteredQuery + " ) where  upper(" + MasterDbHelper.mangalikColumn + ") is '" + mangalikFlag.toUpperCase() + "'";
                            } else {
                                mangalikFilteredQuery = maritalFilteredQuery;
                            }
                            // The logged text stops before the disabled stage and carries no bind
                            // values, so it shows ? in place of the height bounds.
                            CommonUtils.logDebug("DATABASE_QUERY", mangalikFilteredQuery);
                            // The disabled stage needs the box checked, in which case disabledFlag
                            // is already "Yes", so it filters for 'YES'. The same branch saves the
                            // more-options preference that onCreate uses to expand the panel.
                            if (disabledCheck.isChecked()) {
                                preferences.putBoolean(context, PreferenceStore.prefAdvancedSearchCheckMoreOption, true);
                                finalQuery = "SELECT * FROM ( " + mangalikFilteredQuery + " ) where upper(" + MasterDbHelper.disabilityColumn + ") is '" + disabledFlag.toUpperCase() + "'";
                            } else {
                                finalQuery = mangalikFilteredQuery;
                                preferences.putBoolean(context, PreferenceStore.prefAdvancedSearchCheckMoreOption, false);
                            }

                            // The ORDER BY clause is only saved under PREF_ORDER_BY, with the same
                            // value whichever way sortByCheck is set, and is not appended to
                            // finalQuery. onCreate clears the key each time the screen opens.
                            String orderByValue = " ORDER BY " + orderByColumn;
                            if (sortByCheck.isChecked()) {
                                preferences.putString(context, "PREF_ORDER_BY", orderByValue);
                            } else {
                                preferences.putString(context, "PREF_ORDER_BY", orderByValue);
                            }
                            // Bind values are the inch bounds as strings, e.g. {"60", "72"} for 5
                            // ft 0 in to 6 ft 0 in; the SQL casts them back to integers.
                            cursor = database.rawQuery(finalQuery, new String[]{"" + minInches, "" + maxInches});
                            // finalValue grows as ('A' and then ('A','B' for book ids A and B,
                            // each id wrapped in single quotes as read; the closing bracket is
                            // added when the intent is built.
                            String finalValue = "";
                            if (null != cursor) {
                                while (cursor.moveToNext()) {
                                    // With present today checked, only ids for which
                                    // CommonUtils.isRecordExists finds a row in
                                    // "MeltavioPresentUser" are kept. Otherwise every row is kept.
                                    if (presentTodayCheck.isChecked()) {
                                        // One CommonUtils.isRecordExists call per row, so the cost
                                        // grows with the number of matching rows.
                                        if (CommonUtils.isRecordExists(context, cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)), "MeltavioPresentUser")) {
                                            String prefix = "";
                                            if (finalValue.isEmpty()) {
                                                prefix = "(";
                                            } else {
                                                prefix = finalValue + ",";
                                            }
                                            finalValue = prefix + "'" + cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)) + "'";
                                        }
                                    } else {
                                        String prefix = "";
                                        if (finalValue.isEmpty()) {
                                            prefix = "(";
                                        } else {
                                            prefix = finalValue + ",";
                                        }
                                        finalValue = prefix + "'" + cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)) + "'";
                                    }
                                }
                            }
                            if (null != cursor) {
                                cursor.close();
                            }
                            // A non-empty list always starts with "(" plus a quoted id, so any
                            // match passes; the ids travel to SearchResultListActivity as the
                            // myIds extra, e.g. ('A','B').
                            if (!finalValue.isEmpty() && finalValue.length() > 1) {
                                Intent intent = new Intent(AdvancedSearchActivity.this, SearchResultListActivity.class);
                                intent.putExtra("myIds", finalValue + ")");
                                startActivity(intent);
                            } else {
                                Snackbar.make(view, "No Match Found", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } finally {
                            if (null != cursor)
                                cursor.close();
                        }
                    } else {
                        // Shown when the minimum height in inches exceeds the maximum; equal
                        // bounds pass.
                        Snackbar.make(view, "Please Enter valid height range", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                } else {
                    // Shown when the minimum age exceeds the maximum; no query runs and the flags
                    // stay at their reset values.
                    Snackbar.make(view, "Please Enter valid age range", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
        // Clears the saved order-by string each time the screen is created, before any search can
        // write it again.
        preferences.putString(context, "PREF_ORDER_BY", "");
        // Replaces the default education text with the saved names joined by commas, e.g. {"BE",
        // "MBA"} shown as BE,MBA in whatever order the set iterates; replaceAll trims the single
        // trailing comma.
        selectedEducations = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterEdu, null);
        if (selectedEducations != null) {
            String setValue = "";
            for (String string : selectedEducations) {
                setValue += string + ",";
            }
            setValue = setValue.replaceAll(",$", "");
            educationEdit.setText(setValue);
        }
        // Each tap rebuilds the dialog state: bool holds the initial ticks and is the array handed
        // to the dialog, selectedArrayList holds the ticked indexes, and selectedEducationCount
        // the tick count. With nothing saved, the "All" entry is preticked, so educationCategory
        // must contain "All" or indexOf gives -1 and the array write throws.
        educationEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] a = getResources().getStringArray(R.array.educationCategory);
                ArrayList selectedArrayList = new ArrayList<>();
                String[] str = a;
                final List<String> listOfAllEdu = Arrays.asList(str);
                boolean[] bool = new boolean[listOfAllEdu.size()];
                selectedEducations = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterEdu, null);
                if (selectedEducations == null) {
                    bool[listOfAllEdu.indexOf("All")] = true;
                    selectedArrayList.add(listOfAllEdu.indexOf("All"));
                    selectedEducations = new HashSet<String>();
                    selectedEducationCount = 1;
                } else {
                    for (int i = 0; i < listOfAllEdu.size(); i++) {
                        // Only saved names still present in the array are ticked, but the count is
                        // taken from the whole saved set, so every saved name counts toward the
                        // limit.
                        if (selectedEducations.contains(listOfAllEdu.get(i))) {
                            bool[i] = true;
                            selectedArrayList.add(listOfAllEdu.indexOf((listOfAllEdu.get(i))));
                        } else {
                            bool[i] = false;
                        }
                    }
                    selectedEducationCount = selectedEducations.size();
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle(R.string.show_pref)
                        .setMultiChoiceItems(R.array.educationCategory, bool, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                // The count is updated before the check, so the tap that would
                                // reach 15 is undone: the row is unticked, bool cleared and the
                                // index never added. With 14 ticked, tapping another gives 15,
                                // which drops back to 14, so at most 14 stay ticked.
                                selectedEducationCount += b ? 1 : -1;
                                if (selectedEducationCount == 15) {
                                    Toast.makeText(context, "You can select only 15 educational qualification", Toast.LENGTH_SHORT).show();
                                    selectedEducationCount--;
                                    ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(i, false);
                                    bool[i] = false;
                                } else {
                                    if (b) {
                                        // Ticking "All" clears every other tick. With B and C
                                        // ticked the count is 2; tapping All makes it 3, the loop
                                        // unticks both and subtracts 2, leaving 1 and a list
                                        // holding only All.
                                        if (listOfAllEdu.get(i).equalsIgnoreCase("All")) {
                                            for (int index : (ArrayList<Integer>) selectedArrayList) {
                                                bool[index] = false;
                                                ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(index, false);
                                                selectedEducationCount--;
                                            }
                                            selectedArrayList.clear();
                                        } else if (selectedArrayList.contains(listOfAllEdu.indexOf("All"))) {
                                            selectedArrayList.remove(Integer.valueOf(listOfAllEdu.indexOf("All")));
                                            ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(listOfAllEdu.indexOf("All"), false);
                                            bool[listOfAllEdu.indexOf("All")] = false;
                                            selectedEducationCount--;
                                        }
                                        selectedArrayList.add(i);
                                    } else if (selectedArrayList.contains(i)) {
                                        CommonUtils.logDebug("Current Selected", selectedArrayList.size() + "");
                                        selectedArrayList.remove(Integer.valueOf(i));
                                        bool[i] = false;
                                    }
                                }
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            // OK rebuilds the set from the ticked indexes, shows the names joined
                            // by commas and saves them. An empty selection falls back to index 0,
                            // the first array entry. Cancel changes nothing, and the next open
                            // rebuilds all state from the preference.
                            public void onClick(DialogInterface dialog, int id) {
                                if (selectedEducations != null)
                                    selectedEducations.clear();
                                if (selectedArrayList.size() == 0) {
                                    selectedArrayList.add(0);
                                }
                                Set<String> newEducations = new HashSet<>();
                                for (int index : (ArrayList<Integer>) selectedArrayList) {
                                    newEducations.add(listOfAllEdu.get(index));
                                }
                                String setValue = "";
                                for (String string : newEducations) {
                                    setValue += string + ",";
                                }
                                setValue = setValue.replaceAll(",$", "");
                                educationEdit.setText(setValue);
                                preferences.putStringSet(context, PreferenceStore.prefAdvancedSearchFilterEdu, newEducations);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create();
                builder.show();
            }
        });
        // Occupation restore and dialog repeat the education pattern with the occupationcategory
        // array and the "Any" entry as the exclusive choice.
        selectedOccupations = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterOccupation, null);
        if (selectedOccupations != null) {
            String setValue = "";
            for (String string : selectedOccupations) {
                setValue += string + ",";
            }
            setValue = setValue.replaceAll(",$", "");
            occupationEdit.setText(setValue);
        }
        occupationEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] a = getResources().getStringArray(R.array.occupationcategory);
                ArrayList selectedArrayList = new ArrayList<>();
                String[] str = a;
                final List<String> listOfAllOccup = Arrays.asList(str);
                boolean[] bool = new boolean[listOfAllOccup.size()];
                // With nothing saved, occupationcategory must contain "Any" for the preticked row,
                // or the array write throws.
                selectedOccupations = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterOccupation, null);
                if (selectedOccupations == null) {
                    bool[listOfAllOccup.indexOf("Any")] = true;
                    selectedArrayList.add(listOfAllOccup.indexOf("Any"));
                    selectedOccupations = new HashSet<String>();
                    selectedOccupationCount = 1;
                } else {
                    for (int i = 0; i < listOfAllOccup.size(); i++) {
                        if (selectedOccupations.contains(listOfAllOccup.get(i))) {
                            bool[i] = true;
                            selectedArrayList.add(listOfAllOccup.indexOf((listOfAllOccup.get(i))));
                        } else {
                            bool[i] = false;
                        }
                    }
                    selectedOccupationCount = selectedOccupations.size();
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle(R.string.show_pref)
                        .setMultiChoiceItems(R.array.occupationcategory, bool, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                // Same limit as education: the tap reaching 15 is undone, so at
                                // most 14 occupations stay ticked.
                                selectedOccupationCount += b ? 1 : -1;
                                if (selectedOccupationCount == 15) {
                                    Toast.makeText(context, "You can select only 15 occupation qualification", Toast.LENGTH_SHORT).show();
                                    selectedOccupationCount--;
                                    ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(i, false);
                                    bool[i] = false;
                                } else {
                                    if (b) {
                                        // Ticking Any clears every other tick and ticking anything
                                        // else unticks Any, with the same count arithmetic as the
                                        // education dialog.
                                        if (listOfAllOccup.get(i).equalsIgnoreCase("Any")) {
                                            for (int index : (ArrayList<Integer>) selectedArrayList) {
                                                bool[index] = false;
                                                ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(index, false);
                                                selectedOccupationCount--;
                                            }
                                            selectedArrayList.clear();
                                        } else if (selectedArrayList.contains(listOfAllOccup.indexOf("Any"))) {
                                            selectedArrayList.remove(Integer.valueOf(listOfAllOccup.indexOf("Any")));
                                            ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(listOfAllOccup.indexOf("Any"), false);
                                            bool[listOfAllOccup.indexOf("Any")] = false;
                                            selectedOccupationCount--;
                                        }
                                        selectedArrayList.add(i);
                                    } else if (selectedArrayList.contains(i)) {
                                        CommonUtils.logDebug("Current Selected", selectedArrayList.size() + "");
                                        selectedArrayList.remove(Integer.valueOf(i));
                                        bool[i] = false;
                                    }
                                }
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            // OK falls back to index 0 when nothing is ticked, then saves the
                            // names under the occupation filter key that the search click reads.
                            public void onClick(DialogInterface dialog, int id) {
                                if (selectedOccupations != null)
                                    selectedOccupations.clear();
                                if (selectedArrayList.size() == 0) {
                                    selectedArrayList.add(0);
                                }
                                Set<String> newOccupations = new HashSet<>();
                                for (int index : (ArrayList<Integer>) selectedArrayList) {
                                    newOccupations.add(listOfAllOccup.get(index));
                                }
                                String setValue = "";
                                for (String string : newOccupations) {
                                    setValue += string + ",";
                                }
                                setValue = setValue.replaceAll(",$", "");
                                occupationEdit.setText(setValue);
                                preferences.putStringSet(context, PreferenceStore.prefAdvancedSearchFilterOccupation, newOccupations);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create();
                builder.show();
            }
        });

        // Saved cities are shown joined by commas, replacing the "Any City" default text.
        selectedCities = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterWorkingCity, null);
        if (selectedCities != null) {
            String setValue = "";
            for (String string : selectedCities) {
                setValue += string + ",";
            }
            setValue = setValue.replaceAll(",$", "");
            cityEdit.setText(setValue);
        }
        cityEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The labels are copied from cityList at tap time, and the callbacks look names up
                // in the snapshot taken below from the same list, so labels and lookups agree.
                CharSequence[] a = cityList.toArray(new String[cityList.size()]);
                ArrayList selectedArrayList = new ArrayList<>();
                boolean[] bool = new boolean[cityList.size()];
                selectedCities = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterWorkingCity, null);
                // When nothing is saved, the list must contain "Any City", or indexOf returns -1
                // and the array index throws.
                if (selectedCities == null) {
                    bool[cityList.indexOf("Any City")] = true;
                    selectedArrayList.add(cityList.indexOf("Any City"));
                    selectedCities = new HashSet<String>();
                    selectedCityCount = 1;
                } else {
                    for (int i = 0; i < cityList.size(); i++) {
                        if (selectedCities.contains(cityList.get(i))) {
                            bool[i] = true;
                            selectedArrayList.add(cityList.indexOf((cityList.get(i))));
                        } else {
                            bool[i] = false;
                        }
                    }
                    selectedCityCount = selectedCities.size();
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                // the list may be replaced by the remote data while the dialog is open
                final List<String> cities = cityList;
                builder.setTitle(R.string.show_pref)
                        .setMultiChoiceItems(a, bool, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                // The tap reaching 15 is undone here too, so at most 14 cities
                                // stay ticked; Any City is the exclusive entry.
                                selectedCityCount += b ? 1 : -1;
                                if (selectedCityCount == 15) {
                                    Toast.makeText(context, "You can select only 15 educational qualification", Toast.LENGTH_SHORT).show();
                                    selectedCityCount--;
                                    ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(i, false);
                                    bool[i] = false;
                                } else {
                                    if (b) {
                                        if (cities.get(i).equalsIgnoreCase("Any City")) {
                                            for (int index : (ArrayList<Integer>) selectedArrayList) {
                                                bool[index] = false;
                                                ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(index, false);
                                                selectedCityCount--;
                                            }
                                            selectedArrayList.clear();
                                        } else if (selectedArrayList.contains(cities.indexOf("Any City"))) {
                                            selectedArrayList.remove(Integer.valueOf(cities.indexOf("Any City")));
                                            ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(cities.indexOf("Any City"), false);
                                            bool[cities.indexOf("Any City")] = false;
                                            selectedCityCount--;
                                        }
                                        selectedArrayList.add(i);
                                    } else if (selectedArrayList.contains(i)) {
                                        CommonUtils.logDebug("Current Selected", selectedArrayList.size() + "");
                                        selectedArrayList.remove(Integer.valueOf(i));
                                        bool[i] = false;
                                    }
                                }
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            // OK maps indexes through the snapshot, so saved names match the rows
                            // the user saw; an empty choice falls back to the snapshot's first
                            // entry.
                            public void onClick(DialogInterface dialog, int id) {
                                if (selectedCities != null)
                                    selectedCities.clear();
                                if (selectedArrayList.size() == 0) {
                                    selectedArrayList.add(0);
                                }
                                Set<String> newCities = new HashSet<>();
                                for (int index : (ArrayList<Integer>) selectedArrayList) {
                                    newCities.add(cities.get(index));
                                }
                                String setValue = "";
                                for (String string : newCities) {
                                    setValue += string + ",";
                                }
                                setValue = setValue.replaceAll(",$", "");
                                cityEdit.setText(setValue);
                                preferences.putStringSet(context, PreferenceStore.prefAdvancedSearchFilterWorkingCity, newCities);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create();
                builder.show();
            }
        });

        // Marital restore; no default text is set for this field in onCreate, so without a saved
        // set it keeps its initial text.
        selectedMaritalPrefs = preferences.getStringSet2(context, "PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF", null);
        if (selectedMaritalPrefs != null) {
            String setValue = "";
            for (String string : selectedMaritalPrefs) {
                setValue += string + ",";
            }
            setValue = setValue.replaceAll(",$", "");
            maritalEdit.setText(setValue);
        }
        // Marital dialog over list_martial_pref with "Any" as the exclusive entry; the limit check
        // triggers at 20, so at most 19 stay ticked.
        maritalEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] a = getResources().getStringArray(R.array.list_martial_pref);
                ArrayList selectedArrayList = new ArrayList<>();
                String[] str = a;
                final List<String> listOfAllOccup = Arrays.asList(str);
                boolean[] bool = new boolean[listOfAllOccup.size()];
                selectedMaritalPrefs = preferences.getStringSet2(context, "PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF", null);
                if (selectedMaritalPrefs == null) {
                    bool[listOfAllOccup.indexOf("Any")] = true;
                    selectedArrayList.add(listOfAllOccup.indexOf("Any"));
                    selectedMaritalPrefs = new HashSet<String>();
                    selectedMaritalCount = 1;
                } else {
                    for (int i = 0; i < listOfAllOccup.size(); i++) {
                        if (selectedMaritalPrefs.contains(listOfAllOccup.get(i))) {
                            bool[i] = true;
                            selectedArrayList.add(listOfAllOccup.indexOf((listOfAllOccup.get(i))));
                        } else {
                            bool[i] = false;
                        }
                    }
                    selectedMaritalCount = selectedMaritalPrefs.size();
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle(R.string.show_pref)
                        .setMultiChoiceItems(R.array.list_martial_pref, bool, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                selectedMaritalCount += b ? 1 : -1;
                                if (selectedMaritalCount == 20) {
                                    Toast.makeText(context, "You can select only 20", Toast.LENGTH_SHORT).show();
                                    selectedMaritalCount--;
                                    ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(i, false);
                                    bool[i] = false;
                                } else {
                                    if (b) {
                                        if (listOfAllOccup.get(i).equalsIgnoreCase("Any")) {
                                            for (int index : (ArrayList<Integer>) selectedArrayList) {
                                                bool[index] = false;
                                                ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(index, false);
                                                selectedMaritalCount--;
                                            }
                                            selectedArrayList.clear();
                                        } else if (selectedArrayList.contains(listOfAllOccup.indexOf("Any"))) {
                                            selectedArrayList.remove(Integer.valueOf(listOfAllOccup.indexOf("Any")));
                                            ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(listOfAllOccup.indexOf("Any"), false);
                                            bool[listOfAllOccup.indexOf("Any")] = false;
                                            selectedMaritalCount--;
                                        }
                                        selectedArrayList.add(i);
                                    } else if (selectedArrayList.contains(i)) {
                                        CommonUtils.logDebug("Current Selected", selectedArrayList.size() + "");
                                        selectedArrayList.remove(Integer.valueOf(i));
                                        bool[i] = false;
                                    }
                                }
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            // Saves under the literal key that the search click reads for the
                            // marital stage.
                            public void onClick(DialogInterface dialog, int id) {
                                if (selectedMaritalPrefs != null)
                                    selectedMaritalPrefs.clear();
                                if (selectedArrayList.size() == 0) {
                                    selectedArrayList.add(0);
                                }
                                Set<String> newOccupations = new HashSet<>();
                                for (int index : (ArrayList<Integer>) selectedArrayList) {
                                    newOccupations.add(listOfAllOccup.get(index));
                                }
                                String setValue = "";
                                for (String string : newOccupations) {
                                    setValue += string + ",";
                                }
                                setValue = setValue.replaceAll(",$", "");
                                maritalEdit.setText(setValue);
                                preferences.putStringSet(context, "PREF_ADVANCED_SEARCH_FILTER_MARTIAL_PREF", newOccupations);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create();
                builder.show();
            }
        });
        // Extra restore from the sampraday set, replacing the "Any" default text.
        selectedSampraday = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterSampraday, null);
        if (selectedSampraday != null) {
            String setValue = "";
            for (String string : selectedSampraday) {
                setValue += string + ",";
            }
            setValue = setValue.replaceAll(",$", "");
            extraEdit.setText(setValue);
        }
        extraEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice list is built by splitting "Any" on " $ ", which yields the single
                // entry "Any", so this dialog offers only that one row.
                String string = "Any";
                String[] a = string.split(" \\$ ");
                ArrayList selectedArrayList = new ArrayList<>();
                final List<String> listOfAllEdu = Arrays.asList(a);
                boolean[] bool = new boolean[listOfAllEdu.size()];
                // Reuses selectedMaritalCount as its tick counter; the count is reset here each
                // time this dialog opens.
                selectedSampraday = preferences.getStringSet2(context, PreferenceStore.prefAdvancedSearchFilterSampraday, null);
                if (selectedSampraday == null) {
                    bool[listOfAllEdu.indexOf("Any")] = true;
                    selectedArrayList.add(listOfAllEdu.indexOf("Any"));
                    selectedSampraday = new HashSet<String>();
                    selectedMaritalCount = 1;
                } else {
                    for (int i = 0; i < listOfAllEdu.size(); i++) {
                        if (selectedSampraday.contains(listOfAllEdu.get(i))) {
                            bool[i] = true;
                            selectedArrayList.add(listOfAllEdu.indexOf((listOfAllEdu.get(i))));
                        } else {
                            bool[i] = false;
                        }
                    }
                    selectedMaritalCount = selectedSampraday.size();
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle(R.string.show_pref)
                        .setMultiChoiceItems(a, bool, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                selectedMaritalCount += b ? 1 : -1;
                                // The count is checked against 9 before the tick is kept, with the
                                // same undo as the other dialogs.
                                if (selectedMaritalCount == 9) {
                                    Toast.makeText(context, "You can select only 5 Sampraday", Toast.LENGTH_SHORT).show();
                                    selectedMaritalCount--;
                                    ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(i, false);
                                    bool[i] = false;
                                } else {
                                    if (b) {
                                        if (listOfAllEdu.get(i).equalsIgnoreCase("Any")) {
                                            for (int index : (ArrayList<Integer>) selectedArrayList) {
                                                bool[index] = false;
                                                ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(index, false);
                                                selectedMaritalCount--;
                                            }
                                            selectedArrayList.clear();
                                        } else if (selectedArrayList.contains(listOfAllEdu.indexOf("Any"))) {
                                            selectedArrayList.remove(Integer.valueOf(listOfAllEdu.indexOf("Any")));
                                            ((androidx.appcompat.app.AlertDialog) dialogInterface).getListView().setItemChecked(listOfAllEdu.indexOf("Any"), false);
                                            bool[listOfAllEdu.indexOf("Any")] = false;
                                            selectedMaritalCount--;
                                        }
                                        selectedArrayList.add(i);
                                    } else if (selectedArrayList.contains(i)) {
                                        CommonUtils.logDebug("Current Selected", selectedArrayList.size() + "");
                                        selectedArrayList.remove(Integer.valueOf(i));
                                        bool[i] = false;
                                    }
                                }
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            // Saves under prefAdvancedSearchFilterSampraday, the set the extra
                            // stage of the search reads.
                            public void onClick(DialogInterface dialog, int id) {
                                if (selectedSampraday != null)
                                    selectedSampraday.clear();
                                if (selectedArrayList.size() == 0) {
                                    selectedArrayList.add(0);
                                }
                                Set<String> newEducations = new HashSet<>();
                                for (int index : (ArrayList<Integer>) selectedArrayList) {
                                    newEducations.add(listOfAllEdu.get(index));
                                }
                                String setValue = "";
                                for (String string : newEducations) {
                                    setValue += string + ",";
                                }
                                setValue = setValue.replaceAll(",$", "");
                                extraEdit.setText(setValue);
                                preferences.putStringSet(context, PreferenceStore.prefAdvancedSearchFilterSampraday, newEducations);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create();
                builder.show();
            }
        });

        // Starts as the working_city array so the dialog has a list before any data arrives. The
        // listener replaces the whole list rather than adding to it, which is what lets the city
        // dialog keep its own snapshot.
        cityList = Arrays.asList(getResources().getStringArray(R.array.working_city));
        // Registers a p_2 listener for AppConstants.advancedSearchWorkingCityList through
        // eh.g_2.c().g(...).d(...). When dataSnapshot.c() is true the list is rebuilt from two
        // nested loops over d(), taking each inner g() value as a city title; otherwise the
        // resource array is restored.
        eh.g_2.c().g(AppConstants.advancedSearchWorkingCityList).d(new p_2() {
            @Override
            public void onDataChange(eh.b_2 dataSnapshot) {
                if (dataSnapshot.c()) {
                    cityList = new ArrayList<>();

                    for (eh.b_2 sh : dataSnapshot.d()) {
                        for (eh.b_2 ds : sh.d()) {
                            // The cast requires each inner g() value to be a String; each title is
                            // also written to the error log under the tag TAG.
                            String title = (String) ds.g();
                            ds.e();
                            cityList.add(title);
                            Log.e("TAG", title);
                        }
                    }

                } else {
                    // The fallback builds a new fixed-size list from working_city, the same
                    // contents onCreate started with.
                    cityList = Arrays.asList(getResources().getStringArray(R.array.working_city));
                }
            }

            @Override
            public void onCancelled(eh.c_2 databaseError) {

            }
        });

    }

    /**
     * Inflates menu_shortlisted and keeps a reference in optionsMenu; returning true shows the
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shortlisted, menu);
        optionsMenu = menu;
        return true;
    }

    /**
     * Delete-all is only logged and reported as handled; every other item, including the up arrow
     * enabled in onCreate, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_delete_all) {
            CommonUtils.logDebug("Menu", "Delete All");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides delete-all every time the menu is prepared, so the item is never shown on this screen.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_delete_all);
        item.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
