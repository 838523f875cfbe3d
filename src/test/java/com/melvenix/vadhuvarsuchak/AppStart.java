package com.melvenix.vadhuvarsuchak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.melvenix.vadhuvarsuchak.receiver.SyncService;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.MasterDbHelper;

import localserver.LocalServer;

/**
 * Starts the app as Robolectric hosts it: the Application from the manifest, then the LAUNCHER
 * activity, then each activity that the current one starts, until none is started.
 */
public class AppStart {

    static {
        // On a device Retrofit hands its answers to the main thread. It picks that platform by
        // the VM's name when it is first used, so it is loaded here under the device's VM name.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    /** The screens reached, in order. */
    public final List<Activity> screens = new ArrayList<>();
    /** The services started on the way, in order, when they are run (withServices). */
    public final List<Intent> services = new ArrayList<>();
    private boolean runServices;

    /** Runs the services that each screen starts (e.g. the sync) before following it further. */
    public AppStart withServices() {
        runServices = true;
        return this;
    }

    /** This device's own id, which a real device always has. */
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    /** Launches SplashActivity and follows the activities it starts, waiting up to waitMs for each. */
    public AppStart follow(int maxScreens, long waitMs) {
        return follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), maxScreens, waitMs);
    }

    /** As follow(maxScreens, waitMs), with SplashActivity launched by the given intent (e.g. a notification's). */
    public AppStart follow(Intent splashIntent, int maxScreens, long waitMs) {
        freshProcess();
        // activities started before this start are not followed from it
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
        Activity current = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        screens.add(current);
        while (screens.size() < maxScreens) {
            if (runServices) {
                services.addAll(runStartedServices(waitMs));
            }
            Intent next = awaitNextStarted(current, waitMs);
            if (next == null || next.getComponent() == null) {
                break;
            }
            current = launch(next);
            screens.add(current);
        }
        return this;
    }

    private static Application preparedApp;
    private static int startId;

    /**
     * Each test is a new process with its own data folder, but the JVM keeps the app's static
     * fields from the test before: drop the candidate database helper and the sync lock that an
     * earlier test left, and open the database as AppController.onCreate does, in this test's folder.
     * Also creates the manifest's androidx.startup provider as a device does at the process start
     * (Robolectric does not); it sets up WorkManager, once in the JVM (its instance is a static too).
     * Material's snackbar queue is one per process as well: a new one drops the hint that an earlier
     * test's screen, never destroyed, still holds, which would keep this test's hints waiting.
     */
    public static synchronized void freshProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (preparedApp == app) {
            return;
        }
        preparedApp = app;
        MasterDbHelper.instance = null;
        MasterDbHelper.initialize2(new MasterDbHelper(app));
        SyncService.syncInProgress = false;
        SyncService.lockCount = 0;
        try {
            java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notSetUp) {
            Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        }
    }

    /**
     * Starts the services that the app asked for (Robolectric only records them), in order, as
     * Android would, then waits up to waitMs for a sync they began to end. Returns their intents.
     */
    @SuppressWarnings("unchecked")
    public static List<Intent> runStartedServices(long waitMs) {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent);
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        long end = System.currentTimeMillis() + waitMs;
        while (SyncService.syncInProgress && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /**
     * Starts the local server on the data folder, at the port the app's settings name. Other test
     * runs on this machine use that port too: while one holds it, this waits up to two minutes.
     */
    public static LocalServer startServer(File dataDir) throws IOException, InterruptedException {
        System.setProperty(LocalServer.DATA_SETTING, dataDir.getPath());
        LocalServer server = new LocalServer();
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                server.start();
                return server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(250);
            }
        }
    }

    /** Runs the main looper until the activity has started another one, or the time is up. */
    public static Intent awaitNextStarted(Activity from, long waitMs) {
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Creates, starts and resumes the activity that an intent names; one that finishes in onCreate
     * is neither started nor resumed, as on a device.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            return controller.get().isFinishing() ? controller.get() : controller.start().postCreate(null).resume().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity, its title and the texts it shows. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName())
                .append(" | title: ").append(activity.getTitle());
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append("\n  ").append(text);
            } else if (hint != null && hint.length() > 0) {
                out.append("\n  [").append(hint).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Picks the drawer item and opens the screen it starts, checking the item is shown. */
    public static Activity openFromDrawer(Activity main, int item) {
        android.view.Menu drawer = ((com.google.android.material.navigation.NavigationView)
                main.findViewById(com.rishteydhaage.mumbaidigambarjainsamiti1.R.id.nav_view)).getMenu();
        org.junit.Assert.assertTrue("drawer item shown", drawer.findItem(item).isVisible());
        drawer.performIdentifierAction(item, 0);
        return launch(awaitNextStarted(main, 2000));
    }

    /**
     * Runs the main looper until the condition holds or waitMs is up (background threads may be at
     * work); returns the condition.
     */
    public static boolean await(java.util.function.BooleanSupplier condition, long waitMs) {
        return await(condition, waitMs, Duration.ZERO);
    }

    /**
     * As await(condition, waitMs), the main looper's clock going on by step each pass, as the user's
     * time does: delayed posts, timeouts and animations come due.
     */
    public static boolean await(java.util.function.BooleanSupplier condition, long waitMs, Duration step) {
        long end = System.currentTimeMillis() + waitMs;
        while (true) {
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            boolean met = condition.getAsBoolean();
            if (met || System.currentTimeMillis() > end) {
                return met;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Waits as the user does until the screen shows the text, e.g. a snackbar, which shows only after
     * a layout pass and once the one before it has timed out and slid away; fails with the screen's
     * texts if it never comes.
     */
    public static void awaitShown(Activity screen, String text) {
        if (!await(() -> describe(screen).contains(text), 10000, Duration.ofMillis(50))) {
            throw new AssertionError("\"" + text + "\" not shown on " + describe(screen));
        }
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        org.junit.Assert.assertTrue("condition not reached", await(condition, 5000));
    }
}
