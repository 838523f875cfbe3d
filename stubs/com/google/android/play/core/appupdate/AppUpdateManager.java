// Stand-in for Play Core's AppUpdateManager (com.google.android.play.core.appupdate, in-app update;
// not served). No app store stands behind it: it always answers "no update" (UPDATE_NOT_AVAILABLE),
// so no update flow starts and nothing is ever downloaded. The shrunk names a, b, c, d, e the app
// calls are kept as aliases.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AppUpdateManager {

    private final Set<InstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();

    AppUpdateManager() {
    }

    /** Asks the store about a newer version; the answer here is always "no update". */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN));
    }

    /** Shrunk name of getAppUpdateInfo(). */
    public Task<AppUpdateInfo> c() {
        return getAppUpdateInfo();
    }

    /**
     * Would start the update flow the options name. No store stands behind this manager and the
     * info it hands out allows no update type, so the Task fails with an InstallException.
     */
    public Task<Integer> startUpdateFlow(AppUpdateInfo appUpdateInfo, Activity activity, AppUpdateOptions options) {
        return Tasks.forException(new InstallException("Update type " + options.appUpdateType()
                + " is not allowed: update availability " + appUpdateInfo.updateAvailability()));
    }

    /** Shrunk name of startUpdateFlow(AppUpdateInfo, Activity, AppUpdateOptions). */
    public Task<Integer> e(AppUpdateInfo appUpdateInfo, Activity activity, AppUpdateOptions options) {
        return startUpdateFlow(appUpdateInfo, activity, options);
    }

    /** Installs a downloaded update. None is ever downloaded here, so the Task fails. */
    public Task<Void> completeUpdate() {
        return Tasks.forException(new InstallException("No downloaded update to install"));
    }

    /** Shrunk name of completeUpdate(). */
    public Task<Void> d() {
        return completeUpdate();
    }

    /** The listener hears install status changes until unregistered; none occur here. */
    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    /** Shrunk name of registerListener(InstallStateUpdatedListener). */
    public void a(InstallStateUpdatedListener listener) {
        registerListener(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Shrunk name of unregisterListener(InstallStateUpdatedListener). */
    public void b(InstallStateUpdatedListener listener) {
        unregisterListener(listener);
    }
}
