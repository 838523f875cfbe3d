/*
 * Listener told only whether the call succeeded, as one boolean.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface UpdateCallback {
	void onCallback(boolean result);
}
