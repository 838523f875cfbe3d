// Stand-in for the meeting SDK's push strategy base: a strategy handles the pushes that carry its
// server push tag.
package com.belrozo.videobox.push.strategy;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;
import java.util.Map;

public abstract class ZMPushBaseStrategy implements Serializable {
    public abstract void execute(Context context, Map<String, String> data, RemoteMessage rm);

    public abstract String getServerPushTag();

    public boolean isNeedRecoveryToAutoLogin() {
        return false;
    }
}
