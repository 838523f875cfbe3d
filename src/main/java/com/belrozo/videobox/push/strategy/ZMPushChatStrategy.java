/*
 * Turns a chat push's data map into a local notification, unless a developer switch or a live
 * messenger connection ends handling first. It can rebuild the message text and sender from the
 * loc-key template and loc-args, updates the app badge, and on a zero badge without xmppmt clears
 * every notification instead. Otherwise it builds a chat notification through NotificationMgr and
 * attaches loc-args data as JSON extra data. Pushes whose msg_feature matches the reminder flag
 * and that carry a session_id record the session timestamp in ReminderSessionStore and are shown
 * as reminders; the rest are shown as chat notifications.
 */
package com.belrozo.videobox.push.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ZMFirebaseMessagingService.PushLogger;
import com.belrozo.videobox.model.NotificationMessageArgs;
import com.belrozo.videobox.util.NotificationMgr;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.proguard.AppBadgeUtils;
import us.zoom.proguard.NotificationContent;
import us.zoom.proguard.StringBuilderFactory;
import us.zoom.proguard.ZmStringUtils;
import us.zoom.proguard.MessengerInstanceHolder;
import us.zoom.proguard.ReminderSessionInfo;
import us.zoom.proguard.ReminderSessionStore;
import us.zoom.proguard.ZappLog;
import us.zoom.proguard.ReminderTextBuilder;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class ZMPushChatStrategy extends ZMPushBaseStrategy {

    private static final long serialVersionUID = 1L;

    private static final String LOG_TAG = "ZMPushChatStrategy";

    /*
     * msg_feature value that marks a reminder message.
     */
    private static final String MESSAGE_FEATURE_FLAG = "131072";

    @Override
    public void execute(final Context context, final Map<String, String> data, final RemoteMessage rm) {

        // A developer preference switch drops every chat push before any field is read, leaving
        // the badge untouched.
        if (PreferenceUtil.readBooleanValue("forceDisableGCM", false)) {
            PushLogger.error(LOG_TAG, "onReceivePushMessage, GCM is disabled forcely by devhelper. Ignore this message.");
            return;
        }

        // A messenger whose connection is good ends handling here; a Throwable from the lookup is
        // swallowed and handling continues.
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
        String msgn = data.get("msg_feature");
        String enterPriseServerId = data.get("session_id");
        String preMsgTimeStampStr = data.get("msg_timestamp");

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
        if (!ZmStringUtils.isEmptyOrNull(loc_key) && !ZmStringUtils.isEmptyOrNull(loc_args)) {
            try {
                // Only templates with a %1$@, %2$@ or %3$@ placeholder are rebuilt: loc-key
                // "%1$@:%2$@" with loc-args ["Ann","hi","x"] becomes "%s:%s" and formats to
                // "Ann:hi", since String.format ignores the extra argument; with three args and
                // the colon at index 3 neither first nor last, senderName becomes "Ann" and mbStr
                // "hi".
                final Pattern ptn = Pattern.compile("%[123][$]@");
                final Matcher matcher = ptn.matcher(loc_key);
                JSONArray jsonArray = new JSONArray(loc_args);
                // Fill the %n$@ placeholders of loc-key with the values of loc-args
                if (matcher.find()) {
                    final int size = jsonArray.length();
                    if (size > 0) {
                        // Elements go into a String array, so a non-string JSON element throws
                        // ArrayStoreException; that and malformed JSON land in the catch below,
                        // leaving mbStr and senderName as received.
                        Object[] args = new String[size];
                        for (int i = 0; i < args.length; i++) {
                            args[i] = jsonArray.get(i);
                        }
                        mbStr = String.format(loc_key.trim().replaceAll("%[123][$]@", "%s"), args);
                        // "sender:message" is split into sender name and message body
                        final int pos = mbStr.indexOf(":");
                        if (size == 3 && pos > 0 && pos < mbStr.length() - 1) {
                            senderName = mbStr.substring(0, pos);
                            mbStr = mbStr.substring(pos + 1);
                        }
                    }
                }
            } catch (Exception e) {
                PushLogger.error(LOG_TAG, e, "");
            }
        }

        // null, empty and the literal [""] all become "", so senderName is non-null for the checks
        // below.
        if (TextUtils.isEmpty(senderName) || senderName.equals("[\"\"]")) {
            senderName = "";
        }
        // For example ["Ann"] becomes Ann by dropping two characters from each end.
        if (senderName.startsWith("[\"") && senderName.endsWith("\"]")) {
            senderName = senderName.substring(2, senderName.length() - 2);
        }

        // For available-alert pushes the single loc-args entry is cut out the same way, e.g.
        // ["Ann"] gives Ann, and put into a localized string that replaces mbStr; this runs after
        // template formatting and overrides its result.
        if ("true".equals(availableAlert) && loc_args != null && loc_args.startsWith("[\"") && loc_args.endsWith("\"]")) {
            String Body = loc_args.substring(2, loc_args.length() - 2);

            Context nc = VideoBoxApplication.getNonNullSelfInstance();
            if (nc != null)
                mbStr = nc.getString(R.string.zm_mm_lbl_alert_when_available_notification_65420, Body);
        }
        // A missing or non-numeric xmppmt or badge keeps the default of 1.
        int mbId = 1;
        int badgeCount = 1;
        if (xmppMtStr != null) {
            try {
                mbId = Integer.parseInt(xmppMtStr);
            } catch (Exception e) {

            }
        }
        if (badgeStr != null) {
            try {
                badgeCount = Integer.parseInt(badgeStr);
            } catch (Exception e) {

            }
        }

        // The badge is set before the zero check, so a count of 0 is still applied; only when
        // xmppmt is also absent are all notifications removed and the push ends there.
        AppBadgeUtils.updateBadge(context, null, badgeCount);
        if (badgeCount == 0 && xmppMtStr == null) {
            NotificationMgr.removeAllNotifications(context);
            PushLogger.info(LOG_TAG, "badge from xmpp is 0, remove all notifications");
            return;
        }

        boolean isAddContact = "true".equalsIgnoreCase(addContactFlag);

        NotificationContent.Builder localNotificationContent = NotificationMgr.buildChatNotification(context, mbId, senderName, mbStr, 0,
                senderId, isAddContact);
        boolean showOther = msgn != null && msgn.equalsIgnoreCase(MESSAGE_FEATURE_FLAG);

        ArrayList<String> list = null;
        NotificationMessageArgs args = null;
        // loc-args is parsed again apart from the template step: list holds loc-key followed by
        // each argument for the reminder text, and args records senderid as session id, the
        // argument at index 1 as session name, and channel_option or "0"; if parsing fails here
        // both stay null.
        try {
            JSONArray jsonArray = new JSONArray(loc_args);
            list = new ArrayList<String>(jsonArray.length() + 1);
            list.add(loc_key);
            args = new NotificationMessageArgs();
            args.setSessionID(senderId);
            for (int i = 0; i < jsonArray.length(); i++) {
                String arg = jsonArray.getString(i);
                list.add(arg);
                if (i == 1) {
                    args.setSessionName(arg);
                }
            }
            if (enterChannelOption != null) {
                args.setChanneloption(enterChannelOption);
            } else {
                args.setChanneloption("0");
            }
        } catch (Exception e) {
            ZappLog.error(LOG_TAG, e.getMessage());
        }
        long preMsgTimeStamp = 0;
        if (showOther) {
            if (preMsgTimeStampStr != null) {
                try {
                    // Reminder pushes with a msg_timestamp get the reminder title and, when the
                    // builder returns non-empty text, reminder content built from list; the
                    // timestamp is parsed after these, so a non-numeric value keeps the new text
                    // but leaves preMsgTimeStamp at 0.
                    if (localNotificationContent != null) {
                        localNotificationContent.setTitle(context.getString(R.string.zm_mm_notification_reminder_285622));
                        String replyText = ReminderTextBuilder.build(list, null, context);
                        if (!TextUtils.isEmpty(replyText)) {
                            localNotificationContent.setContent(replyText);
                        }
                    }
                    preMsgTimeStamp = Long.parseLong(preMsgTimeStampStr);
                } catch (Exception e) {
                    ZappLog.error(LOG_TAG, e.getMessage());
                }
            }
        }
        // Gson writes a null args as the string "null".
        if (localNotificationContent != null)
            localNotificationContent.setExtraData(new Gson().toJson(args));

        if (localNotificationContent != null) {
            PushLogger.info(LOG_TAG, StringBuilderFactory.create("notification contents=").append(localNotificationContent.getContents()).toString());

            // Reminder messages are shown through the reminder session
            if (showOther && enterPriseServerId != null) {
                // The session id and timestamp are stored before the reminder is shown; a reminder
                // flag without session_id falls through to the ordinary chat notification.
                ReminderSessionStore.INSTANCE.put(enterPriseServerId, preMsgTimeStamp);
                NotificationMgr.showReminderNotification(context, true, 0, senderId, localNotificationContent,
                        new ReminderSessionInfo(enterPriseServerId, preMsgTimeStamp));
            } else {
                NotificationMgr.showChatNotification(context, true, 0, null, senderId, rm.X1(),
                        serverTS, localNotificationContent, "true".equalsIgnoreCase(addContactFlag));
            }
            PushLogger.info(LOG_TAG, String.format("send notification success, sessionID:%s msgBody:%s", senderId, mbStr));
        }

    }

    @Override
    public String getServerPushTag() {
        return "";
    }
}
