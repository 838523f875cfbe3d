// Stand-in for the meeting SDK's meeting service interface (module api).
package us.zoom.module.api.meeting;

public interface IZmMeetingService {
    boolean isMultitaskEnabled();
}
