// Stand-in for Play Core's AppUpdateType (com.google.android.play.core.install.model, in-app
// update; not served).
package com.google.android.play.core.install.model;

/** How an update is offered: in the background (FLEXIBLE) or blocking the app (IMMEDIATE). */
public final class AppUpdateType {

    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
