// Stand-in for Play Core's AppUpdateOptions (com.google.android.play.core.appupdate, in-app
// update; not served). The shrunk names d(int) and Builder.a() the app calls are kept as aliases.
package com.google.android.play.core.appupdate;

/** Which kind of update flow to start ({@link com.google.android.play.core.install.model.AppUpdateType}). */
public class AppUpdateOptions {

    private final int appUpdateType;

    AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public int appUpdateType() {
        return appUpdateType;
    }

    public static Builder newBuilder(int appUpdateType) {
        return new Builder(appUpdateType);
    }

    /** Shrunk name of newBuilder(int). */
    public static Builder d(int appUpdateType) {
        return newBuilder(appUpdateType);
    }

    public static class Builder {

        private final int appUpdateType;

        Builder(int appUpdateType) {
            this.appUpdateType = appUpdateType;
        }

        public AppUpdateOptions build() {
            return new AppUpdateOptions(appUpdateType);
        }

        /** Shrunk name of build(). */
        public AppUpdateOptions a() {
            return build();
        }
    }
}
