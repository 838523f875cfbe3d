// Stand-in for the meeting SDK's notification types.
package us.zoom.business.notification;

public enum NotificationType {
    MEETING_CALL_NOTIFICATION
}
