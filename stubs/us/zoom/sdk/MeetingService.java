// Stand-in for the meeting SDK's MeetingService (us.zoom.sdk, not served). It checks a join the
// way the SDK would and answers with a MeetingError code; no meeting screen is shown.
package us.zoom.sdk;

import android.content.Context;
import android.text.TextUtils;

public class MeetingService {

    private final ZoomSDK sdk;

    MeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Joins meeting params.meetingNo as params.displayName. Returns MEETING_ERROR_SUCCESS, or
     * MEETING_ERROR_SDK_NOT_INITIALIZED once the SDK's token has expired, or
     * MEETING_ERROR_INVALID_ARGUMENTS when the context, params, meeting number (digits) or display
     * name is missing.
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
        return MeetingError.MEETING_ERROR_SUCCESS;
    }
}
