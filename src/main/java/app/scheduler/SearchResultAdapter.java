/*
 * Binds search results kept as seven parallel lists, one index per candidate, into list rows, with
 * no filtering. For each row, getView fills the text fields and starts an asynchronous two-step
 * shortlist lookup that may show a match badge. It then reads the candidate's viewed time from the
 * local DetailedContacts table through getContactField. Finally it sets the name, status, photo
 * and presence badges from stored preferences. The PreferenceStore field is recreated on every
 * bind, and currentImageUrl holds only the URL of the row bound last.
 */
package app.scheduler;

import android.content.Context;
import android.database.Cursor;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.b_2;
import eh.c_2;
import eh.d_2;
import eh.g_2;
import eh.p_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.config.MasterDbHelper;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

public class SearchResultAdapter extends BaseAdapter {

    public Context context;
    public List<String> ids;
    public List<String> names;
    public List<String> ages;
    public List<String> educations;
    public List<String> workingCities;
    public List<String> imageUrls;
    /**
     * Overwritten on each bind, so it holds the URL of the row bound last, not of any particular
     * row.
     */
    public String currentImageUrl;
    /**
     * Created anew in getView, so it stays null until the first row is bound.
     */
    public PreferenceStore prefs;
    public List<String> statuses;


    public SearchResultAdapter(Context context, List<String> ids, List<String> names,
                               List<String> ages, List<String> educations, List<String> workingCities,
                               List<String> imageUrls, List<String> statuses) {
        this.context = context;
        this.ids = ids;
        this.names = names;
        this.ages = ages;
        this.educations = educations;
        this.workingCities = workingCities;
        this.imageUrls = imageUrls;
        this.statuses = statuses;
    }

    /**
     * Instance field initializers run before the constructor body, so the loader is fetched from
     * AppController when the adapter is created.
     */
    public ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * Reads one column of the stored contact with the given id; returns "NA" when there is none.
     */
    public String getContactField(String contactId, String requiredField) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        // This is the result when no row matches, the query throws, or the column is missing.
        // getColumnIndexOrThrow throws for an unknown column, and the catch keeps "NA".
        String value = "NA";

        try {

            db = MasterDbHelper.getInstance().getWritableDb();
            // The id match ignores case, because the stored myid is upper-cased in SQL and the
            // argument in Java. So "ab12" finds a row stored as "AB12". The id is passed as a
            // bound argument rather than joined into the SQL text.
            String selectQuery = "SELECT * FROM DetailedContacts WHERE upper(myid) = ?";
            cursor = db.rawQuery(selectQuery, new String[]{contactId.toUpperCase()});

            if (cursor != null && cursor.getCount() != 0) {

                // Only the first matching row is read, and any later rows with the same id are
                // ignored.
                cursor.moveToNext();
                value = cursor.getString(cursor.getColumnIndexOrThrow(requiredField));
                CommonUtils.logDebug("Contact View Time --->>", value);
                CommonUtils.logDebug("ID of candidate --->>", contactId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

    @Override
    public int getCount() {
        // The row count follows the ids list, so every other list must be at least as long for
        // getView to read each position.
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but their child views are still looked up with findViewById on
        // every bind.
        View row;
        prefs = new PreferenceStore();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.serach_result_adapter, null);


        } else {
            row = convertView;
        }

        TextView txtMyId = (TextView) row.findViewById(R.id.txt_myID);
        TextView txtName = (TextView) row.findViewById(R.id.txt_name);
        TextView txtAge = (TextView) row.findViewById(R.id.txt_age);
        TextView txtEducation = (TextView) row.findViewById(R.id.txt_education);
        TextView txtWorkingCity = (TextView) row.findViewById(R.id.txt_workingCity);
        TextView viewCandidatePresentPhysical = (TextView) row.findViewById(R.id.view_candidate_present_physical);
        TextView viewCandidatePresentVirtual = (TextView) row.findViewById(R.id.view_candidate_present_virtual);
        TextView viewCandidateAbsent = (TextView) row.findViewById(R.id.view_candidate_absent);
        TextView viewCandidateOnlyParents = (TextView) row.findViewById(R.id.view_candidate_only_parents);
        NetworkImageView imgPerson = (NetworkImageView) row.findViewById(R.id.image_mini);
        TextView txtViewProfileStatus = (TextView) row.findViewById(R.id.view_profile_status);
        TextView txtMatchStatus = (TextView) row.findViewById(R.id.view_match_status);

        // The name and id text set here are replaced further down, by the installation-type branch
        // and by the status check.
        txtName.setText(names.get(position));
        txtMyId.setText(ids.get(position));
        txtAge.setText(ages.get(position));
        txtEducation.setText(educations.get(position));
        txtWorkingCity.setText(workingCities.get(position));

        // The mutual-shortlist check runs only when this user has the book-id flag. Otherwise the
        // badge is hidden at once. The tag marks whose badge the row shows, so the answer for a
        // row that was reused for another candidate meanwhile is dropped.
        txtMatchStatus.setTag(ids.get(position));
        if (prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId,
                false)) {
            final String myId = prefs.getString2(context,
                    "PREF_USER_BOOKID", "");
            // Both lookups below start from this reference, first with the candidate's id and then
            // with myId.
            d_2 databaseReference = g_2.c()
                    .f();

            // The match badge is shown only when both users have shortlisted each other.
            databaseReference
                    .w(AppConstants.shortlistedProfiles)
                    .w(ids.get(position)).c(
                    new p_2() {

                        // On a cancelled read the badge is hidden without the tag check that
                        // onDataChange makes.
                        @Override
                        public void onCancelled(c_2 databaseError) {
                            txtMatchStatus.setVisibility(View.GONE);
                        }

                        @Override
                        public void onDataChange(b_2 dataSnapshot) {
                            // The answer is dropped if the row now shows another candidate. The
                            // tag was set to this position's id before the lookup started, and a
                            // reused row gets a new tag when it is bound again.
                            if (!ids.get(position).equals(txtMatchStatus.getTag())) return;
                            // Looks for an entry whose status is "ADDED" and whose id equals this
                            // user's book id, ignoring case. Entries missing either value are
                            // skipped.
                            if (dataSnapshot.c()) {
                                for (b_2 dS : dataSnapshot
                                        .d()) {
                                    String id = dS
                                            .b("id")
                                            .h(String.class);
                                    String status = dS
                                            .b("status")
                                            .h(String.class);

                                    if (id != null && status != null) {
                                        if (status
                                                .equals("ADDED")
                                                && id.equalsIgnoreCase(myId)) {

                                            // Only after that hit does the second lookup start,
                                            // with myId. The return that follows keeps the hide at
                                            // the end of this callback from running.
                                            databaseReference
                                                    .w(AppConstants.shortlistedProfiles)
                                                    .w(myId)
                                                    .c(new p_2() {

                                                        @Override
                                                        public void onCancelled(
                                                                c_2 databaseError) {
                                                            txtMatchStatus
                                                                    .setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void onDataChange(
                                                                b_2 dataSnapshot) {
                                                            // The second read is also asynchronous, so the row
                                                            // is checked again before the badge is touched.
                                                            if (!ids.get(position).equals(txtMatchStatus.getTag())) return;
                                                            // Shows the badge at the first "ADDED" entry whose
                                                            // id equals the candidate id, ignoring case, and
                                                            // hides it otherwise. So the badge appears only when
                                                            // each side has an "ADDED" entry for the other.
                                                            if (dataSnapshot
                                                                    .c()) {
                                                                for (b_2 dS : dataSnapshot
                                                                        .d()) {
                                                                    String id = dS
                                                                            .b("id")
                                                                            .h(String.class);
                                                                    String status = dS
                                                                            .b("status")
                                                                            .h(String.class);

                                                                    if (id != null
                                                                            && status != null) {
                                                                        if (status
                                                                                .equals("ADDED")) {
                                                                            if (id.equalsIgnoreCase(ids
                                                                                    .get(position))) {
                                                                                txtMatchStatus
                                                                                        .setVisibility(View.VISIBLE);
                                                                                return;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            txtMatchStatus
                                                                    .setVisibility(View.GONE);
                                                        }
                                                    });
                                            return;
                                        }
                                    }
                                }
                            }

                            // Reached when no matching entry for this user is found, including
                            // when the result is empty.
                            txtMatchStatus.setVisibility(View.GONE);
                        }
                    });
        } else {
            txtMatchStatus.setVisibility(View.GONE);
        }
        // getContactField returns "NA" when no stored contact or viewedTime value exists, and in
        // that case the viewed line is hidden.
        String viewTime = getContactField(ids.get(position), "viewedTime");
        if (!viewTime.equalsIgnoreCase("NA")) {
            // The stored value is taken as seconds and multiplied by 1000 for Date, so a stored
            // 1000 becomes 1,000,000 milliseconds.
            long requiredUserViewTime = Long.parseLong(viewTime);
            // "hh" is the 12-hour clock and "aa" the AM/PM marker. The formatter uses the device's
            // default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            String date = sdf.format(new Date(requiredUserViewTime * 1000L));
            txtViewProfileStatus.setVisibility(View.VISIBLE);
            txtViewProfileStatus.setText("Viewed On - " + date);
        } else {
            txtViewProfileStatus.setVisibility(View.GONE);
        }


        String installationType;
        installationType = prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C");

        // Both branches hide the id view, and the status check right after decides whether it
        // shows again. In "C" installs the name is cut at the first space, so "First Second" shows
        // as "First".
        if (installationType.contentEquals("C")) {
            txtMyId.setVisibility(View.GONE);
            String subjectString = names.get(position);
            String mainName = subjectString.replaceAll(" .+$", "");
            txtName.setText(mainName);
        } else {
            txtMyId.setVisibility(View.GONE);
            txtName.setText(names.get(position));
        }
        // The id view doubles as a status badge: it is shown with the status text unless the
        // status is "Single", ignoring case.
        if(!statuses.get(position).equalsIgnoreCase("Single")) {
            txtMyId.setVisibility(View.VISIBLE);
            txtMyId.setText(statuses.get(position));
        } else {
            txtMyId.setVisibility(View.GONE);
        }

        currentImageUrl = imageUrls.get(position);
        imgPerson.setImageUrl(currentImageUrl, imageLoader);

        // Presence badges need both preference flags set. Each of "0" to "3" shows exactly one of
        // the four badges, and any other record type hides all four.
        if (prefs.getBoolean2(context, PreferenceStore.prefShowPresentAbsent, false) && prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false)) {
            String mResponse = CommonUtils.getRecordType(context, ids.get(position), "MeltavioPresentUser");

            switch (mResponse) {
                case "1":
                    viewCandidatePresentVirtual.setVisibility(View.VISIBLE);
                    viewCandidateAbsent.setVisibility(View.GONE);
                    viewCandidatePresentPhysical.setVisibility(View.GONE);
                    viewCandidateOnlyParents.setVisibility(View.GONE);
                    break;

                case "0":
                    viewCandidateAbsent.setVisibility(View.VISIBLE);
                    viewCandidatePresentVirtual.setVisibility(View.GONE);
                    viewCandidatePresentPhysical.setVisibility(View.GONE);
                    viewCandidateOnlyParents.setVisibility(View.GONE);
                    break;

                case "3":
                    viewCandidatePresentPhysical.setVisibility(View.VISIBLE);
                    viewCandidateAbsent.setVisibility(View.GONE);
                    viewCandidatePresentVirtual.setVisibility(View.GONE);
                    viewCandidateOnlyParents.setVisibility(View.GONE);
                    break;

                case "2":
                    viewCandidateOnlyParents.setVisibility(View.VISIBLE);
                    viewCandidateAbsent.setVisibility(View.GONE);
                    viewCandidatePresentVirtual.setVisibility(View.GONE);
                    viewCandidatePresentPhysical.setVisibility(View.GONE);
                    break;

                default:
                    viewCandidateAbsent.setVisibility(View.GONE);
                    viewCandidatePresentVirtual.setVisibility(View.GONE);
                    viewCandidatePresentPhysical.setVisibility(View.GONE);
                    viewCandidateOnlyParents.setVisibility(View.GONE);

                    break;
            }
        } else {
            // All four are hidden here too, because a recycled row may still show a badge from its
            // earlier candidate.
            viewCandidateAbsent.setVisibility(View.GONE);
            viewCandidatePresentPhysical.setVisibility(View.GONE);
            viewCandidatePresentVirtual.setVisibility(View.GONE);
            viewCandidateOnlyParents.setVisibility(View.GONE);
        }

        // Sets the drawable that NetworkImageView falls back on for this row.
        imgPerson.setDefaultImageResId(R.drawable.playstore_icon);

        return row;
    }
}
