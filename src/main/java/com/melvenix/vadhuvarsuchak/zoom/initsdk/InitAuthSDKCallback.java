package com.melvenix.vadhuvarsuchak.zoom.initsdk;

import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Implemented by the screens that start the meeting SDK. InitAuthSDKHelper hands this callback to
 * the SDK, which reports the init result and a later expiry of its token here.
 */
public interface InitAuthSDKCallback extends ZoomSDKInitializeListener {
	@Override
	void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

	@Override
	void onZoomAuthIdentityExpired();
}
