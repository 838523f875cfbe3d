/*
 * Shows one meeting handed over in the "meetingdata" extra and records a coordinator's feedback on
 * it. onCreate splits the extra into host, participant, time and description, and fills name and
 * mobile rows from getCandidateField. The feedback button queries the AppConstants.zoomMeeting
 * entry keyed by host plus participant and passes the result to FeedbackCheckListener, which
 * either alerts or calls showFeedbackOptions. A picked option then goes through
 * confirmFinishMeeting to saveFeedback, which writes a finished-meeting map under that key;
 * meetingParts is the state all these steps share.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.config.MasterDbHelper;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import eh.g_2;
import eh.m_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class PhysicalCoordinatorFeedbackActivity extends AppCompatActivity {
	
	public Context context;
	/**
	 * Set in onCreate from the extra; onFeedbackClicked and saveFeedback index parts 0 to 3, so
	 * they rely on that split having given four parts.
	 */
	public String[] meetingParts;
	public PreferenceStore prefs;

	/**
	 * Same conversion as in the coordinator list: only hour and minute reach the "hh:mm a" text,
	 * and bad input yields an empty string.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_coordinator_adapter);
		context = this;
		TextView meetingId =  findViewById(R.id.txt_zoom_meeting_id);
		TextView meetingTopic =  findViewById(R.id.txt_zoom_meeting_topic);
		TextView meetingHost =  findViewById(R.id.txt_zoom_meeting_host);
		TextView meetingHostName =  findViewById(R.id.txt_zoom_meeting_host_name);
		TextView meetingHostPhone =  findViewById(R.id.txt_zoom_meeting_host_phone);
		TextView meetingParticipant =  findViewById(R.id.txt_zoom_meeting_participant);
		TextView meetingParticipantName =  findViewById(R.id.txt_zoom_meeting_participant_name);
		TextView meetingParticipantPhone =  findViewById(R.id.txt_zoom_meeting_participant_phone);
		TextView meetingTime =  findViewById(R.id.txt_zoom_meeting_time);
		TextView shareMeeting = findViewById(R.id.txt_share_zoom_meeting);
		LinearLayout meetingIdLayout = findViewById(R.id.linear_meeting_id);
		LinearLayout meetingTopicLayout = findViewById(R.id.linear_meeting_topic);
		Button feedback =  findViewById(R.id.btn_feedback);
		Button joinMeeting =  findViewById(R.id.btn_join_meeting);
		prefs = new PreferenceStore();

		// The id and topic rows, join button and share text are hidden, leaving host, participant
		// and time.
		meetingIdLayout.setVisibility(View.GONE);
		meetingTopicLayout.setVisibility(View.GONE);
		joinMeeting.setVisibility(View.GONE);
		shareMeeting.setVisibility(View.GONE);

		feedback.setText("Meeting Feedback");

		Bundle meetingDataBundle = getIntent().getExtras();
		if (meetingDataBundle != null) {
			// Parts: host, participant, time, topic
			meetingParts = meetingDataBundle.getString("meetingdata").split("##", -1);
			// Any other count leaves the views at their layout text.
			if (meetingParts.length == 4) {
				meetingId.setText(String.format("%s%s", meetingParts[0], meetingParts[1]));
				meetingHost.setText(String.format("%s", meetingParts[0]));
				meetingHostName.setText(String.format("%s", CommonUtils.getCandidateField(meetingParts[0],
						MasterDbHelper.nameColumn, context)));
				meetingHostPhone.setText(String.format("%s", CommonUtils.getCandidateField(meetingParts[0],
						MasterDbHelper.primaryMobileColumn, context)));
				meetingParticipant.setText(String.format("%s", meetingParts[1]));
				meetingParticipantName.setText(String.format("%s",
						CommonUtils.getCandidateField(meetingParts[1], MasterDbHelper.nameColumn, context)));
				meetingParticipantPhone.setText(String.format("%s",
						CommonUtils.getCandidateField(meetingParts[1], MasterDbHelper.primaryMobileColumn, context)));
				meetingTime.setText(formatTime(meetingParts[2]));
				// Trimming drops the two leading newlines that buildMeetingText puts before the
				// description.
				meetingTopic.setText(meetingParts[3].trim());
			}

			ActionBar actionBar = this.getSupportActionBar();
			Objects.requireNonNull(actionBar);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		feedback.setOnClickListener(this::onFeedbackClicked);
	}

	public final void showFeedbackOptions(List<String> options, String[] feedbackOptions) {
		// A one-element array lets the click lambdas change the choice; it stays "" until an item
		// is picked.
		final String[] selectedOption = {""};
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Give feedback for this meeting");
		alertDialogBuilder.setSingleChoiceItems(feedbackOptions, -1, (dialog, which) -> {
			// options and feedbackOptions must line up by index; here both come from the same
			// resource array, so the saved value is the label shown.
			selectedOption[0] = options.get(which);
		}).setPositiveButton(android.R.string.ok, (dialog, which) -> {
			// With nothing picked only a toast appears and, as the button has closed the dialog,
			// the coordinator must tap the feedback button again.
			if (!selectedOption[0].equalsIgnoreCase("")) {
				confirmFinishMeeting(selectedOption);
			} else {
				Toast.makeText(context, "Please select your feedback option.", Toast.LENGTH_SHORT).show();
			}
		}).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
		});
		alertDialogBuilder.create().show();
	}

	/**
	 * Device-local time in 24-hour form, to the second.
	 */
	public final String currentTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
	}

	public final void saveFeedback(String[] selectedOption, DialogInterface dialog, int which) {
		Toast.makeText(context, "Thank you for the feedback!!",
        		Toast.LENGTH_LONG).show();
		g_2 fdb = g_2.c();
		Map<String, Object> meetingMap = new HashMap<>();
		// The coordinator name comes from PREF_USER_NAME, with "admin" when it is unset.
		meetingMap.put("meeting_coordinator", prefs.getString2(AppController.getAppContext(),
				"PREF_USER_NAME", "admin"));
		meetingMap.put("meeting_feedback", selectedOption[0]);
		meetingMap.put("meeting_finished", currentTimestamp());
		meetingMap.put("meeting_host", meetingParts[0]);
		meetingMap.put("meeting_participant", meetingParts[1]);
		meetingMap.put("meeting_status", "finished");
		meetingMap.put("meeting_topic", meetingParts[3].trim());
		meetingMap.put("zoom_meeting_id", meetingParts[0] + meetingParts[1]);
		meetingMap.put("zoom_meeting_password", "YOUR_MEETING_PASSWORD");
		meetingMap.put("zoom_meeting_timing", meetingParts[2]);
		// The entry is keyed by host id followed by participant id, the same key onFeedbackClicked
		// queries before allowing feedback.
		fdb.g(AppConstants.zoomMeeting).w(meetingParts[0] + meetingParts[1]).D(meetingMap);
		Toast.makeText(context, selectedOption[0], Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}

	public final void onFeedbackClicked(View v) {
		// The same string array is read twice: once as the value list and once as the labels.
		List<String> feedbackOptionVal = Arrays.asList(AppController.getAppContext().getResources()
				.getStringArray(R.array.zoom_coordinator_report_option));
		String [] feedbackOptions = AppController.getAppContext().getResources()
				.getStringArray(R.array.zoom_coordinator_report_option);
		g_2 fdb = g_2.c();
		m_2 databaseQuery = fdb.g(AppConstants.zoomMeeting)
				.w(meetingParts[0] + meetingParts[1]).l("zoom_meeting_timing");
		databaseQuery.k(true);
		databaseQuery.c(new FeedbackCheckListener(this, feedbackOptionVal, feedbackOptions));
	}

	public final void confirmFinishMeeting(String[] selectedOption) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle("Alert!!");
        mBuilder.setMessage("You are about to finish this meeting " +
        		"with remark "+selectedOption[0] + ". \n" +
                "This action cannot be undone.");
        // Only Ok writes; Back merely closes this confirmation, and the options dialog is already
        // gone.
        mBuilder.setPositiveButton("Ok", (dialog, which) -> {
			saveFeedback(selectedOption, dialog, which);
		});
        mBuilder.setNeutralButton("Back", (dialog, which) -> dialog.dismiss());
        mBuilder.show();
    }
}
