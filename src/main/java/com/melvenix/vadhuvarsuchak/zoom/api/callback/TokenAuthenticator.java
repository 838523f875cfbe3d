/*
 * OkHttp calls authenticate after a 401 response; it fetches a new token pair synchronously,
 * stores it in CredentialsHandler and returns the original request rebuilt with the new bearer
 * token, or null to stop retrying.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

import com.melvenix.vadhuvarsuchak.zoom.api.APIService;
import com.melvenix.vadhuvarsuchak.zoom.api.model.TokenResponseBody;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {
	@Override
	public Request authenticate(Route route, Response response) throws IOException {
		APIService service = new APIService();
		CredentialsHandler credentialsHandler = CredentialsHandler.getInstance();

		retrofit2.Response<TokenResponseBody> refreshTokenResponse = service.refreshTokenCall(credentialsHandler.getRefreshToken()).execute();

		if (refreshTokenResponse.body() != null && refreshTokenResponse.isSuccessful()) {
			// Both tokens are stored before the retry, so later requests and later refreshes use
			// the new pair.
			credentialsHandler.setToken(refreshTokenResponse.body().getAccess_token(), refreshTokenResponse.body().getRefresh_token());
			// header replaces any existing Authorization value instead of adding a second one.
			return response.request().newBuilder().header("Authorization", "Bearer " + refreshTokenResponse.body().getAccess_token()).build();
		}
		return null; // Refresh failed: give up, so the caller sees the 401
	}
}
