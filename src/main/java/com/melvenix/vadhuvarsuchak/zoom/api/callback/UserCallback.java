/*
 * Listener handed a parsed ZoomUser, with no separate success flag.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;

public interface UserCallback {
	void onCallback(ZoomUser zoomUser);
}
