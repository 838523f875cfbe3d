/*
 * Runs as a sticky background service that copies the meeting records under the stored book id
 * into local tables and posts notifications for new ones. onCreate builds the references and
 * registers three p_2 listeners, and the day listener's callback registers a fourth for default
 * timings; onDestroy removes each one through the same call chain used to register it. Meeting
 * snapshots are split by child key into handlers that insert each new candidate id into a named
 * table and, for received requests, declines and acceptances, post a notification. The timing
 * listener writes any default time not yet in meetingDays, and profile snapshots are stored as
 * contact rows.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.core.ContactDbWriter;
import app.core.NotificationHelper;
import app.config.MasterDbHelper;
import app.model.ContactInfo;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import eh.b_2;
import eh.c_2;
import eh.d_2;
import eh.g_2;
import eh.m_2;
import eh.p_2;

import java.util.ArrayList;
import java.util.List;

public class MyMeetingSchedulerService extends Service {
    /**
     * Falls back to "ERROR" when no book id is stored, so the references are then built under that
     * literal key rather than left null.
     */
    public String                       _bookId = "ERROR";
    public d_2                          meetingsRef;
    public d_2                          profilesRef;
    public g_2                          dbRoot;
    public p_2                          defaultTimingListener;
    private p_2                         meetingDataListener;
    private p_2                         meetingDaysListener;
    private p_2                         profilesListener;
    /**
     * Holds the e() keys of the day node's children; cleared and refilled on each day update and
     * read by addNewMeetingTimes to skip times already present.
     */
    public List<String>                 meetingDays;
    public PreferenceStore              sessionPrefs;

    @Override public IBinder onBind(Intent intent) { return null; }

    /**
     * Each removal is guarded because setup may not have run or finished; the day listener is
     * removed through meetingsRef.w(AppConstants.day), matching where listenMeetingDays registered
     * it.
     */
    @Override public void onDestroy() {
        if (meetingsRef != null) {
            if (meetingDataListener != null) meetingsRef.m().n(meetingDataListener);
            if (meetingDaysListener != null) meetingsRef.w(AppConstants.day).m().n(meetingDaysListener);
        }
        if (profilesRef != null && profilesListener != null) profilesRef.m().n(profilesListener);
        if (dbRoot != null && defaultTimingListener != null)
            dbRoot.g(AppConstants.meetingTimings).m().n(defaultTimingListener);
        super.onDestroy();
    }

    @Override public void onCreate() {
        super.onCreate();
        initServices();
        startListeners();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("MyMeetingScheduler", "MyMeetingSchedulerService onStartCommand called");
        // onCreate has normally initialized already, so setup runs again only while dbRoot is
        // still null, which avoids a second set of listeners on every start command.
        if (dbRoot == null) {
            initServices();
            startListeners();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and this method again.
        return START_STICKY;
    }

    public final void initServices() {
        // The native library is loaded before sessionPrefs and dbRoot are set.
        System.loadLibrary("sqlcipher");
        sessionPrefs = new PreferenceStore();
        dbRoot = g_2.c();
        // loadBookId reads sessionPrefs, so sessionPrefs must be set first; initRefs then needs
        // both dbRoot and _bookId.
        _bookId = loadBookId();
        initRefs();
        meetingDays = new ArrayList<>();
    }

    public final String loadBookId() {
        // The stored id is read only when the prefUserWithBookId flag is true; otherwise, or if
        // the string is absent, the result is "ERROR".
        if (sessionPrefs.getBoolean2(getApplicationContext(),
                PreferenceStore.prefUserWithBookId, false)) {
            return sessionPrefs.getString2(getApplicationContext(),
                    "PREF_USER_BOOKID", "ERROR");
        }
        return "ERROR";
    }

    public final void initRefs() {
        meetingsRef = dbRoot.g(AppConstants.meetings).w(_bookId);
        profilesRef = dbRoot.g(AppConstants.candidateDetailedProfileViewed).w(_bookId);
    }

    public final void startListeners() {
        listenMeetingData();
        listenDetailedProfiles();
        // The day listener is registered last, and its callback is what registers the timing
        // listener, so no timing listener exists until the first day update arrives.
        listenMeetingDays();
    }

    public final void listenMeetingData() {
        meetingsRef.m().d(meetingDataListener = new p_2() {
            @Override
            public void onDataChange(b_2 snap) {
                // Process the meeting tree off the main thread, one snapshot at a time
                // (dispatchChildren is synchronized), so its check-then-insert steps never race
                new Thread(() -> process(snap)).start();
            }

            @Override
            public void onCancelled(c_2 error) {
                CommonUtils.logDebug("MyMeetingScheduler", "Meeting data listener cancelled: " + error.h());
            }

            public final void process(b_2 snap) {
                dispatchChildren(snap);
            }
        });
    }

    public final void listenMeetingDays() {
        meetingsRef.w(AppConstants.day).m().d(meetingDaysListener = new p_2() {
            @Override
            public void onDataChange(b_2 snap) {
                // Clearing first means keys removed from the day node also drop out of
                // meetingDays.
                meetingDays.clear();
                for (b_2 dc : snap.d()) {
                    CommonUtils.logDebug("ADD_TIME", dc.e() + " -->" + dc.g());
                    meetingDays.add(dc.e());
                }
                // Called after meetingDays is refilled, so the timing pass compares against the
                // current set of days.
                listenDefaultTiming(snap);
            }

            @Override
            public void onCancelled(c_2 error) {
                CommonUtils.logDebug("MyMeetingScheduler", "Meeting day listener cancelled: " + error.h());
            }
        });
    }

    public final void listenDefaultTiming(b_2 snap) {
        m_2 ref = dbRoot.g(AppConstants.meetingTimings).m();
        // Removing the previous listener from the same ref first keeps one timing listener at a
        // time, however many day updates arrive.
        if (defaultTimingListener != null) ref.n(defaultTimingListener);
        ref.d(defaultTimingListener = new p_2() {
            @Override
            public void onDataChange(b_2 snap) {
                addNewMeetingTimes(snap);
            }

            @Override
            public void onCancelled(c_2 error) {
                CommonUtils.logDebug("MyMeetingScheduler", "Default meeting timing listener cancelled: " + error.h());
            }
        });
    }

    public final void listenDetailedProfiles() {
        profilesRef.m().d(profilesListener = new p_2() {
            @Override
            public void onDataChange(b_2 snap) {
                saveDetailedContacts(snap);
            }

            @Override
            public void onCancelled(c_2 error) {
                CommonUtils.logDebug("MyMeetingScheduler", "Detailed profile listener cancelled: " + error.h());
            }
        });
    }

    public final synchronized void dispatchChildren(b_2 snap) {
        // Returns without touching any table when snap.c() is false; children with a null key or a
        // key not listed below are skipped.
        if (!snap.c()) return;
        for (b_2 dc : snap.d()) {
            final String key = dc.e();
            if (key == null) continue;
            switch (key) {
                case "Day":
                    collectDays(dc);
                    break;
                case "SentRequests":
                    handleSentRequests(dc);
                    break;
                case "ReceivedRequests":
                    handleReceivedRequests(dc);
                    break;
                case "DeclinedByThem":
                    handleDeclinedByThem(dc);
                    break;
                case "MySentMeetings":
                    handleMySentMeetings(dc);
                    break;
                case "MyReceivedMeetings":
                    handleMyReceivedMeetings(dc);
                    break;
                case "DeclinedByMe":
                    handleDeclinedByMe(dc);
                    break;
                case "MeetingFeedback":
                    logFeedback(dc);
                    break;
            }
        }
    }

    public final void collectDays(final b_2 dataSnapshot) {
        ArrayList<String> days = new ArrayList<>();
        for (final b_2 snapshot : dataSnapshot.d()) {
            String day = snapshot.g().toString();
            if (!day.equals("nill") && !days.contains(day)) {
                days.add(day);
            }
        }
    }

    public final void handleSentRequests(final b_2 dataSnapshot) {
        for (final b_2 snapshot : dataSnapshot.d()) {
            String cid = snapshot.g().toString();
            // A row is inserted only when isRecordExists returns false for this cid in
            // MeetingRequestSent, so a cid it already reports is not inserted again by later
            // snapshots.
            if (!CommonUtils.isRecordExists(getApplicationContext(), cid, "MeetingRequestSent"))
                ContactDbWriter.insertIntoTable("MeetingRequestSent", cid);
        }
    }

    public final void handleReceivedRequests(final b_2 dataSnapshot) {
        for (final b_2 snapshot : dataSnapshot.d()) {
            String cid = snapshot.g().toString();
            // Insert and notification share this branch, so a cid is announced only on the pass
            // that inserts it, with the name looked up by cid.
            if (!CommonUtils.isRecordExists(getApplicationContext(), cid, "MeetingRequestReceived")) {
                ContactDbWriter.insertIntoTable("MeetingRequestReceived", cid);
                String name = CommonUtils.getCandidateField(cid, MasterDbHelper.nameColumn, getApplicationContext());
                NotificationHelper.showNotification(getApplicationContext(),
                        "You have received interest from " + name + ".", cid, "NewRequest");
            }
        }
    }

    public final void handleDeclinedByThem(final b_2 dataSnapshot) {
        for (final b_2 snapshot : dataSnapshot.d()) {
            String cid = snapshot.g().toString();
            if (!CommonUtils.isRecordExists(getApplicationContext(), cid, "MeetingDeclinedByThem")) {
                ContactDbWriter.insertIntoTable("MeetingDeclinedByThem", cid);
                String name = CommonUtils.getCandidateField(cid, MasterDbHelper.nameColumn, getApplicationContext());
                NotificationHelper.showNotification(getApplicationContext(),
                        "Your interest has been declined by " + name + ".", cid, "NewRequest");
            }
        }
    }

    public final void handleMySentMeetings(final b_2 dataSnapshot) {
        for (final b_2 snapshot : dataSnapshot.d()) {
            String cid = snapshot.g().toString();
            // Values equal to the string "nill" are ignored before the existence check.
            if (!cid.equals("nill") && !CommonUtils.isRecordExists(getApplicationContext(), cid, "MyAcceptedMeetings"))
                ContactDbWriter.insertIntoTable("MyAcceptedMeetings", cid);
        }
    }

    public final void handleMyReceivedMeetings(final b_2 dataSnapshot) {
        for (final b_2 snapshot : dataSnapshot.d()) {
            String cid = snapshot.g().toString();
            if (!cid.equals("nill") && !CommonUtils.isRecordExists(getApplicationContext(), cid, "MeetingMyReceivedDay")) {
                ContactDbWriter.insertIntoTable("MeetingMyReceivedDay", cid);
                String name = CommonUtils.getCandidateField(cid, MasterDbHelper.nameColumn, getApplicationContext());
                NotificationHelper.showNotification(getApplicationContext(),
                        "Your sent interest has been accepted by " + name + ".", cid, "NewRequest");
            }
        }
    }

    public final void handleDeclinedByMe(final b_2 dataSnapshot) {
        for (final b_2 snapshot : dataSnapshot.d()) {
            String cid = snapshot.g().toString();
            if (!CommonUtils.isRecordExists(getApplicationContext(), cid, "MeetingDeclinedByMe"))
                ContactDbWriter.insertIntoTable("MeetingDeclinedByMe", cid);
        }
    }

    public final void logFeedback(final b_2 dataSnapshot) {
        for (final b_2 snapshot : dataSnapshot.d()) {
            String val = snapshot.g().toString();
            // Feedback is only logged, never stored, and "nill" entries are skipped.
            if (!val.equals("nill"))
                CommonUtils.logDebug("MeetingFeedback", snapshot.e() + "-->" + val);
        }
    }

    public final void addNewMeetingTimes(b_2 dataSnapshot) {
        List<String> times = new ArrayList<>();
        d_2 timingRef = dbRoot.f();
        try {
            for (final b_2 snapshot : dataSnapshot.d()) {
                for (final b_2 ds : snapshot.d()) {
                    // Collects the value of every grandchild whose key is TIME in any letter case;
                    // a null key from e() would throw here and end the pass through the catch
                    // below.
                    if (ds.e().equalsIgnoreCase("TIME"))
                        times.add(ds.g().toString());
                }
            }
            // Only times not yet present under the user's meeting days are written
            times.removeAll(meetingDays);
            // For example, timings with TIME values 10:00 and 11:00 against meetingDays holding
            // 10:00 leave only 11:00, which is written with the value "nill".
            for (String time : times) {
                CommonUtils.logDebug("ADD_TIME_NEW", time);
                // Write failures arrive later through the failure listener and are logged there,
                // not by the catch block.
                timingRef.w(AppConstants.meetings).w(_bookId).w(AppConstants.day).w(time).D("nill")
                        .addOnFailureListener(e -> CommonUtils.logDebug("MyMeetingScheduler",
                                "Failed to update meeting time: " + e.getMessage()));
            }
        } catch (Exception e) {
            CommonUtils.logDebug("MyMeetingScheduler", "Error in handleDefaultMeetingTimingChange: " + e.getMessage());
        }
    }

    public final void saveDetailedContacts(b_2 snapshot) {
        // Returns at once when snapshot.c() is false; each child becomes one ContactInfo.
        if (!snapshot.c()) return;
        for (b_2 snap : snapshot.d()) {
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setCandidateRegId(snap.b("CandidateRegID").h(String.class));
            // String concatenation turns a missing Long into the text "null" rather than throwing.
            contactInfo.setContactViewedTime("" + snap.b("ContactViewedTime").h(Long.class));
            contactInfo.setDeviceDetails(snap.b("DeviceDetails").h(String.class));
            // The existence check uses the candidate id read above, so a child without
            // CandidateRegID passes null here.
            if (!CommonUtils.isRecordExists(getApplicationContext(), contactInfo.getCandidateRegId(), "DetailedContacts")) {
                ContactDbWriter.insertContact(contactInfo);
            }
        }
    }

}
