// Stand-in for Play Core's InstallException (com.google.android.play.core.install, in-app update;
// not served).
package com.google.android.play.core.install;

/** Fails an update Task: the update could not be started or completed. */
public class InstallException extends Exception {

    public InstallException(String message) {
        super(message);
    }
}
