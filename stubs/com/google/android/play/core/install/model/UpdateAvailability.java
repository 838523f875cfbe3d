// Stand-in for Play Core's UpdateAvailability (com.google.android.play.core.install.model, in-app
// update; not served).
package com.google.android.play.core.install.model;

/** Whether the store holds a newer version of the app. */
public final class UpdateAvailability {

    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private UpdateAvailability() {
    }
}
