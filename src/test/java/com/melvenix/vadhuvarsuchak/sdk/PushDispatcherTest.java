package com.melvenix.vadhuvarsuchak.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.belrozo.videobox.push.PushDispatcher;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import us.zoom.sdk.ZoomSDK;

/** Issue 16: the push dispatcher hands chat and meeting pushes to their strategies, which post notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {

    @Test
    public void chatPushPostsAChatNotificationAndMeetingPushAnIncomingCall() throws Exception {
        // a fresh process: no meeting SDK initialized by an earlier test (in SDK mode no call rings)
        Field sdk = ZoomSDK.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // no group's tag: the chat strategy handles it by default
        Map<String, String> chat = Map.of("sendername", "[\"Ann\"]", "mb", "hello", "xmppmt", "7");
        PushDispatcher.getInstance().dispatch(app, chat, new RemoteMessage(new Bundle()));
        Notification posted = shadowOf(manager).getNotification(1007);
        assertEquals("Ann", shadowOf(posted).getContentTitle().toString());
        assertEquals("hello", shadowOf(posted).getContentText().toString());

        // "body" is the meeting strategy's tag; field 4 "0" marks a call, field 7 names the caller
        Map<String, String> call = Map.of("body", "a;b;c;d;0;f;g;Ravi", "caption", "Meeting",
                "time", String.valueOf(System.currentTimeMillis()));
        PushDispatcher.getInstance().dispatch(app, call, new RemoteMessage(new Bundle()));
        Notification ringing = shadowOf(manager).getNotification(11);
        assertEquals("Ravi", shadowOf(ringing).getContentTitle().toString());
        assertEquals(2, shadowOf(manager).size());
    }
}
