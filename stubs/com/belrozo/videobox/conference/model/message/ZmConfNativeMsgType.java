// Stand-in for the meeting SDK's native conference message types.
package com.belrozo.videobox.conference.model.message;

public enum ZmConfNativeMsgType {
    RAISE_HAND_INDEX_ARRAY_CHANGED
}
