/*
 * Fills one list row per matched profile from parallel lists that share a position index, and
 * picks the visible status panels from the single meetingStatus given at construction. From a row
 * the user can share a meeting invite, join it through the Zoom SDK, add a calendar event or rate
 * the meeting. Rating always uses one chain of keys: getView listens on it to set the rate button,
 * rateMeeting hands it to ReviewCheckListener, that listener calls back into showRatingDialog, and
 * submitRating writes the stars under the same chain. Meeting times are ddMMHHmm strings, parsed
 * by formatDate, formatTime and addToCalendar.
 */
package app.scheduler;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.zoom.ZoomMeetingUISettingHelper;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.google.android.gms.tasks.Task;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.config.MasterDbHelper;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import eh.b_2;
import eh.c_2;
import eh.d_2;
import eh.g_2;
import eh.p_2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * getCount uses ids.size() and getView indexes every list with that same position, so each list
 * must be at least as long as ids; a shorter list throws IndexOutOfBoundsException, which is
 * caught only inside the meeting-text try blocks.
 */
public class MeetingSchedulerAdapter extends BaseAdapter {

    public Context context;
    /**
     * The constructor replaces tableNumbers; cases 4, 6 and 7 of getView check it and meetingTimes
     * for null before reading them.
     */
    public List<String> ids, names, ages, educations, workingCities,meetingTimes,
            tableNumbers = null ,
            pendingList = new ArrayList<>(),
            acceptedList = new ArrayList<>(),
            imageUrls, divorcedFlags , zoomIds;
    /**
     * One value for the whole adapter, so every row takes the same branch of the status switch in
     * getView.
     */
    public int meetingStatus;
    /**
     * imageUrl is overwritten on each getView call and holds the URL of the row bound most
     * recently.
     */
    public String imageUrl, defaultTime="NoTime";
    /**
     * Static, so ReviewCheckListener can read it without an adapter reference; every getView call
     * reloads it from PREF_USER_BOOKID, so all instances share the latest value.
     */
    public static String userBookId;
    /**
     * The shared Volley image loader from AppController, handed to each row's NetworkImageView.
     */
    public ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    public PreferenceStore prefs;
    public View rootView ;
    public CredentialsHandler credentials;
    public boolean isRated = false;

    /**
     * Stores the lists by argument position, not by parameter name: the second list becomes names
     * and is shown as the candidate name, the third ages, the fourth educations, the fifth
     * workingCities, the sixth meetingTimes and the seventh tableNumbers. The lists are assigned,
     * not copied, so the caller's later edits show once the list is redrawn.
     */
    public MeetingSchedulerAdapter(Context context, List<String> myBookIds, List<String> friendBookIds,
                                   List<String> matchNames, List<String> emails, List<String> phones,
                                   List<String> et, List<String> nameDates, int meetingStatus,
                                   List<String> imageUrls, List<String> divorceFlags,  List<String> zoomIds) {
        this.context = context;
        this.ids = myBookIds;
        this.names = friendBookIds;
        this.ages = matchNames;
        this.educations = emails;
        this.workingCities = phones;
        this.meetingTimes = et;
        this.tableNumbers = nameDates;
        this.meetingStatus = meetingStatus;
        this.imageUrls = imageUrls;
        this.divorcedFlags = divorceFlags;
        this.zoomIds = zoomIds;

    }

    public int getCount() {
        // The row count follows ids alone; the other lists are only indexed, never measured.
        return ids.size();
    }

    public Object getItem(int position) {
        return ids.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles one row, then sets the presence labels, status panels, name and flag
     * text. It rebinds every click handler and the review listener with this position, so a
     * recycled view acts on the row it now shows.
     */
    public View getView(final int position, View convertView, ViewGroup parent){
        prefs = new PreferenceStore();
        rootView = convertView;
        // Refreshes the static userBookId on every bind; ReviewCheckListener later passes this
        // value to showRatingDialog.
        userBookId = prefs.getString2(context, "PREF_USER_BOOKID", "");
        // Only a fresh row is inflated; a recycled view keeps its layout. Inflating with a null
        // parent means the root's layout parameters from the XML are not applied.
        if (rootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.meeting_scheduler_adapter, null);
        }

        TextView tx_myID = (TextView) rootView.findViewById(R.id.txt_myID);
        TextView txName = (TextView) rootView.findViewById(R.id.txt_name);
        TextView txtAge = (TextView) rootView.findViewById(R.id.txt_age);
        TextView txtEdu = (TextView) rootView.findViewById(R.id.txt_education);
        TextView txtCity = (TextView) rootView.findViewById(R.id.txt_workingCity);
        TextView txtMyMeetingTime = (TextView) rootView.findViewById(R.id.txtMyMeetingTime);
        TextView txtMyMeetingTable = (TextView) rootView.findViewById(R.id.txtMyMeetingTable);
        NetworkImageView mini = (NetworkImageView) rootView.findViewById(R.id.image_mini);
        LinearLayout main_layout = (LinearLayout) rootView.findViewById(R.id.main_layout);
        LinearLayout info_layout = (LinearLayout) rootView.findViewById(R.id.info_layout);
        LinearLayout declined_for_you_layout = (LinearLayout) rootView.findViewById(R.id.declined_for_you_layout);
        LinearLayout pending_layout = (LinearLayout) rootView.findViewById(R.id.pending_layout);
        LinearLayout accepted_layout = (LinearLayout) rootView.findViewById(R.id.accepted_layout);
        LinearLayout declined_layout = (LinearLayout) rootView.findViewById(R.id.declined_layout);
        LinearLayout my_pending_request_layout = (LinearLayout) rootView.findViewById(R.id.my_pending_request_layout);
        LinearLayout ll_google_calender_intent = (LinearLayout) rootView.findViewById(R.id.ll_google_calender_intent);
        LinearLayout ll_zoom_meeting = rootView.findViewById(R.id.ll_zoom_meeting);
        Button btnSendReminderIntent = (Button) rootView.findViewById(R.id.btnSendReminderIntent);
        Button btnJoinZoomMeeting = (Button) rootView.findViewById(R.id.btnJoinZoomMeeting);
        Button btnratethismeeting = (Button) rootView.findViewById(R.id.btnratethismeeting);
        TextView view_candidate_absent = (TextView) rootView.findViewById(R.id.view_candidate_absent);
        TextView view_candidate_present_physical = (TextView) rootView.findViewById(R.id.view_candidate_present_physical);
        TextView view_candidate_present_virtual = (TextView) rootView.findViewById(R.id.view_candidate_present_virtual);
        TextView textView = (TextView) rootView.findViewById(R.id.view_candidate_only_parents);
        LinearLayout share_zoom_meeting_details = (LinearLayout) rootView.findViewById(R.id.ll_share_zoom_meeting);
        LinearLayout ll_rate_meeting = rootView.findViewById(R.id.ll_rate_meeting);
        TextView ttx_share_zoom_meeting_details_candidate = (TextView) rootView.findViewById(R.id.ttx_share_zoom_meeting_candidate);





        // The row's image is loaded through the shared loader from this position's imageUrls
        // entry.
        imageUrl = imageUrls.get(position);
        mini.setImageUrl(imageUrl,imageLoader);
        CredentialsHandler.getInstance().init(context);
        credentials = CredentialsHandler.getInstance();

        // Presence labels appear only when both prefShowPresentAbsent and prefIsMeltavioApp are
        // true; otherwise all four are hidden.
        if (prefs.getBoolean2(context,PreferenceStore.prefShowPresentAbsent, false) &&
                prefs.getBoolean2(context,PreferenceStore.prefIsMeltavioApp, false)){
            // The record type for this id under MeltavioPresentUser is a code string. 0 shows
            // view_candidate_absent, 1 the virtual label, 2 the parents-only label held in
            // textView, and 3 the physical label. Any other value hides all four.
            String checkStatus = CommonUtils.getRecordType(context, ids.get(position), "MeltavioPresentUser");

            switch (checkStatus){
                case "0":
                    view_candidate_absent.setVisibility(View.VISIBLE);
                    view_candidate_present_virtual.setVisibility(View.GONE);
                    view_candidate_present_physical.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    break;
                case "1":
                    view_candidate_present_virtual.setVisibility(View.VISIBLE);
                    view_candidate_absent.setVisibility(View.GONE);
                    view_candidate_present_physical.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    break;
                case "2":
                    textView.setVisibility(View.VISIBLE);
                    view_candidate_absent.setVisibility(View.GONE);
                    view_candidate_present_virtual.setVisibility(View.GONE);
                    view_candidate_present_physical.setVisibility(View.GONE);
                    break;
                case "3":
                    view_candidate_present_physical.setVisibility(View.VISIBLE);
                    view_candidate_absent.setVisibility(View.GONE);
                    view_candidate_present_virtual.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    break;
                default:
                    view_candidate_absent.setVisibility(View.GONE);
                    view_candidate_present_virtual.setVisibility(View.GONE);
                    view_candidate_present_physical.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    break;
            }
        }else{

            view_candidate_absent.setVisibility(View.GONE);
            view_candidate_present_physical.setVisibility(View.GONE);
            view_candidate_present_virtual.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }


        // Every case sets the same six panels. 0 hides them all, 2 shows the declined panel, 3 the
        // pending-request panel and 5 the declined-for-you panel, while 1, 4, 6 and 7 show the
        // accepted panel. A status outside 0 to 7 leaves the panels as inflated or as last set.
        switch (meetingStatus) {

            case 0:
                pending_layout.setVisibility(View.GONE);
                accepted_layout.setVisibility(View.GONE);
                declined_layout.setVisibility(View.GONE);
                my_pending_request_layout.setVisibility(View.GONE);
                declined_for_you_layout.setVisibility(View.GONE);
                ll_google_calender_intent.setVisibility(View.GONE);
                break;

            case 1:
                pending_layout.setVisibility(View.GONE);
                accepted_layout.setVisibility(View.VISIBLE);
                declined_layout.setVisibility(View.GONE);
                my_pending_request_layout.setVisibility(View.GONE);
                declined_for_you_layout.setVisibility(View.GONE);
                ll_google_calender_intent.setVisibility(View.GONE);
                formatDate(meetingTimes.get(position));
                CommonUtils.getFieldForId(ids.get(position), MasterDbHelper.tableAllocationTable);

                if (  prefs.getString2(context, "PREF_USER_GENDER", "MALE").contentEquals("MALE") && prefs.getBoolean2(context,PreferenceStore.prefIsMeltavioApp, false)){

                    txtMyMeetingTime.setText("This profile has accepted your interest.");
                }else{
                    txtMyMeetingTime.setText("This profile has accepted your interest.");
                }

                if (!prefs.getBoolean2(context,PreferenceStore.prefIsMeltavioApp, false)){
                   txtMyMeetingTime.setText("This profile has accepted your interest.");
                }

                break;

            case 2:
                pending_layout.setVisibility(View.GONE);
                accepted_layout.setVisibility(View.GONE);
                declined_layout.setVisibility(View.VISIBLE);
                my_pending_request_layout.setVisibility(View.GONE);
                declined_for_you_layout.setVisibility(View.GONE);
                ll_google_calender_intent.setVisibility(View.GONE);
                break;

            case 3:
                pending_layout.setVisibility(View.GONE);
                accepted_layout.setVisibility(View.GONE);
                declined_layout.setVisibility(View.GONE);
                my_pending_request_layout.setVisibility(View.VISIBLE);
                declined_for_you_layout.setVisibility(View.GONE);
                ll_google_calender_intent.setVisibility(View.GONE);
                break;

            case 4:
                pending_layout.setVisibility(View.GONE);
                accepted_layout.setVisibility(View.VISIBLE);
                declined_layout.setVisibility(View.GONE);
                my_pending_request_layout.setVisibility(View.GONE);
                declined_for_you_layout.setVisibility(View.GONE);
                ll_google_calender_intent.setVisibility(View.GONE);
                // The try means a missing list entry leaves the row's previous text instead of
                // failing getView; the panels above are already set by then.
                try{
                    // Both meetingTimes and tableNumbers must be non-null for the text to change.
                    if (!(meetingTimes == null) && !(tableNumbers == null)) {
                        formatDate(meetingTimes.get(position));
                        CommonUtils.getFieldForId(ids.get(position), MasterDbHelper.tableAllocationTable);
                        if (  prefs.getString2(context, "PREF_USER_GENDER", "MALE").contentEquals("MALE") && prefs.getBoolean2(context,PreferenceStore.prefIsMeltavioApp, false)){

                            txtMyMeetingTime.setText("You have shown interest in this profile.");
                        }else{
                            txtMyMeetingTime.setText("You have shown interest in this profile.");
                        }
                        if (!prefs.getBoolean2(context,PreferenceStore.prefIsMeltavioApp, false)){
                            txtMyMeetingTime.setText("You have shown interest in this profile.");
                        }
                    }
                }catch (Exception e){
                }
                break;

            case 5:
                pending_layout.setVisibility(View.GONE);
                accepted_layout.setVisibility(View.GONE);
                declined_layout.setVisibility(View.GONE);
                my_pending_request_layout.setVisibility(View.GONE);
                declined_for_you_layout.setVisibility(View.VISIBLE);
                ll_google_calender_intent.setVisibility(View.GONE);
                break;

            case 6:
                pending_layout.setVisibility(View.GONE);
                accepted_layout.setVisibility(View.VISIBLE);
                declined_layout.setVisibility(View.GONE);
                my_pending_request_layout.setVisibility(View.GONE);
                declined_for_you_layout.setVisibility(View.GONE);
                // Case 6 is the only status that shows the calendar reminder panel, and it also
                // shows the rating panel.
                ll_google_calender_intent.setVisibility(View.VISIBLE);

                ll_rate_meeting.setVisibility(View.VISIBLE);


                try{
                    if (!(meetingTimes == null) && !(tableNumbers == null)) {

                        // For example, the key 14031830 gives myTime as 14-03 at 06:30 PM.
                        String myTime = formatDate(meetingTimes.get(position));

                        // A stored gender of MALE, which is also the default when none is stored,
                        // adds the table number line; other users see only the time.
                        if (prefs.getString2(context, "PREF_USER_GENDER", "MALE").contentEquals("MALE")) {
                            txtMyMeetingTime.setText("Your meeting is scheduled on " + myTime);
                            txtMyMeetingTable.setVisibility(View.VISIBLE);
                            txtMyMeetingTable.setText("Table Number -" + tableNumbers.get(position));

                            // A table number of NA, in any case, hides the table line but keeps
                            // the same time text.
                            if ((tableNumbers.get(position)).equalsIgnoreCase("NA")) {
                                txtMyMeetingTime.setText("Your meeting is scheduled on " + myTime);
                                txtMyMeetingTable.setVisibility(View.GONE);
                            }

                        }else{
                            txtMyMeetingTime.setText("Your meeting is scheduled on " + myTime);

                        }
                    }
                }catch (Exception e){

                }
                break;

            case 7:
                pending_layout.setVisibility(View.GONE);
                accepted_layout.setVisibility(View.VISIBLE);
                declined_layout.setVisibility(View.GONE);
                my_pending_request_layout.setVisibility(View.GONE);
                declined_for_you_layout.setVisibility(View.GONE);
                ll_google_calender_intent.setVisibility(View.GONE);
                // Case 7 shows the Zoom join and share panels along with the rating panel.
                ll_zoom_meeting.setVisibility(View.VISIBLE);
                share_zoom_meeting_details.setVisibility(View.VISIBLE);
                ll_rate_meeting.setVisibility(View.VISIBLE);

                try{
                    if (!(meetingTimes == null) && !(tableNumbers == null)) {
                        String myTime = formatDate(meetingTimes.get(position));
                        // With prefIsMeltavioApp the text also carries this row's zoomIds entry,
                        // and the table line appears only for a non-empty table number. Without
                        // that preference, only the time is shown.
                        if (  prefs.getBoolean2(context,PreferenceStore.prefIsMeltavioApp, false)){

                            txtMyMeetingTime.setText("Your meeting is scheduled on " + myTime +" and your Zoom ID is "
                                    + zoomIds.get(position));

                            if (!tableNumbers.get(position).equalsIgnoreCase("")){
                                txtMyMeetingTable.setVisibility(View.VISIBLE);
                                txtMyMeetingTable.setText("Table Number -" + tableNumbers.get(position));
                            }
                            else
                                {
                                txtMyMeetingTable.setVisibility(View.GONE);
                            }

                        }else{
                            txtMyMeetingTime.setText("Your meeting is scheduled on " + myTime);

                        }
                    }
                }catch (Exception e){

                }
                break;


        }

        // These reads sit outside any try, so every one of these lists must cover this position.
        txName.setText(names.get(position));
        tx_myID.setText(ids.get(position));
        txtAge.setText(ages.get(position));
        txtEdu.setText(educations.get(position));
        txtCity.setText(workingCities.get(position));
        // PREF_INSTALLATION_TYPE defaults to C when unset.
        String installationType =   prefs.getString2(context, "PREF_INSTALLATION_TYPE","C");

        // In type C, replaceAll drops everything from the first space on, so First Middle Last
        // becomes First; a name with no space stays whole. tx_myID is hidden in both branches.
        if (installationType.contentEquals("C")){
            tx_myID.setVisibility(View.GONE);
            String candidateName = names.get(position);
            String cleanName = candidateName.replaceAll(" .+$", "");
            txName.setText(cleanName);
        }else {
            tx_myID.setVisibility(View.GONE);
            String candidateName = names.get(position);
            txName.setText(candidateName);
        }

        //para divorcee flag
        if ("YES".equalsIgnoreCase(divorcedFlags.get(position))) {
            // tx_myID is reused as a label. It shows Divorcee / Widow when the flag equals YES in
            // any case and is hidden otherwise, so the id text set above never stays visible.
            tx_myID.setVisibility(View.VISIBLE);
            tx_myID.setText("Divorcee / Widow");
        }else{
            tx_myID.setVisibility(View.GONE);
        }


        // The invite text is built at tap time and offered through a chooser. Any exception on the
        // way, including a missing list entry or no app to receive it, ends in a toast asking for
        // manual sharing.
        ttx_share_zoom_meeting_details_candidate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    String shareBody = buildInviteText(position);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Meltavio Zoom Meeting");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    context.startActivity(Intent.createChooser(sharingIntent, AppController.getAppContext().getString(R.string.share_using)));

                } catch (Exception e) {
                    Toast.makeText(context, "Something went wrong, please share zoom meeting ID manually", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // The key chain is meetings, then MainActivity.currentBookId, then meetingFeedback, then
        // this row's id. submitRating writes under the same chain, so after a rating is submitted
        // this row's button reads Already Rated.
        String bookId = ids.get(position);

        d_2 reviewPath =
                g_2.c().g(AppConstants.meetings)
                        .w( MainActivity.currentBookId )
                        .w(AppConstants.meetingFeedback)
                        .w(bookId);


        // A new listener is registered on every getView call. When snapshot.c() is true the button
        // is disabled as already rated; otherwise it is enabled. A cancelled read only shows a
        // toast and leaves the button as it was.
        reviewPath.c(new p_2() {
            @Override
            public void onDataChange(b_2 snapshot) {
                if (snapshot.c()) {
                    // User has already reviewed this meeting
                    btnratethismeeting.setText("Already Rated");
                    btnratethismeeting.setBackgroundColor(ContextCompat.getColor(context, R.color.alreadyRated)); // Disabled color
                    btnratethismeeting.setEnabled(false); // Disable button
                } else {
                    // Allow rating
                    btnratethismeeting.setText("Rate This Meeting");
                    btnratethismeeting.setBackgroundColor(ContextCompat.getColor(context, R.color.rateThisMeeting)); // Enabled color
                    btnratethismeeting.setEnabled(true); // Enable button
                }
            }

            @Override
            public void onCancelled(c_2 error) {
                Toast.makeText(context, "Error checking review status.", Toast.LENGTH_SHORT).show();
            }
        });

        // These handlers capture position, bookId and reviewPath from this call, so each tap works
        // on the row bound here.
        btnratethismeeting.setOnClickListener( v ->  {
            rateMeeting(position, reviewPath, bookId, v);
        });

        btnJoinZoomMeeting.setOnClickListener(v -> {
            joinMeeting(position, v);
        });

        btnSendReminderIntent.setOnClickListener(v -> {
            addToCalendar(position, v);
        });

        return rootView;
    }

    /**
     * Parses a ddMMHHmm key and rewrites it as day-month with a 12-hour clock, so 14031830 becomes
     * 14-03 at 06:30 PM; no year reaches the output. A ParseException prints a stack trace and
     * returns an empty string. A null input throws NullPointerException from parse, which is not
     * caught here.
     */
    public String formatDate(String input){
        try {

            SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMHHmm", Locale.ENGLISH);
            Date theDate = sdf1.parse(input);
            System.out.println(theDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM 'at' hh:mm a", Locale.ENGLISH);
            return sdf2.format(theDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }
    /**
     * Uses the same ddMMHHmm parse but returns only the 24-hour time joined by a comma, so
     * 14031830 gives 18,30. It returns an empty string when parsing fails.
     */
    public String formatTime(String input){
        try {

            SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMHHmm", Locale.ENGLISH);
            Date theDate = sdf1.parse(input);

            System.out.println(theDate);
            SimpleDateFormat sdf3 = new SimpleDateFormat("HH,mm", Locale.ENGLISH);
            return sdf3.format(theDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats the current moment as the year, the month without a leading zero and a two-digit
     * day, separated by commas; any exception yields an empty string.
     */
    public String currentDate(){
        try {

            Calendar now = Calendar.getInstance();

            SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy,M,dd", Locale.ENGLISH);
            return sdf4.format(now.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both names come from CommonUtils.getCandidateField with the name column, the first for
     * MainActivity.currentBookId and the second for this row's id. The time line uses formatDate,
     * so a malformed key leaves it blank. The meeting id appears twice, inside the join link and
     * on its own line, and the passcode is the same literal joinZoomMeeting sends.
     */
    public final String buildInviteText(int position) {
        StringBuilder inviteText = new StringBuilder();

        // Determine name
        String participant1 = CommonUtils.getCandidateField(MainActivity.currentBookId, MasterDbHelper.nameColumn, context);
        String participant2 = CommonUtils.getCandidateField(ids.get(position), MasterDbHelper.nameColumn, context);
        String zoomMeetingId = zoomIds.get(position);
        String participants = participant1 + " and " + participant2;
        inviteText.append("Topic: ")
                .append(AppController.getAppContext().getString(R.string.app_name))
                .append(" meeting between ")
                .append(participants)
                .append(" \n\n")
                .append("Time: ")
                .append(formatDate(meetingTimes.get(position)))
                .append("\n\n")
                .append("Join Zoom Meeting")
                .append("\n")
                .append("https://zoom.us/j/")
                .append(zoomMeetingId)
                .append("?pwd=111111")
                .append("\n")
                .append("Meeting ID: ")
                .append(zoomMeetingId)
                .append("\n")
                .append("Passcode: 111111");

        return inviteText.toString();
    }

    /**
     * Returns without joining when the SDK gives no meeting service. The display name is the
     * current user's candidate name, and the meeting number is r turned into a string, so a null r
     * becomes the text null. The join result code is only logged.
     */
    public final void joinZoomMeeting(String r) {
        ZoomSDK sdk = ZoomSDK.getInstance();

        MeetingService ms = sdk.getMeetingService();
        if (ms == null) return;

        JoinMeetingOptions opts = ZoomMeetingUISettingHelper.getJoinMeetingOptions();

        JoinMeetingParams jmp = new JoinMeetingParams();



        String p1 = CommonUtils.getCandidateField(MainActivity.currentBookId, MasterDbHelper.nameColumn, context);
        jmp.displayName = p1 ;
        jmp.meetingNo = ""+r;
        jmp.password = "111111";


        int ret = ms.joinMeetingWithParams(context, jmp, opts);
        Log.i("AdapterTag", "startMeetingWithVanityId, ret=" + ret);
    }

    /**
     * Offline, this only shows the no-internet alert. Online, it registers a ReviewCheckListener
     * on the row's review path with the booking id and the row's meeting time key. That listener
     * either reports an existing rating or opens the rating popup.
     */
    public final void rateMeeting(int position, d_2 path, String bookingId, View view) {

        if (CommonUtils.isOnlineCheck(context, false)){

            String meetingTimeKey = meetingTimes.get(position);
            path.c( new ReviewCheckListener(this, bookingId, meetingTimeKey  ));

        }else {

            CommonUtils.showAlert(context, context.getString(R.string.internet_not_available));

        }

    }

    /**
     * Passes this row's zoomIds entry to joinZoomMeeting.
     */
    public final void joinMeeting(int position, View view) {

        joinZoomMeeting(zoomIds.get(position));

    }

    /**
     * Builds a full date by putting the current year in front of the ddMMHHmm key. With year y and
     * key 14031830, the text y 14031830 parses to day 14, month 03, 18:30 in year y. The event
     * ends 1,200,000 ms after it starts.
     */
    public final void addToCalendar(int position, View view) {
        try {

            String sTime = meetingTimes.get(position);
            // Only the year of the current date is used, so a meeting key always lands in the
            // current year.
            String cTime = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());

            // The meeting key is ddMMHHmm, so its own day and month are used with this year
            DateFormat formatter = new SimpleDateFormat("yyyy ddMMHHmm", Locale.ENGLISH);
            String tim = cTime + " " + sTime;
            Date sDate = null;
            // A parse failure leaves sDate null. cal.setTime then throws, and the outer catch
            // shows the calendar-app alert instead of opening the editor.
            try {
                sDate = formatter.parse(tim);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(sDate);

            long startMeetingTime = cal.getTimeInMillis();
            long startTime = cal.getTimeInMillis();
            // the reminder event lasts 20 minutes
            long endTime = cal.getTimeInMillis() + 1000 * 60 * 20;

            // The event goes to a calendar app as intent extras; this code writes nothing to the
            // calendar itself. The title joins the app name, the row id and the name.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            intent.putExtra(CalendarContract.Events.TITLE, context.getString(R.string.app_name) + " Mantrana Meeting with " + ids.get(position) + " " + names.get(position));
            intent.putExtra(CalendarContract.Events.DESCRIPTION, "Meeting with " + names.get(position));
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
            intent.putExtra(CalendarContract.Events.ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            intent.putExtra(CalendarContract.Events.VISIBLE, 0);
            intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);
            // Any exception, including no app able to handle the intent, lands in the catch and
            // shows the install-calendar alert.
            context.startActivity(intent);

        } catch (Exception e) {
            CommonUtils.showAlert(context, "Install google calender app from play store to set reminder for the meeting."); }
    }

    /**
     * Static entry point used by ReviewCheckListener; it forwards to showRatingPopup on the given
     * adapter.
     */
    public static void showRatingDialog(MeetingSchedulerAdapter adapter, String pathRateMeetingbookingIdPath, String userBookId, String meetingTime) {

        adapter.showRatingPopup( pathRateMeetingbookingIdPath, userBookId, meetingTime);
    }



    /**
     * Shows a success or failure toast from the task's result and dismisses the dialog in both
     * cases, so retrying a failed write means opening the popup again from the row's button.
     */
    public final void onRatingSubmitted(AlertDialog dialog, Task ratingTask) {
        // Dismiss the dialog
        if (ratingTask.isSuccessful()) {
            Toast.makeText(context, "Rating submitted successfully!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Failed to submit rating. Try again.", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    /**
     * Stores the star value as text from String.valueOf, so 4 stars become 4.0 and 3.5 stays 3.5.
     * The value goes under meetings, current book id, meetingFeedback and the given key, the same
     * chain getView reads. The write's Task is handed to onRatingSubmitted.
     */
    public final void submitRating(RatingBar bar,
                              String path_CBC_BOOK_ID,
                              AlertDialog dialog,
                              View v) {

        float rating = bar.getRating();
        String ratingString = String.valueOf( rating);

        d_2 
                            meetingRef
                            = g_2.c()
                            .g(AppConstants.meetings)
                            .w( MainActivity.currentBookId )
                            .w(AppConstants.meetingFeedback)
                            .w(path_CBC_BOOK_ID);

            meetingRef.D(ratingString)
                .addOnCompleteListener(ratingTask -> onRatingSubmitted(dialog, ratingTask));
    }

    /**
     * The dialog is created before the submit handler can run, so the handler can pass it to
     * submitRating, and the dialog closes once the write completes. Only bId is forwarded as the
     * key.
     */
    public final void showRatingPopup( String bId, String userBookId, String meetingTime) {
        // Create the dialog


        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.rating_popup, null);

        RatingBar ratingBar = dialogView.findViewById( R.id.popup_rating_bar);
        Button submitButton = dialogView.findViewById( R.id.btn_submit);

        AlertDialog dialog = new AlertDialog
                .Builder(context)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        submitButton.setOnClickListener(view -> {

            submitRating(ratingBar, bId, dialog, view);
        });

        // Show the dialog
        dialog.show();
    }
}
