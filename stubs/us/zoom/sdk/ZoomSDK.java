// Stand-in for the meeting SDK's entry point ZoomSDK (us.zoom.sdk, not served). initialize checks
// the app's JWT (readable, not expired) and reports the result code through the listener on the
// main looper; when the token's "exp" passes it reports onZoomAuthIdentityExpired and is no longer
// initialized. It offers no user login, so tryAutoLoginZoom finds no saved login. Nothing is
// rendered.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ZoomSDK {

    private static final String TAG = "ZoomSDK";

    private static ZoomSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean initialized = false;
    private volatile ZoomSDKInitParams initParams;
    private MeetingService meetingService;
    private Runnable expiryTask;

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** No user login is offered by this stand-in, so no user is ever logged in. */
    public boolean isLoggedIn() {
        return false;
    }

    /** Resumes a saved login. There is none here, since this stand-in offers no login. */
    public int tryAutoLoginZoom() {
        if (!initialized) {
            return ZoomApiError.ZOOM_API_ERROR_SDK_NOT_INITIALIZED;
        }
        return ZoomApiError.ZOOM_API_ERROR_NO_SAVED_LOGIN;
    }

    /** The meeting service, or null while the SDK is not initialized. */
    public synchronized MeetingService getMeetingService() {
        if (!initialized) {
            return null;
        }
        if (meetingService == null) {
            meetingService = new MeetingService(this);
        }
        return meetingService;
    }

    /**
     * Initializes the SDK with params.jwtToken and reports one of the {@link ZoomError} codes to
     * the listener on the main looper. The token must be a JWT (three dot-separated parts, a JSON
     * payload) whose "exp", if present, is still ahead; its signature is not checked here.
     */
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        if (listener == null) {
            throw new IllegalArgumentException("ZoomSDK.initialize needs a listener");
        }
        int result;
        long expiresAtMillis = 0;
        if (context == null || params == null) {
            result = ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        } else {
            JSONObject payload = readTokenPayload(params.jwtToken);
            if (payload == null) {
                result = ZoomError.ZOOM_ERROR_AUTH_TOKEN_INVALID;
            } else {
                expiresAtMillis = payload.optLong("exp", 0) * 1000;
                result = expiresAtMillis != 0 && expiresAtMillis <= System.currentTimeMillis()
                        ? ZoomError.ZOOM_ERROR_AUTH_TOKEN_EXPIRED : ZoomError.ZOOM_ERROR_SUCCESS;
            }
        }

        synchronized (this) {
            if (expiryTask != null) {
                mainHandler.removeCallbacks(expiryTask);
                expiryTask = null;
            }
            initialized = result == ZoomError.ZOOM_ERROR_SUCCESS;
            initParams = initialized ? params : null;
            if (!initialized) {
                meetingService = null;
            } else if (expiresAtMillis != 0) {
                expiryTask = () -> expire(listener);
                mainHandler.postAtTime(expiryTask,
                        SystemClock.uptimeMillis() + (expiresAtMillis - System.currentTimeMillis()));
            }
        }
        if (params != null && params.enableLog) {
            Log.i(TAG, "initialize: result " + result + (params.domain != null ? ", domain " + params.domain : ""));
        }
        final int errorCode = result;
        mainHandler.post(() -> listener.onZoomSDKInitializeResult(errorCode, 0));
    }

    private void expire(ZoomSDKInitializeListener listener) {
        synchronized (this) {
            log("The SDK token has expired");
            initialized = false;
            initParams = null;
            meetingService = null;
            expiryTask = null;
        }
        listener.onZoomAuthIdentityExpired();
    }

    /** The JSON payload of a JWT, or null when the token is not one. */
    private static JSONObject readTokenPayload(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String[] parts = token.trim().split("\\.", -1);
        if (parts.length != 3 || parts[0].isEmpty() || parts[1].isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Logs when the SDK was initialized with enableLog. */
    void log(String message) {
        ZoomSDKInitParams params = initParams;
        if (params != null && params.enableLog) {
            Log.i(TAG, message);
        }
    }
}
