/*
 * Single-method listener that hands back only a success flag.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface DeleteCallback {
	void onCallback(boolean result);
}
