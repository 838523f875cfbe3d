// Stand-in for the meeting SDK's intent actions.
package us.zoom.proguard;

public class IntentActions {
    public static final String ACTION_MEETING_CALL = "us.zoom.videomeetings.intent.action.MEETING_CALL";
}
