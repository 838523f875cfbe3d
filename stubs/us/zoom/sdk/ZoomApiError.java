// Stand-in for the meeting SDK's ZoomApiError (us.zoom.sdk, not served): result codes of ZoomSDK's
// account calls such as tryAutoLoginZoom.
package us.zoom.sdk;

public final class ZoomApiError {

    public static final int ZOOM_API_ERROR_SUCCESS = 0;
    /** ZoomSDK.initialize has not succeeded (or its token expired). */
    public static final int ZOOM_API_ERROR_SDK_NOT_INITIALIZED = 1;
    /** There is no saved login to resume. */
    public static final int ZOOM_API_ERROR_NO_SAVED_LOGIN = 2;

    private ZoomApiError() {
    }
}
