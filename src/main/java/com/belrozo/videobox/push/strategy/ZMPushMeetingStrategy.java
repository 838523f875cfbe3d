/*
 * Handles meeting-call pushes: after the same developer-switch and messenger-connection checks as
 * chat pushes, it derives a sender name and checks whether the call is still fresh. A call whose
 * time is within five minutes and whose ';'-separated body has "0" in field 4 raises an
 * incoming-call notification with an IntegrationActivity intent carrying the caption and body. A
 * fresh call with any other field 4 cancels notification 11, and a stale one is only logged.
 * isNsCommand and parseMeetingCaller both split that same body and return false or an empty name
 * in SDK mode.
 */
package com.belrozo.videobox.push.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ZMFirebaseMessagingService.PushLogger;
import com.belrozo.videobox.ZappHost;
import com.belrozo.videobox.util.NotificationMgr;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import us.zoom.business.notification.NotificationType;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.proguard.IntentActions;
import us.zoom.proguard.StatisticsLogger;
import us.zoom.proguard.CallNotificationHelper;
import us.zoom.proguard.ZmStringUtils;
import us.zoom.proguard.MessengerInstanceHolder;
import us.zoom.proguard.ZappLog;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class ZMPushMeetingStrategy extends ZMPushBaseStrategy {

    private static final long serialVersionUID = 1L;

    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms; calls whose time field is older than this are only
     * logged.
     */
    private static final long CALL_TIMEOUT_MS = 5 * 60 * 1000;

    private static final String LOG_TAG = "ZMPushMeetingStrategy";

    // The call body is a ';'-separated list; field 4 must be "0"
    private boolean isNsCommand(String context) {

        VideoBoxApplication.getNonNullSelfInstance();

        // In SDK mode no body counts as a call, so execute cancels notification 11 instead of
        // showing a call.
        if (ZappHost.isSDKMode()) return false;

        PushLogger.info(LOG_TAG, "parseNSCommond callBody==" + context);

        // String.split drops trailing empty fields, so "a;b;c;d;" yields four fields and no field
        // 4; with "a;b;c;d;0" field 4 is "0" and the result is true.
        String[] strArray = context.split(";");
        String hasPassword;
        if (strArray.length > 4) {
            hasPassword = strArray[4];
        } else {
            hasPassword = "";
        }
        return ZmStringUtils.isSameString(hasPassword, "0");
    }

    // Returns field 7 of the ';'-separated call body
    private String parseMeetingCaller(String context) {

        VideoBoxApplication.getNonNullSelfInstance();

        // SDK mode yields an empty caller name.
        if (ZappHost.isSDKMode()) return "";

        PushLogger.info(LOG_TAG, "parseMeetingCall callBody==" + context);

        String[] strArray = context.split(";");
        String hasPassword;
        // Fewer than eight fields also give an empty name, for example a body with only five
        // fields.
        if (strArray.length > 7) {
            hasPassword = strArray[7];
        } else {
            hasPassword = "";
        }
        return hasPassword;
    }

    @Override
    public void execute(final Context context, final Map<String, String> data, final RemoteMessage rm) {

        // Same gating as the chat strategy: the developer switch first, then a well-connected
        // messenger, each ending the push with only a log line.
        if (PreferenceUtil.readBooleanValue("forceDisableGCM", false)) {
            PushLogger.error(LOG_TAG, "onReceivePushMessage, GCM is disabled forcely by devhelper. Ignore this message.");
            return;
        }

        try {
            ZoomMessenger zoomMessenger = MessengerInstanceHolder.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                if (zoomMessenger.isConnectionGood()) {
                    PushLogger.info(LOG_TAG, "messenger isConnectionGood ");
                    return;
                }
            }
        } catch (Throwable t) {
        }

        String caption = data.get("caption");
        String callBody = data.get("body");
        String time = data.get("time");
        String hideContent = data.get("hidecontent");
        String xmppMtStr = data.get("xmppmt");
        String mbStr = data.get("mb");
        String senderName = data.get("sendername");
        String senderId = data.get("senderid");
        String badgeStr = data.get("badge");
        String addContactFlag = data.get("addContact");

        String loc_key = data.get("loc-key");
        String loc_args = data.get("loc-args");

        String enterChannelOption = data.get("channel_option");
        String availableAlert = data.get("available-alert");
        String serverTsStr = data.get("td");

        long serverTS = 0;
        if (serverTsStr != null) {
            try {
                serverTS = Long.parseLong(serverTsStr);
            } catch (Exception e) {
                ZappLog.error(LOG_TAG, e.getMessage());
            }
        }
        // Unlike the chat strategy, the formatted template here only supplies senderName, the text
        // before the first colon when there are three args; the formatted body itself is
        // discarded.
        if (!ZmStringUtils.isEmptyOrNull(loc_key) && !ZmStringUtils.isEmptyOrNull(loc_args)) {
            try {
                final Pattern ptn = Pattern.compile("%[123][$]@");
                final Matcher matcher = ptn.matcher(loc_key);
                JSONArray jsonArray = new JSONArray(loc_args);

                if (matcher.find()) {
                    final int size = jsonArray.length();
                    if (size > 0) {
                        Object[] args = new String[size];
                        for (int i = 0; i < args.length; i++) {
                            args[i] = jsonArray.get(i);
                        }
                        final String messageBody = String.format(loc_key.trim().replaceAll("%[123][$]@", "%s"), args);
                        final int pos = messageBody.indexOf(":");
                        if (size == 3 && pos > 0 && pos < messageBody.length() - 1) {
                            senderName = messageBody.substring(0, pos);
                        }
                    }
                }
            } catch (Exception e) {
                PushLogger.error(LOG_TAG, e, "");
            }
        }

        if (TextUtils.isEmpty(senderName) || senderName.equals("[\"\"]")) {
            senderName = "";
        }
        if (senderName.startsWith("[\"") && senderName.endsWith("\"]")) {
            senderName = senderName.substring(2, senderName.length() - 2);
        }

        // A missing or non-numeric time leaves timestamp at 0, so now minus 0 is far beyond
        // CALL_TIMEOUT_MS and the call is treated as timed out; a future time gives a negative
        // difference and counts as fresh.
        long timestamp = 0;
        try {
            if (time != null) timestamp = Long.parseLong(time);
        }
        catch (Exception e) {
        }
        if (System.currentTimeMillis() - timestamp < CALL_TIMEOUT_MS) {

            // A fresh push without a body is dropped without logging.
            if (ZmStringUtils.isEmptyOrNull(callBody)) {
                return;
            }
            if (isNsCommand(callBody)) {
                // The push's sender name is kept only when hidecontent is "1" and the name is
                // non-empty; otherwise field 7 of the body replaces it, and that may be empty.
                if (!TextUtils.equals("1", hideContent) || ZmStringUtils.isEmptyOrNull(senderName)) {
                    senderName = parseMeetingCaller(callBody);
                }

                Intent intent = new Intent(context, IntegrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(IntentActions.ACTION_MEETING_CALL);
                intent.putExtra("callCaption", caption);
                intent.putExtra("callBody", callBody);

                CallNotificationHelper.showCallNotification(context, intent, NotificationType.MEETING_CALL_NOTIFICATION.name(), senderName);

                PushLogger.info(LOG_TAG, String.format("meeting incoming callBody:%s caption:%s fromUser:%s",
                        callBody, caption, senderName));

                StatisticsLogger.log(1006,
                        String.format("meeting incoming callBody:%s caption:%s fromUser:%s",
                        callBody, caption, senderName));

            } else {
                PushLogger.info(LOG_TAG, "meeting incoming notification cancel");

                // A fresh body whose field 4 is not "0" cancels notification id 11 instead, using
                // the application instance rather than the passed context.
                NotificationMgr.cancelNotification(VideoBoxApplication.getNonNullInstance(), 11);

            }
        } else {
            PushLogger.info(LOG_TAG, String.format("receive call but TIMEOUT callBody:%s caption:%s",
                    callBody, caption));

            StatisticsLogger.log(1006,
                    String.format("receive call but TIMEOUT callBody:%s caption:%s",
                            callBody, caption));

        }
    }

    @Override
    public String getServerPushTag() {
        // The tag names the same data key that execute reads as the call body.
        return "body";
    }

    @Override
    public boolean isNeedRecoveryToAutoLogin() {
        return true;
    }

}
