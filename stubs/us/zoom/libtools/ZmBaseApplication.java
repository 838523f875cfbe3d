// Stand-in for the meeting SDK's base application: a() is the running application's context.
package us.zoom.libtools;

import android.content.Context;

public class ZmBaseApplication {
    private static Context context;

    /** The application context, taken from the running process on first use. */
    public static synchronized Context a() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = app == null ? null : ((Context) app).getApplicationContext();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running application", e);
            }
        }
        return context;
    }
}
