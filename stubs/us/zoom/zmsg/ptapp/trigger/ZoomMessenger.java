// Stand-in for the meeting SDK's chat messenger: whether its connection to the chat server is
// good; it connects when connect() is called and drops on disconnect().
package us.zoom.zmsg.ptapp.trigger;

public class ZoomMessenger {
    private volatile boolean connected;

    public boolean isConnectionGood() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }
}
