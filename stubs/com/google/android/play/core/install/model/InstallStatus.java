// Stand-in for Play Core's InstallStatus (com.google.android.play.core.install.model, in-app
// update; not served).
package com.google.android.play.core.install.model;

/** Where an update's download and install stands. */
public final class InstallStatus {

    public static final int UNKNOWN = 0;
    public static final int INSTALLED = 4;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
