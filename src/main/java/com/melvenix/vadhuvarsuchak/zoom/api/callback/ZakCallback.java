/*
 * Listener handed a single token string, with no separate success flag.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface ZakCallback {
	void onCallback(String zak);
}
