package app.core;

/**
 * One row of a meeting list: the partner's profile values and the meeting's time, before the
 * rows are sorted by time and copied into the adapter's lists. timing is the ddMMHHmm slot key,
 * so rows sort by it as an integer. meetingId is null for a physical meeting.
 */
public class MeetingRow {
    public String profileId;
    public String name;
    public String details;
    public String qualification;
    public String timing;
    public String profileReference;
    public String meetingId;
    public String city;
    public String imageUrl;
    public String maritalStatus;

    public MeetingRow(String profileId, String name, String details, String qualification,
                      String timing, String profileReference, String meetingId, String city,
                      String imageUrl, String maritalStatus) {
        this.profileId = profileId;
        this.name = name;
        this.details = details;
        this.qualification = qualification;
        this.timing = timing;
        this.profileReference = profileReference;
        this.meetingId = meetingId;
        this.city = city;
        this.imageUrl = imageUrl;
        this.maritalStatus = maritalStatus;
    }
}
