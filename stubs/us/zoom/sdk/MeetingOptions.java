// Stand-in for the meeting SDK's MeetingOptions (us.zoom.sdk, not served): the meeting screen
// choices. Nothing is rendered by this stand-in, so they are carried only.
package us.zoom.sdk;

public class MeetingOptions {

    public boolean no_driving_mode;
    public boolean no_invite;
    public boolean no_meeting_end_message;
    public boolean no_titlebar;
    public boolean no_bottom_toolbar;
    public boolean no_dial_in_via_phone;
    public boolean no_dial_out_to_phone;
    public boolean no_disconnect_audio;
    public boolean no_share;
    public boolean no_video;
    public boolean no_meeting_error_message;
    public int invite_options;
    public int meeting_views_options;
}
