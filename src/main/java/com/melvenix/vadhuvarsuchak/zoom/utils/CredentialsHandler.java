package com.melvenix.vadhuvarsuchak.zoom.utils;

import android.content.Context;

import com.melvenix.vadhuvarsuchak.util.AppController;

import app.util.PreferenceStore;

/**
 * Holds the linked meeting account's tokens for the whole app. They are kept in the app's
 * preferences, so a link lasts across starts. A null access token means no account is linked.
 */
public class CredentialsHandler {
	private static final String PREF_ACCESS_TOKEN = "PREF_ZOOM_ACCESS_TOKEN";
	private static final String PREF_REFRESH_TOKEN = "PREF_ZOOM_REFRESH_TOKEN";
	private static final String PREF_ZAK = "PREF_ZOOM_ZAK";

	private static CredentialsHandler instance;
	private final PreferenceStore prefs = new PreferenceStore();
	private Context context;

	public static synchronized CredentialsHandler getInstance() {
		if (instance == null) {
			instance = new CredentialsHandler();
		}
		return instance;
	}

	/**
	 * Only the application context is kept, since this instance lives as long as the process.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Until init is called (for example on the authenticator's thread after a restart), the
	 * application's own context is used.
	 */
	private Context getContext() {
		return context != null ? context : AppController.getAppContext();
	}

	public String getToken() {
		return prefs.getString2(getContext(), PREF_ACCESS_TOKEN, null);
	}

	public String getRefreshToken() {
		return prefs.getString2(getContext(), PREF_REFRESH_TOKEN, null);
	}

	/**
	 * Stores both tokens together. Passing null removes a stored value, so (null, null) unlinks
	 * the account.
	 */
	public void setToken(String accessToken, String refreshToken) {
		prefs.putString(getContext(), PREF_ACCESS_TOKEN, accessToken);
		prefs.putString(getContext(), PREF_REFRESH_TOKEN, refreshToken);
	}

	public String getZak() {
		return prefs.getString2(getContext(), PREF_ZAK, null);
	}

	public void setZak(String zak) {
		prefs.putString(getContext(), PREF_ZAK, zak);
	}
}
