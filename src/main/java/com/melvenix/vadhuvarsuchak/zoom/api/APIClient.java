package com.melvenix.vadhuvarsuchak.zoom.api;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.TokenAuthenticator;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public final class APIClient {
	private static Retrofit retrofit;

	/**
	 * The base URL comes from the zoom_api_base_url setting. Its trailing slash lets Retrofit
	 * resolve the relative endpoint paths beneath it.
	 */
	public static String getBaseUrl() {
		return AppController.getAppContext().getString(R.string.zoom_api_base_url);
	}

	/**
	 * Builds a new OkHttpClient and Retrofit on every call and overwrites the static field, so no
	 * caller receives an earlier instance.
	 */
	public static Retrofit getClient() {
		OkHttpClient httpClient = new OkHttpClient.Builder()
				.connectTimeout(3, TimeUnit.SECONDS)
				.readTimeout(3, TimeUnit.SECONDS)
				.callTimeout(3, TimeUnit.SECONDS)
				.authenticator(new TokenAuthenticator())
				.build();
		retrofit = new Retrofit.Builder()
				.baseUrl(getBaseUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.client(httpClient)
				.build();
		return retrofit;
	}

	/**
	 * The token endpoint is reached through the zoom_oauth_base_url setting and without the
	 * TokenAuthenticator, so a refused refresh is not answered with another refresh.
	 */
	public static Retrofit getOAuthClient() {
		OkHttpClient httpClient = new OkHttpClient.Builder()
				.connectTimeout(3, TimeUnit.SECONDS)
				.readTimeout(3, TimeUnit.SECONDS)
				.callTimeout(3, TimeUnit.SECONDS)
				.build();
		return new Retrofit.Builder()
				.baseUrl(AppController.getAppContext().getString(R.string.zoom_oauth_base_url))
				.addConverterFactory(GsonConverterFactory.create())
				.client(httpClient)
				.build();
	}
}
