// Stand-in for Play Core's AppUpdateManagerFactory (com.google.android.play.core.appupdate, in-app
// update; not served). The shrunk name a(Context) the app calls is kept as an alias.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("AppUpdateManagerFactory.create needs a Context");
        }
        return new AppUpdateManager();
    }

    /** Shrunk name of create(Context). */
    public static AppUpdateManager a(Context context) {
        return create(context);
    }
}
