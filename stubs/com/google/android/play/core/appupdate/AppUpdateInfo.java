// Stand-in for Play Core's AppUpdateInfo (com.google.android.play.core.appupdate, in-app update;
// not served). The shrunk names d() and b(int) the app calls are kept as aliases.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/** What the store said about an update of this app. Made by AppUpdateManager only. */
public class AppUpdateInfo {

    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    /** One of the {@link UpdateAvailability} values. */
    public int updateAvailability() {
        return updateAvailability;
    }

    /** Shrunk name of updateAvailability(). */
    public int d() {
        return updateAvailability();
    }

    /** One of the {@link com.google.android.play.core.install.model.InstallStatus} values. */
    public int installStatus() {
        return installStatus;
    }

    /** An update flow of this type may start only while an update is available. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE
                && (appUpdateType == AppUpdateType.FLEXIBLE || appUpdateType == AppUpdateType.IMMEDIATE);
    }

    /** Shrunk name of isUpdateTypeAllowed(int). */
    public boolean b(int appUpdateType) {
        return isUpdateTypeAllowed(appUpdateType);
    }
}
