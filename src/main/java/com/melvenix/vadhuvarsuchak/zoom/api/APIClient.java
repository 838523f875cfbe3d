package com.melvenix.vadhuvarsuchak.zoom.api;

import com.melvenix.vadhuvarsuchak.zoom.api.callback.TokenAuthenticator;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public final class APIClient {
	private static Retrofit retrofit;
	/**
	 * The trailing slash lets Retrofit resolve the relative endpoint paths beneath this base.
	 */
	public static final String BASE_URL = "https://zoom.us/";

	/**
	 * Builds a new OkHttpClient and Retrofit on every call and overwrites the static field, so no
	 * caller receives an earlier instance.
	 */
	public static Retrofit getClient() {
		OkHttpClient httpClient = new OkHttpClient.Builder()
				.d(3, TimeUnit.SECONDS)
				.I(3, TimeUnit.SECONDS)
				.c(3, TimeUnit.SECONDS)
				.a(new TokenAuthenticator())
				.build();
		retrofit = new Retrofit.Builder()
				.baseUrl(BASE_URL)
				.addConverterFactory(GsonConverterFactory.create())
				.client(httpClient)
				.build();
		return retrofit;
	}
}
