// Stand-in for the meeting SDK's StartMeetingOptions (us.zoom.sdk, not served).
package us.zoom.sdk;

/** Screen choices for starting a meeting as its host. */
public class StartMeetingOptions extends MeetingOptions {

    public boolean no_audio;
}
