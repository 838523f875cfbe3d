// Stand-in for the meeting SDK's service init (shrunk r56): a(service, context) registers the
// service with the lookup (wg3) once its context is known.
package us.zoom.proguard;

import android.content.Context;

public class r56 {
    public static void a(Object service, Context context) {
        if (service != null && context != null) {
            wg3.a().register(service);
        }
    }
}
