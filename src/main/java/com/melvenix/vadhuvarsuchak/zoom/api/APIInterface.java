/*
 * Declares the HTTP calls Retrofit builds: two oauth/token calls that obtain tokens, and v2 calls
 * for the signed-in user and their meetings. Each method returns an unexecuted Call, so the caller
 * chooses execute or enqueue, and Gson turns JSON bodies into the model classes.
 */
package com.melvenix.vadhuvarsuchak.zoom.api;

import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingItem;
import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingListResponse;
import com.melvenix.vadhuvarsuchak.zoom.api.model.TokenResponseBody;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZakToken;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;

import com.google.gson.JsonObject;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths are relative to the base URLs APIClient reads from the settings. Every call takes the full
 * Authorization header value and sends it verbatim.
 */
interface APIInterface {

	/**
	 * redirect_uri is marked encoded, so Retrofit adds it as given and the caller must pass it
	 * already percent-encoded.
	 */
	@POST("oauth/token")
	Call<TokenResponseBody> requestToken(@Header("Authorization") String auth, @Header("Content-Type") String content_type, @Query("code") String code, @Query("grant_type") String grant_type, @Query(encoded = true, value = "redirect_uri") String redirect_uri);

	/**
	 * Same path as requestToken; the grant_type value tells the server to trade a refresh token
	 * instead of a code.
	 */
	@POST("oauth/token")
	Call<TokenResponseBody> refreshToken(@Header("Authorization") String auth, @Header("Content-Type") String content_type, @Query("refresh_token") String refresh_token, @Query("grant_type") String grant_type);

	@GET("v2/users/me")
	Call<ZoomUser> getUser(@Header("Authorization") String auth);

	@GET("v2/users/me/token")
	Call<ZakToken> getZak(@Header("Authorization") String auth, @Query("type") String type);

	@GET("v2/users/me/meetings")
	Call<MeetingListResponse> listMeetings(@Header("Authorization") String auth, @Query("type") String type);

	/**
	 * The JsonObject is written out unchanged as the request body; the created meeting comes back
	 * as a MeetingItem.
	 */
	@POST("v2/users/me/meetings")
	Call<MeetingItem> scheduleMeeting(@Header("Authorization") String auth, @Body JsonObject jsonObject);

	/**
	 * meetingId is a String here, so a caller holding a Long id must convert it; Retrofit
	 * URL-encodes the path segment.
	 */
	@GET("v2/meetings/{meetingId}")
	Call<MeetingItem> getMeeting(@Header("Authorization") String auth, @Path("meetingId") String meetingId);

	@PATCH("v2/meetings/{meetingId}")
	Call<String> updateMeeting(@Header("Authorization") String auth, @Path("meetingId") String meetingId, @Body JsonObject updateInfo);

	@DELETE("v2/meetings/{meetingId}")
	Call<String> deleteMeeting(@Header("Authorization") String auth, @Path("meetingId") String meetingId);
}
