/*
 * Holds one meeting record for ZoomCoordinatorActivity, which gets instances from
 * h(ZoomMeetingObject.class) on snapshots and passes whole instances to D. Each public field
 * carries an l_2 annotation naming a key spelled the same as the field. These keys match child
 * names the activity also uses directly, such as zoom_meeting_timing, meeting_status and
 * meeting_coordinator. The getters and setters only read and write those fields, with no checks,
 * so any field may be null.
 */
package com.melvenix.vadhuvarsuchak.zoom;

import eh.l_2;

public class ZoomMeetingObject {
    /**
     * After passing the object to D, the activity sets this child to the PREF_USER_NAME
     * preference, or to "admin" when that is unset.
     */
    @l_2("meeting_coordinator")
    public String meeting_coordinator;
    @l_2("meeting_feedback")
    public String meeting_feedback;
    @l_2("meeting_finished")
    public String meeting_finished;
    @l_2("meeting_host")
    public String meeting_host;
    @l_2("meeting_participant")
    public String meeting_participant;
    /**
     * The only value the activity assigns is "assigned", set as a child under the meeting's result
     * node.
     */
    @l_2("meeting_status")
    public String meeting_status;
    @l_2("meeting_topic")
    public String meeting_topic;
    /**
     * This id is the node key under both data paths, the value saved as
     * PREF_CURRENT_ZOOM_MEETING_ID, and the value compared when the activity skips meetings
     * already in the result data.
     */
    @l_2("zoom_meeting_id")
    public String zoom_meeting_id;
    @l_2("zoom_meeting_password")
    public String zoom_meeting_password;
    /**
     * This key is the one passed to l in every query the activity builds.
     */
    @l_2("zoom_meeting_timing")
    public String zoom_meeting_timing;

    public String getMeeting_coordinator() {
        return meeting_coordinator;
    }

    public String getMeeting_feedback() {
        return meeting_feedback;
    }

    public String getMeeting_finished() {
        return meeting_finished;
    }

    public String getMeeting_host() {
        return meeting_host;
    }

    public String getMeeting_participant() {
        return meeting_participant;
    }

    public String getMeeting_status() {
        return meeting_status;
    }

    public String getMeeting_topic() {
        return meeting_topic;
    }

    public String getZoom_meeting_id() {
        return zoom_meeting_id;
    }

    public String getZoom_meeting_password() {
        return zoom_meeting_password;
    }

    public String getZoom_meeting_timing() {
        return zoom_meeting_timing;
    }

    public void setMeeting_coordinator(String meeting_coordinator) {
        this.meeting_coordinator = meeting_coordinator;
    }

    public void setMeeting_feedback(String meeting_feedback) {
        this.meeting_feedback = meeting_feedback;
    }

    public void setMeeting_finished(String meeting_finished) {
        this.meeting_finished = meeting_finished;
    }

    public void setMeeting_host(String meeting_host) {
        this.meeting_host = meeting_host;
    }

    public void setMeeting_participant(String meeting_participant) {
        this.meeting_participant = meeting_participant;
    }

    public void setMeeting_status(String meeting_status) {
        this.meeting_status = meeting_status;
    }

    public void setMeeting_topic(String meeting_topic) {
        this.meeting_topic = meeting_topic;
    }

    public void setZoom_meeting_id(String zoom_meeting_id) {
        this.zoom_meeting_id = zoom_meeting_id;
    }

    public void setZoom_meeting_password(String zoom_meeting_password) {
        this.zoom_meeting_password = zoom_meeting_password;
    }

    public void setZoom_meeting_timing(String zoom_meeting_timing) {
        this.zoom_meeting_timing = zoom_meeting_timing;
    }
}
