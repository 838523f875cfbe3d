// Stand-in for the meeting SDK's JoinMeetingOptions (us.zoom.sdk, not served).
package us.zoom.sdk;

/** Screen choices for joining a meeting. */
public class JoinMeetingOptions extends MeetingOptions {

    public boolean no_audio;
}
