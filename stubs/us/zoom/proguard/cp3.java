// Stand-in for the meeting SDK's native message bus (shrunk cp3): c() is the bus, a(message)
// hands a message to every registered listener (b(listener) registers one).
package us.zoom.proguard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class cp3 {
    public interface Listener {
        void onMessage(ko3 message);
    }

    private static final cp3 INSTANCE = new cp3();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static cp3 c() {
        return INSTANCE;
    }

    public void a(ko3 message) {
        for (Listener listener : listeners) {
            listener.onMessage(message);
        }
    }

    public void b(Listener listener) {
        listeners.add(listener);
    }
}
