// Stand-in for the meeting SDK's reminder store: the reminded chat sessions and the server time
// of each one's reminded message.
package us.zoom.proguard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReminderSessionStore {
    public static final ReminderSessionStore INSTANCE = new ReminderSessionStore();

    private final Map<String, Long> sessions = new ConcurrentHashMap<>();

    public void put(String sessionId, long serverTime) {
        sessions.put(sessionId, serverTime);
    }

    public Long get(String sessionId) {
        return sessions.get(sessionId);
    }
}
