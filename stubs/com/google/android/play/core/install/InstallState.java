// Stand-in for Play Core's InstallState (com.google.android.play.core.install, in-app update; not
// served). The shrunk name c() the app calls is kept as an alias.
package com.google.android.play.core.install;

/** One report of an update's progress, handed to an InstallStateUpdatedListener. */
public class InstallState {

    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    /** One of the {@link com.google.android.play.core.install.model.InstallStatus} values. */
    public int installStatus() {
        return installStatus;
    }

    /** Shrunk name of installStatus(). */
    public int c() {
        return installStatus();
    }
}
