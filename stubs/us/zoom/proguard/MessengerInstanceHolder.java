// Stand-in for the meeting SDK's messenger holder: the chat messenger, or null while no chat
// account is signed in (set with setZoomMessenger).
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class MessengerInstanceHolder {
    private static final MessengerInstanceHolder INSTANCE = new MessengerInstanceHolder();

    private volatile ZoomMessenger zoomMessenger;

    public static MessengerInstanceHolder getInstance() {
        return INSTANCE;
    }

    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public void setZoomMessenger(ZoomMessenger messenger) {
        zoomMessenger = messenger;
    }
}
