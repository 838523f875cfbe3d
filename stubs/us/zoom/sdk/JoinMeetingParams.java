// Stand-in for the meeting SDK's JoinMeetingParams (us.zoom.sdk, not served).
package us.zoom.sdk;

/** Which meeting to join, and as whom. */
public class JoinMeetingParams {

    public String displayName;
    /** The meeting number: digits, spaces allowed. */
    public String meetingNo;
    public String password;
}
