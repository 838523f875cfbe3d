/*
 * Wraps the platform app-update manager for one activity. checkForUpdate registers an
 * install-state listener, asks for update info and, when isUpdateReady accepts it, starts the
 * update flow. Install-state changes go to onInstallStateChanged, which either offers a snackbar
 * whose Install action makes the same d() call as completeUpdate, or unregisters the listener.
 * getInstance keeps one shared instance bound to the latest activity and swaps it when the
 * activity changes, and the host calls onDestroy to remove the listener.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public class AutoAppUpdateManager {

    public final AppUpdateManager appUpdateManager;
    public final InstallStateUpdatedListener installStateListener;

    private final Activity hostActivity;

    /**
     * The shared instance holds its activity, and so does the listener lambda, until getInstance
     * replaces it.
     */
    public static AutoAppUpdateManager instance;

    public AutoAppUpdateManager(Activity activity) {
        this.hostActivity = activity;
        this.appUpdateManager = AppUpdateManagerFactory.a(activity);
        this.installStateListener = createInstallStateListener(activity);
    }

    /**
     * Later calls with the same activity return the existing instance. A different activity
     * replaces it, and the previous instance's listener is unregistered.
     */
    public static synchronized AutoAppUpdateManager getInstance(Activity activity) {
        // Activities are compared by reference, so a recreated activity, even of the same class,
        // gets a fresh manager.
        if (instance == null || instance.hostActivity != activity) {
            if (instance != null) {
                instance.unregisterInstallStateListener();
            }
            instance = new AutoAppUpdateManager(activity);
        }
        return instance;
    }

    public void checkForUpdate(Activity activity) {
        // The listener is registered before the request so that states reported after the flow
        // starts reach onInstallStateChanged.
        registerInstallStateListener();

        appUpdateManager
                .c()
                .addOnSuccessListener(
                        appUpdateInfo -> startUpdateIfAvailable(activity, appUpdateInfo)
                );
    }

    public void completeUpdate() {
        if (appUpdateManager != null) {
            appUpdateManager.d();
        }
    }

    public final InstallStateUpdatedListener createInstallStateListener(Activity activity) {
        return state -> onInstallStateChanged(activity, state);
    }

    public Task<AppUpdateInfo> getAppUpdateInfoTask() {
        return appUpdateManager.c();
    }

    public final void startUpdateIfAvailable(Activity activity, AppUpdateInfo appUpdateInfo) {
        if (isUpdateReady(appUpdateInfo)) {
            startUpdateFlow(activity, appUpdateInfo);
        }
    }

    public final void onInstallStateChanged(Activity activity, InstallState state) {
        // Only 11 and 4 have effects; any other value leaves the listener registered.
        if (state.c() == 11) {
            showUpdateReadySnackbar(activity);
        } else if (state.c() == 4) {
            unregisterInstallStateListener();
        } else {
            Log.i(
                    "AutoAppUpdateManager",
                    "InstallStateUpdatedListener: state: "
                            + state.c()
            );
        }
    }

    public final void onSnackbarActionClicked(View view) {
        if (appUpdateManager != null) {
            appUpdateManager.d();
        }
    }

    public void onDestroy() {
        unregisterInstallStateListener();
    }

    public final void registerInstallStateListener() {
        if (appUpdateManager != null) {
            appUpdateManager.a(installStateListener);
        }
    }

    public final boolean isUpdateReady(AppUpdateInfo appUpdateInfo) {
        // Both checks must pass; the 1 passed to b here is the same value that startUpdateFlow
        // gives AppUpdateOptions.d.
        return appUpdateInfo.d() == 2
                && appUpdateInfo.b(1);
    }

    public final void showUpdateReadySnackbar(Activity activity) {
        // LENGTH_INDEFINITE keeps the bar on the activity's content view until Install is tapped
        // or the bar is dismissed.
        com.google.android.material.snackbar.Snackbar.make(
                        activity.findViewById(android.R.id.content),
                        "New app is ready!",
                        com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE
                )
                .setAction(
                        "Install",
                        view -> onSnackbarActionClicked(view)
                )
                .show();
    }

    public final void startUpdateFlow(Activity activity, AppUpdateInfo appUpdateInfo) {
        // Any Exception from building the options or starting the flow is logged and swallowed, so
        // it does not escape into the success listener in checkForUpdate.
        try {
            AppUpdateOptions updateOptions = AppUpdateOptions
                    .d(1)
                    .a();

            appUpdateManager.e(appUpdateInfo, activity, updateOptions);
        }
        catch (Exception exception) {
            Log.e(
                    "AutoAppUpdateManager",
                    "Error starting update flow: " + exception.getMessage()
            );
        }
    }

    /**
     * This passes the same listener object that registerInstallStateListener passed, which is why
     * the listener is built once and kept in a final field.
     */
    public final void unregisterInstallStateListener() {
        if (appUpdateManager != null) {
            appUpdateManager.b(installStateListener);
        }
    }
}
