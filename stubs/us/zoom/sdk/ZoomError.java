// Stand-in for the meeting SDK's ZoomError (us.zoom.sdk, not served): result codes of
// ZoomSDK.initialize, reported through ZoomSDKInitializeListener.
package us.zoom.sdk;

public final class ZoomError {

    public static final int ZOOM_ERROR_SUCCESS = 0;
    /** A Context or the init params were missing. */
    public static final int ZOOM_ERROR_INVALID_ARGUMENTS = 1;
    /** The JWT in the init params is not a readable token. */
    public static final int ZOOM_ERROR_AUTH_TOKEN_INVALID = 2;
    /** The JWT in the init params is past its expiry ("exp"). */
    public static final int ZOOM_ERROR_AUTH_TOKEN_EXPIRED = 3;

    private ZoomError() {
    }
}
