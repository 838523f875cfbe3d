package com.melvenix.vadhuvarsuchak.zoom.initsdk;

import android.content.Context;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;

/**
 * Starts the meeting SDK with the app's JWT. The result arrives at the caller's
 * InitAuthSDKCallback.
 */
public class InitAuthSDKHelper {
	private static InitAuthSDKHelper instance;

	public static synchronized InitAuthSDKHelper getInstance() {
		if (instance == null) {
			instance = new InitAuthSDKHelper();
		}
		return instance;
	}

	/**
	 * Each call initializes the SDK again, so a newly fetched JWT replaces the one in use. The web
	 * domain comes from the zoom_web_domain setting.
	 */
	public void initSDK(Context context, InitAuthSDKCallback callback, String jwt) {
		ZoomSDKInitParams initParams = new ZoomSDKInitParams();
		initParams.jwtToken = jwt;
		initParams.domain = context.getString(R.string.zoom_web_domain);
		initParams.enableLog = true;
		ZoomSDK.getInstance().initialize(context, callback, initParams);
	}
}
