// Stand-in for the meeting SDK's MeetingService (us.zoom.sdk, not served). It checks a join the
// way the SDK would and answers with a MeetingError code; a join it accepts opens the SDK's
// in-meeting screen (SimpleInMeetingActivity) in the main meeting's context session.
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;

public class MeetingService {

    private final ZoomSDK sdk;

    MeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Joins meeting params.meetingNo as params.displayName and opens the in-meeting screen.
     * Returns MEETING_ERROR_SUCCESS, or MEETING_ERROR_SDK_NOT_INITIALIZED once the SDK's token has
     * expired, or MEETING_ERROR_INVALID_ARGUMENTS when the context, params, meeting number (digits)
     * or display name is missing.
     */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (!sdk.isInitialized()) {
            return MeetingError.MEETING_ERROR_SDK_NOT_INITIALIZED;
        }
        if (context == null || params == null || TextUtils.isEmpty(params.displayName)) {
            return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
        }
        String meetingNo = params.meetingNo == null ? "" : params.meetingNo.replace(" ", "");
        if (!meetingNo.matches("[0-9]+")) {
            return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
        }
        sdk.log("Joining meeting " + meetingNo + " as " + params.displayName
                + (options != null && options.no_audio ? " without audio" : ""));
        Intent meeting = new Intent(context, SimpleInMeetingActivity.class)
                .putExtra("context_session_type", ZmContextGroupSessionType.MAIN_MEETING.ordinal());
        if (!(context instanceof Activity)) {
            meeting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(meeting);
        return MeetingError.MEETING_ERROR_SUCCESS;
    }
}
