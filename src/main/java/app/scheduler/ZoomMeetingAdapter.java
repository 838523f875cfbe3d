/*
 * Shows one row per ZoomMeetingObject from a list the caller owns: the meeting id, the host and
 * participant ids with their looked-up names, the formatted slot time and the status. Join hands
 * the meeting id and password to the Zoom SDK's meeting service. Finish opens a single-choice
 * feedback dialog. Its OK writes the feedback, a finish timestamp and the status "finished" under
 * the meeting's id in the result node, empties the stored current meeting id, and drops the row
 * from the list so the view redraws without it.
 */
package app.scheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melvenix.vadhuvarsuchak.zoom.ZoomMeetingObject;
import com.melvenix.vadhuvarsuchak.zoom.ZoomMeetingUISettingHelper;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.config.MasterDbHelper;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import eh.d_2;
import eh.g_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * Lists the meetings assigned to the online coordinator. Each row lets the coordinator join the
 * meeting and, afterwards, finish it with a feedback option; finishing frees the coordinator for
 * the next meeting.
 */
public class ZoomMeetingAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so a row that finishMeeting removes also disappears from the
     * caller's list.
     */
    public ArrayList<ZoomMeetingObject> meetings;
    public PreferenceStore prefs = new PreferenceStore();

    public ZoomMeetingAdapter(ArrayList<ZoomMeetingObject> meetings) {
        this.meetings = meetings;
    }

    public int getCount() {
        return meetings.size();
    }

    public Object getItem(int position) {
        return meetings.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView is filled again from scratch and its click listeners are replaced, so
     * nothing from the meeting it showed before carries over.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.zoom_meeting_adapter, parent, false);
        }
        TextView txtDetails = (TextView) rowView.findViewById(R.id.txt_zoom_meeting_details);
        Button btnJoin = (Button) rowView.findViewById(R.id.btn_join_zoom_meeting);
        Button btnFinish = (Button) rowView.findViewById(R.id.btn_finish_zoom_meeting);

        // Held final so both click lambdas act on the meeting this row was bound to.
        final ZoomMeetingObject meeting = meetings.get(position);
        // Names are looked up through CommonUtils on every bind, once for the host and once for
        // the participant.
        txtDetails.setText("Meeting ID: " + meeting.getZoom_meeting_id()
                + "\nHost: " + meeting.getMeeting_host() + " " + CommonUtils.getCandidateField(meeting.getMeeting_host(), MasterDbHelper.nameColumn, context)
                + "\nParticipant: " + meeting.getMeeting_participant() + " " + CommonUtils.getCandidateField(meeting.getMeeting_participant(), MasterDbHelper.nameColumn, context)
                + "\nTime: " + formatDate(meeting.getZoom_meeting_timing())
                + "\nStatus: " + meeting.getMeeting_status());

        btnJoin.setOnClickListener(v -> joinMeeting(context, meeting));
        btnFinish.setOnClickListener(v -> showFeedbackOptions(context, meeting));
        return rowView;
    }

    /**
     * The timing is ddMMHHmm text, so "05031430" shows as "05-03 at 02:30 PM". Text that does not
     * parse is shown as it is.
     */
    public String formatDate(String input) {
        // A null timing gives an empty time text instead of the word null.
        if (input == null) {
            return "";
        }
        try {
            // The pattern has no year, so the parsed date falls in 1970, which the output never
            // shows. Parsing is lenient, so "32011430" rolls over and shows as "01-02 at 02:30
            // PM".
            Date theDate = new SimpleDateFormat("ddMMHHmm", Locale.ENGLISH).parse(input);
            return new SimpleDateFormat("dd-MM 'at' hh:mm a", Locale.ENGLISH).format(theDate);
        } catch (ParseException e) {
            return input;
        }
    }

    /**
     * Joins as the coordinator, under PREF_USER_NAME or "admin", the same name the assignment
     * stored.
     */
    public final void joinMeeting(Context context, ZoomMeetingObject meeting) {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        // With no service, nothing is joined and the user is asked to try again.
        if (meetingService == null) {
            Toast.makeText(context, "Zoom services are not ready yet, please try again later.", Toast.LENGTH_LONG).show();
            return;
        }
        JoinMeetingParams params = new JoinMeetingParams();
        params.displayName = prefs.getString2(context, "PREF_USER_NAME", "admin");
        params.meetingNo = meeting.getZoom_meeting_id();
        params.password = meeting.getZoom_meeting_password();
        // The return code goes only to the debug log.
        int result = meetingService.joinMeetingWithParams(context, params, ZoomMeetingUISettingHelper.getJoinMeetingOptions());
        CommonUtils.logDebug("ZoomMeetingAdapter", "joinMeetingWithParams, ret=" + result);
    }

    /**
     * The options and the stored values come from the same string array, so the checked index
     * picks the value. Without a choice nothing is saved.
     */
    public final void showFeedbackOptions(Context context, ZoomMeetingObject meeting) {
        final String[] feedbackOptions = context.getResources().getStringArray(R.array.zoom_coordinator_report_option);
        // A one-element array is used because the lambdas may capture only effectively final
        // locals. The choice listener writes into it and the OK listener reads it.
        final String[] selectedOption = {""};
        new AlertDialog.Builder(context)
                .setTitle("Give feedback for this meeting")
                .setSingleChoiceItems(feedbackOptions, -1, (dialog, which) -> selectedOption[0] = feedbackOptions[which])
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // No item starts checked (-1), so the value stays "" until an item is tapped,
                    // and OK without a tap only shows the toast.
                    if (!selectedOption[0].isEmpty()) {
                        finishMeeting(context, meeting, selectedOption[0]);
                    } else {
                        Toast.makeText(context, "Please select your feedback option.", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Marks the meeting finished in the result table and clears PREF_CURRENT_ZOOM_MEETING_ID, so
     * the coordinator can take the next meeting.
     */
    public final void finishMeeting(Context context, ZoomMeetingObject meeting, String feedback) {
        d_2 resultRef = g_2.c().g(AppConstants.zoomMeetingResult).w(meeting.getZoom_meeting_id());
        resultRef.w("meeting_feedback").D(feedback);
        // The finish time comes from the device clock, in 24-hour yyyy-MM-dd HH:mm:ss form.
        resultRef.w("meeting_finished").D(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        resultRef.w("meeting_status").D("finished");
        prefs.putString(context, "PREF_CURRENT_ZOOM_MEETING_ID", "");
        // Removal from the shared list must come before notifyDataSetChanged, because getCount
        // reads the list size when the view redraws.
        meetings.remove(meeting);
        notifyDataSetChanged();
        Toast.makeText(context, "Thank you for the feedback!!", Toast.LENGTH_LONG).show();
    }
}
