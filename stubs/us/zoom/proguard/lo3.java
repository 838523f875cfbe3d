// Stand-in for the meeting SDK's native message key (shrunk lo3): the conference instance type
// and the message type.
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;

public class lo3 {
    public final int confInstType;
    public final ZmConfNativeMsgType type;

    public lo3(int confInstType, ZmConfNativeMsgType type) {
        this.confInstType = confInstType;
        this.type = type;
    }
}
