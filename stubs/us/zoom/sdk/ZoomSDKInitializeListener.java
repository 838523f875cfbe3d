// Stand-in for the meeting SDK's ZoomSDKInitializeListener (us.zoom.sdk, not served).
package us.zoom.sdk;

/** Hears the outcome of ZoomSDK.initialize, and later that its token has expired. */
public interface ZoomSDKInitializeListener {

    /** errorCode is one of the {@link ZoomError} values; internalErrorCode is 0 here. */
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    /** The JWT the SDK was initialized with has expired: the SDK is no longer initialized. */
    void onZoomAuthIdentityExpired();
}
