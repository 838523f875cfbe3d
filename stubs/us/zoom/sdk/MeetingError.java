// Stand-in for the meeting SDK's MeetingError (us.zoom.sdk, not served): result codes of
// MeetingService's join call.
package us.zoom.sdk;

public final class MeetingError {

    public static final int MEETING_ERROR_SUCCESS = 0;
    /** A Context, the params, the meeting number or the display name was missing or malformed. */
    public static final int MEETING_ERROR_INVALID_ARGUMENTS = 1;
    /** ZoomSDK.initialize has not succeeded (or its token expired). */
    public static final int MEETING_ERROR_SDK_NOT_INITIALIZED = 2;

    private MeetingError() {
    }
}
