/*
 * Builds JoinMeetingOptions from one shared StartMeetingOptions template held in a static field.
 * fillMeetingOption copies the template's title bar, toolbar, phone, audio-disconnect, share,
 * video, invite, view and message settings onto the options it is given, and getJoinMeetingOptions
 * adds no_audio on top. The template is created with its defaults and nothing here changes it, so
 * each call returns a new object carrying those same values.
 */
package com.melvenix.vadhuvarsuchak.zoom;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.StartMeetingOptions;

public class ZoomMeetingUISettingHelper {
    private static StartMeetingOptions meetingOptions = new StartMeetingOptions();

    /**
     * Returns the same object it was given, so getJoinMeetingOptions can ignore the return value.
     * no_audio is not copied here but is set only by the caller.
     */
    private static MeetingOptions fillMeetingOption(MeetingOptions option) {
        option.no_driving_mode = meetingOptions.no_driving_mode;
        option.no_invite = meetingOptions.no_invite;
        option.no_meeting_end_message = meetingOptions.no_meeting_end_message;
        option.no_titlebar = meetingOptions.no_titlebar;
        option.no_bottom_toolbar = meetingOptions.no_bottom_toolbar;
        option.no_dial_in_via_phone = meetingOptions.no_dial_in_via_phone;
        option.no_dial_out_to_phone = meetingOptions.no_dial_out_to_phone;
        option.no_disconnect_audio = meetingOptions.no_disconnect_audio;
        option.no_share = meetingOptions.no_share;
        option.invite_options = meetingOptions.invite_options;
        option.no_video = meetingOptions.no_video;
        option.meeting_views_options = meetingOptions.meeting_views_options;
        option.no_meeting_error_message = meetingOptions.no_meeting_error_message;
        return option;
    }

    public static JoinMeetingOptions getJoinMeetingOptions() {
        JoinMeetingOptions option = new JoinMeetingOptions();
        fillMeetingOption(option);
        option.no_audio = meetingOptions.no_audio;
        return option;
    }
}
