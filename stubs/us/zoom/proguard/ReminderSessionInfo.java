// Stand-in for the meeting SDK's reminder session: a chat session and the server time of its
// reminded message.
package us.zoom.proguard;

public class ReminderSessionInfo {
    private final String sessionId;
    private final long serverTime;

    public ReminderSessionInfo(String sessionId, long serverTime) {
        this.sessionId = sessionId;
        this.serverTime = serverTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getServerTime() {
        return serverTime;
    }
}
