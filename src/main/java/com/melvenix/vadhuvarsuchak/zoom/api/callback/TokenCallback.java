/*
 * Listener receiving an access token and a refresh token as strings.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface TokenCallback {
	void onCallback(String accessToken, String refreshToken);
}
