/*
 * Checks the three routes that start MyMeetingSchedulerService, and what the running service
 * writes. startedServices drains Robolectric's queue of started-service intents, so each call
 * returns only the starts since the previous call. serviceStart picks the scheduler's intent out
 * of such a batch. ids and notifications read the local tables and the posted notification texts
 * by which the service's work is judged. The first test runs the service on a seeded meeting tree,
 * the second follows the first-launch start after a forced sync, and the third runs the periodic
 * worker by hand.
 */
package com.melvenix.vadhuvarsuchak.meetings;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.WorkForegroundUpdater;
import androidx.work.impl.utils.WorkProgressUpdater;

import com.melvenix.vadhuvarsuchak.main.MyMeetingSchedulerService;
import com.melvenix.vadhuvarsuchak.receiver.SyncService;
import com.melvenix.vadhuvarsuchak.workmanager.InterestServerSyncWorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.config.MasterDbHelper;
import app.util.PreferenceStore;

/** MyMeetingSchedulerService as the app starts it: the home screen, MeetingServiceStarter, the periodic work. */
@RunWith(RobolectricTestRunner.class)
public class MeetingServiceTest {

    /** The services started since the last call, in order. */
    private static List<Intent> startedServices() {
        List<Intent> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop stops at null once the
        // queue is empty, and a later call never sees these intents again.
        for (Intent next; (next = shadowOf(Meet.app()).getNextStartedService()) != null; ) {
            started.add(next);
        }
        return started;
    }

    private static Intent serviceStart(List<Intent> started) {
        for (Intent intent : started) {
            // The first matching intent wins; null means the scheduler was not started in this
            // batch, which callers assert on.
            if (intent.getComponent().getClassName().equals(MyMeetingSchedulerService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static String ids(String table) {
        StringBuilder ids = new StringBuilder();
        // Rows are sorted by myid and joined with commas: myids B202 and B201 give "B201,B202",
        // and an empty table gives "".
        try (Cursor rows = MasterDbHelper.getInstance().getWritableDb().rawQuery("SELECT myid FROM " + table + " ORDER BY myid", null)) {
            while (rows.moveToNext()) {
                ids.append(ids.length() > 0 ? "," : "").append(rows.getString(0));
            }
        }
        return ids.toString();
    }

    private static List<String> notifications() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = (NotificationManager) Meet.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(notification.extras.getString(Notification.EXTRA_TEXT));
        }
        // Sorting by natural order makes the comparison independent of the order in which
        // notifications were posted.
        texts.sort(null);
        return texts;
    }

    @Test
    public void startedByTheHomeScreenItMirrorsTheMeetingTree() {
        Meet.member("B101");
        Meet.candidate("B201", "Asha Jain");
        Meet.candidate("B202", "Bela Shah");
        Meet.candidate("B203", "Charu Mehta");
        // Each of the six meeting nodes holds a different id, so each local table below can be
        // traced to exactly one node.
        Meet.set("Meetings/B101/ReceivedRequests/B201", "B201");
        Meet.set("Meetings/B101/DeclinedByThem/B202", "B202");
        Meet.set("Meetings/B101/MyReceivedMeetings/B203", "B203");
        Meet.set("Meetings/B101/MySentMeetings/B204", "B204");
        Meet.set("Meetings/B101/SentRequests/B205", "B205");
        Meet.set("Meetings/B101/DeclinedByMe/B206", "B206");
        // Day slot 15081030 is booked, and MeetingTimings lists it together with 15081100, which
        // has no Day entry yet.
        Meet.set("Meetings/B101/Day/15081030", "B201");
        Meet.set("MeetingTimings/slot1/TIME", "15081030");
        Meet.set("MeetingTimings/slot2/TIME", "15081100");
        Meet.set("CandidateDetailedProfileViewed/B101/v1/CandidateRegID", "B207");
        Meet.set("CandidateDetailedProfileViewed/B101/v1/ContactViewedTime", 1700000000000L);
        Meet.set("CandidateDetailedProfileViewed/B101/v1/DeviceDetails", "Pixel 7");
        Meet.main();

        Intent start = serviceStart(startedServices());
        assertNotNull("the home screen starts the service", start);
        // The intent that the home screen queued is fed to a Robolectric-built service, whose
        // create and startCommand run in lifecycle order.
        Robolectric.buildService(MyMeetingSchedulerService.class, start).create().startCommand(0, 1);
        // The wait also covers the last local tables to be filled, so the exact asserts that
        // follow do not race the service.
        assertTrue(AppStart.await(() -> notifications().size() == 3 && ids("MeetingDeclinedByMe").length() > 0
                && ids("MeetingRequestSent").length() > 0, 5000));
        // Only the received, declined-by-them and accepted nodes post a notification; the other
        // three nodes are stored silently.
        assertEquals("[You have received interest from Asha Jain., Your interest has been declined by Bela Shah., "
                + "Your sent interest has been accepted by Charu Mehta.]", notifications().toString());
        assertEquals("B201", ids("MeetingRequestReceived"));
        assertEquals("B202", ids("MeetingDeclinedByThem"));
        assertEquals("B203", ids("MeetingMyReceivedDay"));
        assertEquals("B204", ids("MyAcceptedMeetings"));
        assertEquals("B205", ids("MeetingRequestSent"));
        assertEquals("B206", ids("MeetingDeclinedByMe"));
        assertEquals("B207", ids("DetailedContacts"));
        // the free slot of the day is kept as "nill"; the booked one keeps its partner
        assertEquals("B201", TestWorld.read("Meetings/B101/Day/15081030"));
        assertEquals("nill", TestWorld.read("Meetings/B101/Day/15081100"));

        // a later request notifies once; the earlier ones are not told again
        Meet.set("Meetings/B101/ReceivedRequests/B202", "B202");
        assertTrue(AppStart.await(() -> notifications().size() == 4, 5000));
        // Idling after the count reaches four gives any repeat notification time to appear, so the
        // equality that follows shows none came.
        Meet.idle(300);
        assertEquals(4, notifications().size());
        assertEquals("B201,B202", ids("MeetingRequestReceived"));
    }

    @Test
    public void meetingServiceStarterStartsItOnTheFirstLaunch() {
        Meet.member("B101");
        // The first-launch flag is set before the home screen starts, which is what makes
        // MeetingServiceStarter run.
        new PreferenceStore().putBoolean(Meet.app(), PreferenceStore.isFirstTimeLaunch, true);
        Meet.main();
        // after the attendance has loaded: a forced candidate sync, then the meeting service
        List<Intent> started = new ArrayList<>();
        // started accumulates across polls because each startedServices call drains the queue. The
        // scheduler start only counts if it comes at or after the SyncService start with Caller
        // ForceUpdate, so the search begins at that index.
        assertTrue("MeetingServiceStarter ran", AppStart.await(() -> {
            started.addAll(startedServices());
            for (int i = 0; i < started.size(); i++) {
                if (SyncService.class.getName().equals(started.get(i).getComponent().getClassName())
                        && "ForceUpdate".equals(started.get(i).getStringExtra("Caller"))) {
                    return serviceStart(started.subList(i, started.size())) != null;
                }
            }
            return false;
        }, 3000));
    }

    @Test
    public void thePeriodicWorkStartsItAsWorkManagerRunsTheWorker() throws Exception {
        Meet.member("B101");
        Meet.main();
        // Starting the home screen enqueues unique work named CheckInterest; exactly one entry is
        // expected.
        List<WorkInfo> work = WorkManager.getInstance(Meet.app()).getWorkInfosForUniqueWork("CheckInterest").get(5, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(Meet.app());
        // Room answers off the main thread only, as WorkManager reads it
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() -> workManager.getWorkDatabase().workSpecDao()
                .getWorkSpec(work.get(0).getId().toString())).get();
        assertEquals(InterestServerSyncWorkManager.class.getName(), spec.workerClassName);
        // The work must repeat every 15 minutes (900000 ms) and only run with a connected network.
        assertEquals(TimeUnit.MINUTES.toMillis(15), spec.intervalDuration);
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());

        // The parameters are built from the same manager's executors, database and updaters, so
        // the worker is created as WorkManager would create it, while doWork runs directly on the
        // test thread.
        WorkerParameters parameters = new WorkerParameters(work.get(0).getId(), Data.EMPTY, work.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, workManager.getConfiguration().getExecutor(),
                workManager.getWorkTaskExecutor(), workManager.getConfiguration().getWorkerFactory(),
                new WorkProgressUpdater(workManager.getWorkDatabase(), workManager.getWorkTaskExecutor()),
                new WorkForegroundUpdater(workManager.getWorkDatabase(), workManager.getProcessor(), workManager.getWorkTaskExecutor()));
        ListenableWorker worker = workManager.getConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(Meet.app(), spec.workerClassName, parameters);
        // Draining the queue first, including the home screen's own start, means the check after
        // doWork sees only the worker's start.
        startedServices();
        assertEquals(ListenableWorker.Result.success(), ((InterestServerSyncWorkManager) worker).doWork());
        assertNotNull(serviceStart(startedServices()));
    }
}
