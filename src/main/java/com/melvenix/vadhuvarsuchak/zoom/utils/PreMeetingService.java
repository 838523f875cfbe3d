/*
 * Turns each APIService call into an enqueued request and reduces its two failure paths to the
 * callback's failure form: a refused response (non-2xx, or 2xx with no body) and a transport
 * failure. Both are logged under TAG. Retrofit runs exactly one of onResponse or onFailure, so
 * every request gives one callback. Each call's Authorization header is built when the method
 * runs, from the token CredentialsHandler holds at that moment. The service keeps no state of its
 * own besides apiService and stores nothing it receives; requestToken's caller must save the
 * tokens itself.
 */
package com.melvenix.vadhuvarsuchak.zoom.utils;

import android.util.Log;

import com.melvenix.vadhuvarsuchak.zoom.api.APIService;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.MeetingCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.MeetingListCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.TokenCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.UserCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.ZakCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.model.Meeting;
import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingItem;
import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingListResponse;
import com.melvenix.vadhuvarsuchak.zoom.api.model.TokenResponseBody;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZakToken;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asynchronous front of the meeting REST API. Each request is queued on Retrofit and its result
 * is handed to the callback on the main thread.
 */
public class PreMeetingService {
	/**
	 * Log tag for refusals, which log the HTTP status, and for failures, which log the throwable's
	 * message.
	 */
	private static final String TAG = "PreMeetingService";
	private final APIService apiService;

	/**
	 * Each PreMeetingService builds its own APIService, and with it its own pair of Retrofit
	 * interfaces.
	 */
	public PreMeetingService() {
		apiService = new APIService();
	}

	/**
	 * Exchanges an authorisation code for a token pair. Both tokens are null when the exchange
	 * fails.
	 */
	public void requestToken(String code, final TokenCallback callback) {
		apiService.requestTokenCall(code).enqueue(new Callback<TokenResponseBody>() {
			@Override
			public void onResponse(Call<TokenResponseBody> call, Response<TokenResponseBody> response) {
				// A 2xx answer whose body did not parse to an object counts as a refusal, not a
				// success.
				if (response.isSuccessful() && response.body() != null) {
					callback.onCallback(response.body().getAccess_token(), response.body().getRefresh_token());
				} else {
					// Logs the status only, for example 400 or 401; the error body is not read.
					Log.d(TAG, "requestToken refused: " + response.code());
					callback.onCallback(null, null);
				}
			}

			@Override
			public void onFailure(Call<TokenResponseBody> call, Throwable t) {
				Log.d(TAG, "requestToken failed: " + t.getMessage());
				// A transport failure such as no network or a timeout gives the same (null, null)
				// as a refusal, so callers cannot tell the two apart here.
				callback.onCallback(null, null);
			}
		});
	}

	/**
	 * Delivers the ZAK, or "error" when the server refuses the stored tokens (callers then clear
	 * them), or null when the server could not be reached.
	 */
	public void requestZak(final ZakCallback callback) {
		apiService.getZakCall().enqueue(new Callback<ZakToken>() {
			@Override
			public void onResponse(Call<ZakToken> call, Response<ZakToken> response) {
				if (response.isSuccessful() && response.body() != null) {
					callback.onCallback(response.body().getToken());
				} else {
					Log.d(TAG, "requestZak refused: " + response.code());
					// The literal "error" marks that the server answered but gave no token,
					// including a 2xx without a body; this is what lets callers tell a refusal
					// from the null below.
					callback.onCallback("error");
				}
			}

			@Override
			public void onFailure(Call<ZakToken> call, Throwable t) {
				Log.d(TAG, "requestZak failed: " + t.getMessage());
				// null means no answer arrived at all, so the stored tokens may still be good.
				callback.onCallback(null);
			}
		});
	}

	/**
	 * Delivers the linked user, or null when the request fails.
	 */
	public void getUser(final UserCallback callback) {
		apiService.getUserCall().enqueue(new Callback<ZoomUser>() {
			@Override
			public void onResponse(Call<ZoomUser> call, Response<ZoomUser> response) {
				// Unlike the other methods, a refusal is passed on as null without being logged,
				// and a 2xx with an empty body also gives null.
				callback.onCallback(response.isSuccessful() ? response.body() : null);
			}

			@Override
			public void onFailure(Call<ZoomUser> call, Throwable t) {
				Log.d(TAG, "getUser failed: " + t.getMessage());
				callback.onCallback(null);
			}
		});
	}

	/**
	 * Delivers the ids of the user's scheduled meetings, in the order the server lists them.
	 */
	public void listMeeting(final MeetingListCallback callback) {
		apiService.listMeetingsCall().enqueue(new Callback<MeetingListResponse>() {
			@Override
			public void onResponse(Call<MeetingListResponse> call, Response<MeetingListResponse> response) {
				if (response.isSuccessful() && response.body() != null) {
					// A successful answer with no "meetings" array gives true and an empty list,
					// so "no meetings" (true, []) differs from failure (false, null).
					List<Long> meetingIds = new ArrayList<>();
					if (response.body().getMeetings() != null) {
						for (Meeting meeting : response.body().getMeetings()) {
							// Ids are copied in list order and duplicates are kept; the rest of
							// each Meeting is dropped.
							meetingIds.add(meeting.getId());
						}
					}
					callback.onCallback(true, meetingIds);
				} else {
					Log.d(TAG, "listMeeting refused: " + response.code());
					callback.onCallback(false, null);
				}
			}

			@Override
			public void onFailure(Call<MeetingListResponse> call, Throwable t) {
				Log.d(TAG, "listMeeting failed: " + t.getMessage());
				callback.onCallback(false, null);
			}
		});
	}

	/**
	 * Delivers (true, item) for a 2xx answer with a body and (false, null) for a refusal or a
	 * transport failure; the id goes into the request path as its decimal text.
	 */
	public void getMeetingItemByUniqueId(Long meetingId, final MeetingCallback callback) {
		apiService.getMeetingCall(meetingId).enqueue(new Callback<MeetingItem>() {
			@Override
			public void onResponse(Call<MeetingItem> call, Response<MeetingItem> response) {
				if (response.isSuccessful() && response.body() != null) {
					callback.onCallback(true, response.body());
				} else {
					Log.d(TAG, "getMeetingItemByUniqueId refused: " + response.code());
					callback.onCallback(false, null);
				}
			}

			@Override
			public void onFailure(Call<MeetingItem> call, Throwable t) {
				Log.d(TAG, "getMeetingItemByUniqueId failed: " + t.getMessage());
				callback.onCallback(false, null);
			}
		});
	}
}
