// Stand-in for the meeting SDK's universal UI sink interface: a sink is initialized before the
// native side calls it and uninitialized after.
package com.belrozo.videobox.conference.jni.universalui.sinks;

public interface IZmUniversalUISink {
    void initialize();

    void unInitialize();
}
