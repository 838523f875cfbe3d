// Stand-in for the meeting SDK's service lookup (shrunk wg3): a() is the registry, a(Class) the
// registered implementation of a service interface, or null when none is registered. Services
// register through r56.a (their init).
package us.zoom.proguard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class wg3 {
    private static final wg3 INSTANCE = new wg3();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static wg3 a() {
        return INSTANCE;
    }

    public <T> T a(Class<T> type) {
        return type.cast(services.get(type));
    }

    void register(Object service) {
        for (Class<?> type = service.getClass(); type != null; type = type.getSuperclass()) {
            for (Class<?> itf : type.getInterfaces()) {
                services.put(itf, service);
            }
        }
    }
}
