/*
 * Binds a list of search results kept as seven parallel string lists (id, name, age, education,
 * city, image URL, status) that share one index per candidate. The constructor points both the
 * full and the filtered lists at the caller's lists, and getCount, getItem and getView read only
 * the filtered ones. ResultFilter scans the full lists on a worker thread and builds new filtered
 * columns. Its publishResults swaps those columns in on the UI thread and asks the list to redraw.
 * Each row shows a full or shortened name, chosen by the installation-type preference, plus a
 * status badge and an optional presence badge.
 */
package app.scheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import app.util.PreferenceStore;

public class FilterableResultAdapter extends BaseAdapter implements Filterable {

    public Context context;
    /**
     * The full columns, which are never replaced. Every list must be at least as long as allNames,
     * since performFiltering reads index i from each of them.
     */
    public final List<String> allIds, allNames, allAges, allEducations, allCities, allImageUrls;
    public final List<String> allStatuses;
    /**
     * The columns being shown. They start as the same list objects as the all* columns.
     * publishResults replaces them with new lists rather than editing them, so filtering never
     * changes the full lists.
     */
    public List<String> filteredIds, filteredNames, filteredAges, filteredEducations, filteredCities, filteredImageUrls;
    public List<String> filteredStatuses;

    public final ResultFilter resultFilter = new ResultFilter();
    public ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Holds the row bound most recently. getView sets it again from the row's tag on every call,
     * so it carries nothing from one row to the next.
     */
    public ViewHolder holder;

    public final PreferenceStore prefs = new PreferenceStore();

    public FilterableResultAdapter(Context context, List<String> ids, List<String> names,
                                   List<String> ages, List<String> educations, List<String> cities,
                                   List<String> imageUrls, List<String> statuses) {
        this.context = context;

        this.allIds = ids;
        this.allNames = names;
        this.allAges = ages;
        this.allEducations = educations;
        this.allCities = cities;
        this.allImageUrls = imageUrls;
        this.allStatuses = statuses;

        this.filteredIds = ids;
        this.filteredNames = names;
        this.filteredAges = ages;
        this.filteredEducations = educations;
        this.filteredCities = cities;
        this.filteredImageUrls = imageUrls;
        this.filteredStatuses = statuses;
    }

    @Override
    public int getCount() {
        // The row count follows the filtered ids, so after a filter that keeps nothing the list is
        // empty.
        return filteredIds.size();
    }

    @Override
    public Filter getFilter() {
        return this.resultFilter;
    }

    @Override
    public Object getItem(int position) {
        return filteredIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current filtered list, so the same candidate can get a
        // different id after filtering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and stored in the tag, so recycled rows skip the findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.serach_result_adapter, null);

            holder = new ViewHolder();
            holder.txtMyId = (TextView) convertView.findViewById(R.id.txt_myID);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtAge = (TextView) convertView.findViewById(R.id.txt_age);
            holder.txtEducation = (TextView) convertView.findViewById(R.id.txt_education);
            holder.txtWorkingCity = (TextView) convertView.findViewById(R.id.txt_workingCity);
            holder.viewCandidatePresentPhysical = (TextView) convertView.findViewById(R.id.view_candidate_present_physical);
            holder.viewCandidatePresentVirtual = (TextView) convertView.findViewById(R.id.view_candidate_present_virtual);
            holder.viewCandidateAbsent = (TextView) convertView.findViewById(R.id.view_candidate_absent);
            holder.viewCandidateOnlyParents = (TextView) convertView.findViewById(R.id.view_candidate_only_parents);
            holder.txtWorkingCity = (TextView) convertView.findViewById(R.id.txt_workingCity);
            holder.imageMini = (NetworkImageView) convertView.findViewById(R.id.image_mini);
            holder.linearWorkingCity = (LinearLayout)convertView.findViewById(R.id.linear_working_city);
            holder.viewProfileStatus = (TextView) convertView.findViewById(R.id.view_profile_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name and id set here are both overwritten below: the name by the installation-type
        // branch, and the id text by the status check.
        holder.txtName.setText(filteredNames.get(position));
        holder.txtMyId.setText(filteredIds.get(position));
        holder.txtAge.setText(filteredAges.get(position));
        holder.txtEducation.setText(filteredEducations.get(position));
        holder.txtWorkingCity.setText(filteredCities.get(position));

        String currentImageUrl = filteredImageUrls.get(position);

        holder.imageMini.setImageUrl(currentImageUrl, imageLoader);

        String installationType;
        // The preference is read on every bind, and the default "C" applies when it was never
        // stored.
        installationType = prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C");

        // In "C" installs only the text before the first space is shown. The pattern " .+$"
        // deletes from the first space to the end, so "First Second Third" becomes "First", and a
        // name without a space stays whole.
        if (installationType.contentEquals("C")) {
            String subjectString = filteredNames.get(position);
            String mainName = subjectString.replaceAll(" .+$", "");
            holder.txtName.setText(mainName);
        } else {
            holder.txtName.setText(filteredNames.get(position));
        }

        // The id view doubles as a status badge. It shows any status other than "Single" (compared
        // ignoring case) and is hidden for "Single".
        if (!filteredStatuses.get(position).equalsIgnoreCase("Single")) {
            holder.txtMyId.setVisibility(View.VISIBLE);
            holder.txtMyId.setText(filteredStatuses.get(position));
        } else {
            holder.txtMyId.setVisibility(View.GONE);
        }

        // Presence badges need both preference flags set. The record type read for the candidate
        // id decides the badge: each of "0" to "3" shows exactly one of the four badges and hides
        // the rest, and any other value hides all four.
        if (prefs.getBoolean2(context, PreferenceStore.prefShowPresentAbsent, false) && prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false)) {
            String mResponse = CommonUtils.getRecordType(context, filteredIds.get(position), "MeltavioPresentUser");

            switch (mResponse) {
                case "1":
                    holder.viewCandidatePresentVirtual.setVisibility(View.VISIBLE);
                    holder.viewCandidateAbsent.setVisibility(View.GONE);
                    holder.viewCandidatePresentPhysical.setVisibility(View.GONE);
                    holder.viewCandidateOnlyParents.setVisibility(View.GONE);
                    break;

                case "0":
                    holder.viewCandidateAbsent.setVisibility(View.VISIBLE);
                    holder.viewCandidatePresentVirtual.setVisibility(View.GONE);
                    holder.viewCandidatePresentPhysical.setVisibility(View.GONE);
                    holder.viewCandidateOnlyParents.setVisibility(View.GONE);
                    break;

                case "3":
                    holder.viewCandidatePresentPhysical.setVisibility(View.VISIBLE);
                    holder.viewCandidateAbsent.setVisibility(View.GONE);
                    holder.viewCandidatePresentVirtual.setVisibility(View.GONE);
                    holder.viewCandidateOnlyParents.setVisibility(View.GONE);
                    break;

                case "2":
                    holder.viewCandidateOnlyParents.setVisibility(View.VISIBLE);
                    holder.viewCandidateAbsent.setVisibility(View.GONE);
                    holder.viewCandidatePresentVirtual.setVisibility(View.GONE);
                    holder.viewCandidatePresentPhysical.setVisibility(View.GONE);
                    break;

                default:
                    holder.viewCandidateAbsent.setVisibility(View.GONE);
                    holder.viewCandidatePresentVirtual.setVisibility(View.GONE);
                    holder.viewCandidatePresentPhysical.setVisibility(View.GONE);
                    holder.viewCandidateOnlyParents.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Every path hides the badges it does not show, because a recycled row may still show
            // a badge from its earlier candidate.
            holder.viewCandidateAbsent.setVisibility(View.GONE);
            holder.viewCandidatePresentPhysical.setVisibility(View.GONE);
            holder.viewCandidatePresentVirtual.setVisibility(View.GONE);
            holder.viewCandidateOnlyParents.setVisibility(View.GONE);
        }

        // Sets the drawable that NetworkImageView falls back on for this row.
        holder.imageMini.setDefaultImageResId(R.drawable.playstore_icon);

        return convertView;
    }

    /**
     * Child views of one row, stored as the row's tag so that recycled rows reuse them.
     */
    public static class ViewHolder {
        public TextView txtMyId, txtName, txtAge, txtEducation, txtWorkingCity;
        public NetworkImageView imageMini;
        public TextView viewCandidatePresentVirtual;
        public TextView viewCandidatePresentPhysical;
        public TextView viewCandidateOnlyParents;
        public TextView viewCandidateAbsent;
        public LinearLayout linearWorkingCity;
        public TextView viewProfileStatus;
    }

    /**
     * Keeps the rows whose name, education, id or city contains the typed text.
     */
    public class ResultFilter extends Filter {

        /**
         * Runs on the UI thread after filtering. It reassigns the filtered lists and redraws the rows.
         */
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The casts and indices depend on results.values being the seven-list column list that
            // performFiltering builds. If the order differed, one candidate's name would be paired
            // with another candidate's details.
            List<ArrayList<String>> columns = (List<ArrayList<String>>) results.values;
            filteredIds = columns.get(0);
            filteredAges = columns.get(1);
            filteredEducations = columns.get(2);
            filteredNames = columns.get(3);
            filteredCities = columns.get(4);
            filteredImageUrls = columns.get(5);
            filteredStatuses = columns.get(6);
            // The redraw reads the new lists, and getCount now returns the number of rows that
            // matched.
            notifyDataSetChanged();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case. An empty constraint is contained in every string, so it keeps
            // every row.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // The loop length comes from the names list, so the other full lists must be at least
            // this long.
            final List<String> list = allNames;

            int count = list.size();
            CommonUtils.logDebug("Count ", "" + count);
            // Each output list is sized for the worst case, in which every row matches.
            final ArrayList<String> filteredNamesContents = new ArrayList<>(count);
            final ArrayList<String> filteredIdContents = new ArrayList<>(count);
            final ArrayList<String> filteredAgeContents = new ArrayList<>(count);
            final ArrayList<String> filteredEducationContents = new ArrayList<>(count);
            final ArrayList<String> filteredCityContents = new ArrayList<>(count);
            final ArrayList<String> filteredImageContents = new ArrayList<>(count);
            final ArrayList<String> filteredStatusContents = new ArrayList<>(count);

            String filterableString;
            String filterableStringAge;
            String filterableStringId;
            String filterableStringEducation;
            String filterableStringCity;
            String filterableStringImageUrl;
            String filterableStringStatus;

            // Within a row the fields are tried in the order name, education, id, city. The
            // else-if chain stops at the first hit, so a row that matches several fields is added
            // only once. For the text "pun", a row whose city is "Pune" and whose other fields
            // lack "pun" is kept by the last branch.
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                filterableStringId = allIds.get(i);
                filterableStringAge = allAges.get(i);
                filterableStringEducation = allEducations.get(i);
                filterableStringCity = allCities.get(i);
                filterableStringImageUrl = allImageUrls.get(i);
                filterableStringStatus = allStatuses.get(i);

                // Each branch copies all seven values of row i, which keeps the output columns
                // aligned by index.
                if (filterableString.toLowerCase().contains(filterString.toLowerCase())) {
                    filteredNamesContents.add(filterableString);

                    filteredIdContents.add(filterableStringId);
                    filteredAgeContents.add(filterableStringAge);
                    filteredEducationContents.add(filterableStringEducation);
                    filteredCityContents.add(filterableStringCity);
                    filteredImageContents.add(filterableStringImageUrl);
                    filteredStatusContents.add(filterableStringStatus);

                } else if (filterableStringEducation.toLowerCase().contains(filterString.toLowerCase())) {
                    filteredNamesContents.add(filterableString);

                    filteredIdContents.add(filterableStringId);
                    filteredAgeContents.add(filterableStringAge);
                    filteredEducationContents.add(filterableStringEducation);
                    filteredCityContents.add(filterableStringCity);
                    filteredImageContents.add(filterableStringImageUrl);
                    filteredStatusContents.add(filterableStringStatus);

                } else if (filterableStringId.toLowerCase().contains(filterString.toLowerCase())) {
                    filteredNamesContents.add(filterableString);

                    filteredIdContents.add(filterableStringId);
                    filteredAgeContents.add(filterableStringAge);
                    filteredEducationContents.add(filterableStringEducation);
                    filteredCityContents.add(filterableStringCity);
                    filteredImageContents.add(filterableStringImageUrl);
                    filteredStatusContents.add(filterableStringStatus);

                } else if (filterableStringCity.toLowerCase().contains(filterString.toLowerCase())) {
                    filteredNamesContents.add(filterableString);

                    filteredIdContents.add(filterableStringId);
                    filteredAgeContents.add(filterableStringAge);
                    filteredEducationContents.add(filterableStringEducation);
                    filteredCityContents.add(filterableStringCity);
                    filteredImageContents.add(filterableStringImageUrl);
                    filteredStatusContents.add(filterableStringStatus);
                }
            }

            // FilterResults carries all seven columns, in the order publishResults reads them.
            List<ArrayList<String>> columns = new ArrayList<>(7);
            columns.add(filteredIdContents);
            columns.add(filteredAgeContents);
            columns.add(filteredEducationContents);
            columns.add(filteredNamesContents);
            columns.add(filteredCityContents);
            columns.add(filteredImageContents);
            columns.add(filteredStatusContents);
            results.values = columns;
            // count is the number of kept rows. publishResults does not read it.
            results.count = filteredNamesContents.size();

            return results;
        }

    }
}
