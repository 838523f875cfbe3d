package com.melvenix.vadhuvarsuchak.zoom.api.model;

/**
 * Gson model of the oauth/token answer, for both the code exchange and the refresh. The field
 * names are the JSON names; the answer's other fields (token_type, expires_in, scope) are not
 * read.
 */
public class TokenResponseBody {
	String access_token;
	String refresh_token;

	public String getAccess_token() {
		return access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}
}
