package com.melvenix.vadhuvarsuchak.zoom.api;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingItem;
import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingListResponse;
import com.melvenix.vadhuvarsuchak.zoom.api.model.TokenResponseBody;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZakToken;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.nio.charset.StandardCharsets;

import retrofit2.Call;

/**
 * Builds the APIInterface calls with their Authorization values: Basic with the app's client id
 * and secret (from the settings) for oauth/token, Bearer with the stored access token for the
 * rest. The token calls go through the OAuth client, the others through the authenticated one.
 */
public class APIService {
	private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
	private final APIInterface apiInterface;
	private final APIInterface oauthInterface;

	public APIService() {
		apiInterface = APIClient.getClient().create(APIInterface.class);
		oauthInterface = APIClient.getOAuthClient().create(APIInterface.class);
	}

	private String getBasicAuth() {
		Context context = AppController.getAppContext();
		String clientCredentials = context.getString(R.string.zoom_oauth_client_id) + ":" + context.getString(R.string.zoom_oauth_client_secret);
		return "Basic " + Base64.encodeToString(clientCredentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	private String getBearerAuth() {
		return "Bearer " + CredentialsHandler.getInstance().getToken();
	}

	/**
	 * Exchanges the code from the authorisation redirect. The redirect_uri must be the one the
	 * authorisation page was opened with, so both come from the same setting.
	 */
	public Call<TokenResponseBody> requestTokenCall(String code) {
		String redirectUri = AppController.getAppContext().getString(R.string.zoom_oauth_redirect_uri);
		return oauthInterface.requestToken(getBasicAuth(), FORM_CONTENT_TYPE, code, "authorization_code", Uri.encode(redirectUri));
	}

	public Call<TokenResponseBody> refreshTokenCall(String refreshToken) {
		return oauthInterface.refreshToken(getBasicAuth(), FORM_CONTENT_TYPE, refreshToken, "refresh_token");
	}

	public Call<ZoomUser> getUserCall() {
		return apiInterface.getUser(getBearerAuth());
	}

	public Call<ZakToken> getZakCall() {
		return apiInterface.getZak(getBearerAuth(), "zak");
	}

	public Call<MeetingListResponse> listMeetingsCall() {
		return apiInterface.listMeetings(getBearerAuth(), "scheduled");
	}

	public Call<MeetingItem> getMeetingCall(Long meetingId) {
		return apiInterface.getMeeting(getBearerAuth(), String.valueOf(meetingId));
	}
}
