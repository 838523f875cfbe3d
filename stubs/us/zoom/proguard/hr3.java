// Stand-in for the meeting SDK's context session manager (shrunk hr3): an activity registers a
// session of one type in onCreate, and the manager follows that activity's lifecycle (created,
// started, resumed, paused, stopped, state saved/restored, result) until it is destroyed.
package us.zoom.proguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class hr3 {
    /** One activity's session: its type, owner, lifecycle state and last saved state. */
    public static class Session {
        public final ZmContextGroupSessionType type;
        public final xu5 owner;
        public String state = "created";
        public Bundle savedState;
        public int lastRequestCode = -1;
        public int lastResultCode;

        Session(ZmContextGroupSessionType type, xu5 owner) {
            this.type = type;
            this.owner = owner;
        }
    }

    private static final hr3 INSTANCE = new hr3();

    private final Map<Activity, Session> sessions = new ConcurrentHashMap<>();

    public static hr3 a() {
        return INSTANCE;
    }

    public Session get(Activity activity) {
        return sessions.get(activity);
    }

    public void a(Activity activity, ZmContextGroupSessionType type, xu5 owner) {
        sessions.put(activity, new Session(type, owner));
    }

    public void a(Activity activity, int requestCode, int resultCode, Intent data) {
        Session session = sessions.get(activity);
        if (session != null) {
            session.lastRequestCode = requestCode;
            session.lastResultCode = resultCode;
        }
    }

    public void a(Activity activity) {
        sessions.remove(activity);
    }

    public void a(Activity activity, Bundle savedState) {
        Session session = sessions.get(activity);
        if (session != null && savedState != null) {
            session.savedState = savedState;
        }
    }

    public void b(Activity activity, Bundle outState) {
        Session session = sessions.get(activity);
        if (session != null) {
            session.savedState = outState;
        }
    }

    public void c(Activity activity) {
        setState(activity, "stopped");
    }

    public void d(Activity activity) {
        setState(activity, "resumed");
    }

    public void e(Activity activity) {
        setState(activity, "started");
    }

    public void f(Activity activity) {
        setState(activity, "paused");
    }

    private void setState(Activity activity, String state) {
        Session session = sessions.get(activity);
        if (session != null) {
            session.state = state;
        }
    }
}
