/*
 * Listener that rateMeeting registers on a row's review path. If snapshot.c() is true it tells the
 * user the meeting is already rated; otherwise it opens the rating popup through
 * MeetingSchedulerAdapter.showRatingDialog. A cancelled read only shows a toast.
 */
package app.scheduler;

import android.widget.Toast;

import eh.b_2;
import eh.c_2;
import eh.p_2;

public class ReviewCheckListener implements p_2 {

    public final MeetingSchedulerAdapter adapter;
    public final String meetingId;
    public final String meetingTime;

    public ReviewCheckListener(MeetingSchedulerAdapter adapter, String meetingId, String meetingTime) {
        this.adapter = adapter;
        this.meetingId = meetingId;
        this.meetingTime = meetingTime;
    }

    @Override
    public void onCancelled(c_2 error) {
        Toast.makeText(adapter.context, "Error checking meeting review status.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataChange(b_2 snapshot) {

        if (snapshot.c()) {

            Toast.makeText(adapter.context, "You have already rated this meeting.", Toast.LENGTH_SHORT).show();

        } else {

            // userBookId is the adapter's static value from the most recent getView call.
            MeetingSchedulerAdapter.showRatingDialog( adapter, meetingId , MeetingSchedulerAdapter.userBookId, meetingTime);

        }
    }
}
