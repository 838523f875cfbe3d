// Stand-in for Play Core's InstallStateUpdatedListener (com.google.android.play.core.install,
// in-app update; not served).
package com.google.android.play.core.install;

/** Hears each change of an update's install status, once registered with an AppUpdateManager. */
public interface InstallStateUpdatedListener {

    void onStateUpdate(InstallState state);
}
