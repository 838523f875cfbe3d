package com.melvenix.vadhuvarsuchak.zoom.api.model;

/**
 * Gson model of the v2/users/me/token answer: {"token": "..."}.
 */
public class ZakToken {
	String token;

	public String getToken() {
		return token;
	}
}
