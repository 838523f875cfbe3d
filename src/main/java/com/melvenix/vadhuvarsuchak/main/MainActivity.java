/*
 * Runs the app's home screen: it loads locally stored candidate profiles into a searchable list
 * with an education filter, fills the drawer header, and shows or hides drawer items based on
 * shared preferences and several remote data listeners. onCreate drives everything; initView must
 * run first because nearly every later step reads preferences and appContext. LoadProfilesTask
 * then fills the list off the main thread, while loadUserData reads the signed-in user's record
 * and applies roles, installation type, attendance state and the two-device limit. Preference keys
 * are the shared state: listeners write flags such as prefIsMeltavioApp, prefShowPresentAbsent and
 * PREF_IS_MEETING_MODE, and later callbacks read them back, so the order in which listeners fire
 * decides which drawer items end up visible. Several failure paths end in logout, which wipes
 * local app data and restarts at SplashActivity; Zoom setup starts only after a token request
 * succeeds.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melvenix.vadhuvarsuchak.buyNow.BuyNowRazorpaySliderActivity;
import com.melvenix.vadhuvarsuchak.intro.WelcomeActivity;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.melvenix.vadhuvarsuchak.shortlistprofile.ShortlistedActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.workmanager.InterestServerSyncWorkManager;
import com.melvenix.vadhuvarsuchak.zoom.ZoomCoordinatorActivity;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;
import com.melvenix.vadhuvarsuchak.zoom.code.ZoomLinkActivity;
import com.melvenix.vadhuvarsuchak.zoom.initsdk.InitAuthSDKCallback;
import com.melvenix.vadhuvarsuchak.zoom.initsdk.InitAuthSDKHelper;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.melvenix.vadhuvarsuchak.zoom.utils.PreMeetingService;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.meltavio.app.AboutSevaSamiti;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.scheduler.FilterableResultAdapter;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.core.AppStatusUpdater;
import app.core.LogoutHandler2;
import app.core.MeetingServiceStarter;
import app.core.PendingIdCleaner;
import app.core.ProfileStatusSync;

import app.sync.DeletionSync;

import us.zoom.sdk.ZoomSDK;

import app.util.AppConstants;
import app.util.AppRater;
import app.util.AutoAppUpdateManager;
import app.util.CommonUtils;
import app.common.FabLongPressHelper;
import app.util.PreferenceStore;
import app.util.ProgressDialogHelper;
import app.common.PromptTracker;
import app.util.UserProfile;

import app.config.MasterDbHelper;

/**
 * Serves as its own drawer item listener and as the Zoom SDK init callback; InitAuthSDKHelper
 * reports back to onZoomSDKInitializeResult after initZoom.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, InitAuthSDKCallback {

    /**
     * Also the prompt key used by the empty-list dialog's Back button; it equals the literal
     * "MainActivity" used in onCreate and by the Play Store button, so all three touch the same
     * prompt entry.
     */
    private static final String TAG = "MainActivity";
    /**
     * Static so other screens can read it; onCreate reloads it from PREF_USER_BOOKID, empty when
     * none is stored, and the attendance cleanup, nav header and app status update use it.
     */
    public static String currentBookId;
    /**
     * Query appended to the candidate data URL by MasterDbHelper.updateFromServer; empty asks for
     * the whole data set.
     */
    public static String queryString = "";
    /**
     * Parallel lists filled by LoadProfilesTask: index i in every list describes the same database
     * row, and the adapter takes them by position. Each list holds the column read into it in
     * doInBackground: professions gets the education-field column, educations the working city,
     * cities the image URL and tableNumbers the marital status. searchBookIds is rebuilt on each
     * item click.
     */
    public ArrayList<String> names, ages, educations, professions, cities, bookIds, tableNumbers, searchBookIds;
    /**
     * Shared between runs of LoadProfilesTask; doInBackground assigns it and closes it in its
     * finally block.
     */
    public Cursor cursor = null;
    public NavigationView navigationView;
    public View contentView;
    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    public FloatingActionButton searchFab;
    public ListView profileList;
    public PreferenceStore preferences;
    public DrawerLayout drawerLayout;
    /**
     * Replaced by a new instance after every load; the search listener treats null as "not loaded
     * yet".
     */
    public FilterableResultAdapter profileAdapter;
    public String searchQuery = "";
    public Toolbar toolbar;
    public Context appContext;
    public FirebaseUser currentUser;
    public eh.d_2 userDatabaseRef;
    public TextView navNameView, navBookIdView, navTableNumberView;
    public NetworkImageView navProfileImage;
    public String lastQuery = "";
    public androidx.appcompat.app.AlertDialog errorDialog;
    /**
     * Keys of the user's Devices children; loadUserData creates a fresh set before processDevices
     * fills it, and its size decides whether this device may still be added.
     */
    public HashSet<String> registeredDevices;
    public eh.g_2 firebaseDatabase;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    public Set<String> selectedEducations = null;
    /**
     * Static one-element list built by openMyProfile and openOwnProfileIfRegistered and handed to
     * the pager as an intent extra.
     */
    public static ArrayList<String> selectedBookIds;
    public String unusedText = "";
    public boolean isListEmpty = false;
    /**
     * Starts at "C"; applyInstallationType sets "B" or "A" for an active trial or an activated
     * license key.
     */
    public String installationType = "C";
    /**
     * Set by processDevices: devicesLoaded tells loadUserData that a Devices child existed,
     * deviceRegistered that this device's Android id was among its keys. Neither is set back to
     * false afterwards.
     */
    public boolean deviceRegistered = false;
    public boolean devicesLoaded = false;
    /**
     * Makes syncPresentUsers attach its child listener only once per activity instance, however
     * often it runs.
     */
    private boolean presentUsersChildListenerAdded = false;
    /** The value listeners that onCreate adds, by their node; onDestroy removes them. */
    private final Map<eh.d_2, eh.p_2> dbListeners = new HashMap<>();
    public MenuItem unusedMenuItem;
    public PreMeetingService preMeetingService;
    public CredentialsHandler credentialsHandler;
    public ZoomSDK zoomSdk;
    public ZoomUser zoomUser;
    public AlertDialog.Builder alertBuilder;
    public AlertDialog alertDialog;
    /**
     * Registered in onResume for local broadcasts with action "message" and removed in onDestroy;
     * the intent must carry extras, because showNotificationDialog reads them without a null
     * check.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotificationDialog(intent);
        }
    };

    /**
     * Mirrors the AppConstants.registrationConfirmation entries into the local MeltavioPresentUser
     * table. The child listener has empty callbacks and is attached once; the value listener
     * passed to c is attached on each call, and its onDataChange hands the snapshot to a new
     * thread so the database writes run off the main thread.
     */
    public final void syncPresentUsers() {
        eh.d_2 reference = eh.g_2.c().g(AppConstants.registrationConfirmation);
        eh.m_2 query = reference.m();
        if (!presentUsersChildListenerAdded) {
            presentUsersChildListenerAdded = true;
            query.a(new eh.a_2() {
                @Override
                public void a(eh.b_2 dataSnapshot, String previousChildName) {
                }

                @Override
                public void b(eh.b_2 dataSnapshot, String previousChildName) {
                }

                @Override
                public void c(eh.b_2 dataSnapshot, String previousChildName) {
                }

                @Override
                public void d(eh.b_2 dataSnapshot) {
                }

                @Override
                public void onCancelled(eh.c_2 databaseError) {
                }
            });
        }

        query.c(new eh.p_2() {

            @Override
            public void onDataChange(eh.b_2 dataSnapshot) {

                // Nothing joins this thread; exceptions are caught and logged inside
                // processPresentUsers.
                new Thread(() -> processPresentUsers(dataSnapshot, reference)).start();
            }

            // For each child, AttendanceStatus becomes type and the entry keyed BookID (any case)
            // becomes the id. There are three cases. Present locally with type "0": the row is
            // deleted and A() is called on the reference's child for that id. Absent locally:
            // (myid, type) is inserted. Present with any other type: nothing happens, so a changed
            // status does not overwrite the stored one. Example: AttendanceStatus "2", BookID
            // "X12", not stored yet → row (X12, 2) is inserted.
            private void processPresentUsers(eh.b_2 dataSnapshot, eh.d_2 reference) {
                try {
                    MasterDbHelper databaseHelper = MasterDbHelper.getInstance();
                    SQLiteDatabase db = databaseHelper.getWritableDb();

                    for (eh.b_2 childSnapshot : dataSnapshot.d()) {
                        // type is read once per child and shared by every entry of that child.
                        String type = childSnapshot.b("AttendanceStatus").h(String.class);
                        for (eh.b_2 snapshot : childSnapshot.d()) {
                            String key = snapshot.e();
                            String myid = snapshot.h(String.class);

                            if ("BookID".equalsIgnoreCase(key) && myid != null) {
                                CommonUtils.logDebug("Before Checking", "---->" + myid);
                                boolean exists = CommonUtils.isRecordExists(getApplicationContext(), myid, "MeltavioPresentUser");

                                if (exists && "0".equalsIgnoreCase(type)) {
                                    // Type is 0 but entry exists, so delete it
                                    int deleteCount = db.delete("MeltavioPresentUser", "myid = ?", new String[]{myid});
                                    if (deleteCount > 0) {
                                        CommonUtils.logDebug("SQLite Delete Success", "Deleted myid: " + myid);
                                    } else {
                                        CommonUtils.logDebug("SQLite Delete Failure", "Failed to delete myid: " + myid);
                                    }
                                    reference.w(myid).A(); // Remove from Firebase as well
                                } else if (!exists) {
                                    CommonUtils.logDebug("Adding in Present Table", "---->" + myid);
                                    // If it does not exist, insert the entry
                                    ContentValues values = new ContentValues();
                                    values.put("myid", myid);
                                    values.put("type", type);

                                    // insert returns -1 on failure; a failed insert is only logged
                                    // and the loop goes on.
                                    long insertId = db.insert("MeltavioPresentUser", null, values);
                                    if (insertId != -1) {
                                        CommonUtils.logDebug("SQLite Insert Success", "Row ID: " + insertId + ", myid: " + myid + ", type: " + type);
                                    } else {
                                        CommonUtils.logDebug("SQLite Insert Failure", "Failed to insert myid: " + myid + ", type: " + type);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logDebug("Error", "Exception occurred: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(eh.c_2 databaseError) {
                CommonUtils.logDebug("Database Error", databaseError.h());
            }
        });
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.i(TAG, "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        if (errorCode != 0) {
            CommonUtils.logDebug(TAG, "Check internet connection. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode);
        } else {
            if (zoomSdk.isInitialized()) {
                if (!zoomSdk.isLoggedIn()) {
                    zoomSdk.tryAutoLoginZoom();
                }
            }
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    /**
     * Called once a token arrives from requestJwtToken. A null token skips everything, so zoomSdk,
     * credentialsHandler and preMeetingService stay null. CredentialsHandler must be initialised
     * with the application context before getInstance is used, and requestZAK needs
     * preMeetingService and credentialsHandler, so it runs last.
     */
    public final void initZoom(String jwt) {
        if (jwt != null) {
            CredentialsHandler.getInstance().init(getApplicationContext());
            credentialsHandler = CredentialsHandler.getInstance();
            preMeetingService = new PreMeetingService();
            zoomSdk = ZoomSDK.getInstance();
            InitAuthSDKHelper.getInstance().initSDK(this, this, jwt);
            requestZAK();
        }
    }

    /**
     * Copies the boolean from s1() on the current user into PREF_EMAIL_VERIFIED, overwriting the
     * earlier value on every loadUserData pass.
     */
    public final void updateEmailVerified() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().f();
        if (firebaseUser.s1()) {
            // Email is verified
            preferences.putBoolean(appContext, "PREF_EMAIL_VERIFIED", true);
        } else {
            preferences.putBoolean(appContext, "PREF_EMAIL_VERIFIED", false);
            // Email is not verified
        }
    }

    /**
     * Must run right after setContentView: it finds the activity_main views, creates preferences
     * and sets appContext, which every later step and listener uses. syncState runs after the
     * toggle is added so the toolbar icon matches the drawer's current state.
     */
    public final void initView() {
        preferences = new PreferenceStore();

        appContext = MainActivity.this;

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        profileList = (ListView) findViewById(R.id.list_profiles);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchFab = (FloatingActionButton) findViewById(R.id.fab_advanced_search);
        setSupportActionBar(toolbar);
        contentView = findViewById(android.R.id.content);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // currentUser and userDatabaseRef are captured once here; saveViewerPreference,
        // applyInstallationType and applyAttendanceType build their paths from them, while
        // loadUserData and logout fetch fresh ones.
        currentUser = FirebaseAuth.getInstance().f();
        userDatabaseRef = eh.g_2.c().f();
        firebaseDatabase = eh.g_2.c();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Pad the root view by the window insets
        ViewGroup content = findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        // Only the top and bottom system-bar insets become padding, with left and right set to 0;
        // the insets are returned unconsumed so children can still use them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, insets.top, 0, insets.bottom);

            return windowInsets;
        });

        initView();

        // FLAG_SECURE blocks screenshots and screen recording of this window in non-debuggable
        // builds.
        if (!CommonUtils.isDebuggable(appContext)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The flag is cleared before the async attendance fetch starts, so the welcome flow does
        // not repeat on the next launch even if the fetch fails.
        if (preferences.getBoolean2(appContext, PreferenceStore.isFirstTimeLaunch, true)) {
            preferences.putBoolean(appContext, PreferenceStore.isFirstTimeLaunch, false);
            // These callbacks can run after finish() below, since the fetch is asynchronous; they
            // use appContext, which still points at this instance. Table allocation and the
            // meeting service start only after attendance loads successfully.
            new AttendanceSync().fetchAttendance(this, new AttendanceSync.AttendanceSyncCallback() {
                @Override
                public void onSuccess() {
                    CommonUtils.logDebug("Load Success", "Data loaded successfully!");
                    TableAllocationSync.syncTableAllocations(appContext, new TableAllocationSync.TableSyncCallback() {
                        @Override
                        public void onSuccess() {
                            CommonUtils.logDebug("Load Success", "Table loaded successfully!");
                        }

                        @Override
                        public void onFailure(String error) {
                            runOnUiThread(() -> {
                                CommonUtils.logDebug("Error loading table: ", error);
                            });
                        }
                    });

                    MeetingServiceStarter.startMeetingService(appContext);
                }

                @Override
                public void onFailure(final String error) {
                    // Ensure onFailure runs on the UI thread
                    runOnUiThread(() -> showErrorToast(error));
                }

                private void showErrorToast(String error) {
                    Toast.makeText(appContext, "Error: " + error, Toast.LENGTH_SHORT).show();
                }
            });
            // return keeps the rest of onCreate from running in a finishing activity.
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }

        currentBookId = preferences.getString2(appContext, "PREF_USER_BOOKID", "");

        // Runs asynchronously, so the list has no adapter until onPostExecute; the search listener
        // checks for that.
        new LoadProfilesTask().execute();

        // position refers to the adapter's current, possibly filtered, data, and
        // openProfileAtPosition builds its list from that same data.
        profileList.setOnItemClickListener((parent, view, position, id) -> openProfileAtPosition(view, position));

        View header = navigationView.getHeaderView(0);
        bindNavHeader(header);

        header.setOnClickListener(view -> {
            openOwnProfileIfRegistered();
        });

        // Attaches a listener to the user's record; its callback applies roles, installation type,
        // attendance and device checks, and may log out.
        loadUserData();

        // Resets the empty-list prompt flag on every creation; the dialog's buttons set it back to
        // true.
        PromptTracker.setPromptShown(appContext, "MainActivity", false);

        // The listeners from these three calls are stored in dbListeners and removed in onDestroy.
        listenForPresentCandidates(firebaseDatabase);

        listenForMeetingMode(firebaseDatabase);

        listenForCoordinatorMenus(firebaseDatabase);

        AppRater.showRatingPromptIfNeeded(appContext);

        handleIntentExtras();

        // Users with a book id see the profile, search, shortlist and recent items and get the
        // meeting scheduler service started. Others have interest, meeting, coordinator,
        // present-candidate and payment items hidden and the service stopped. Listeners that fire
        // later may change these items again.
        if (preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false)) {
            navigationView.getMenu().findItem(R.id.nav_my_own_profile).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_advanced_search).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_shortlisted_profile).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_recent_profiles).setVisible(true);
            Intent intent = new Intent(appContext, MyMeetingSchedulerService.class);
            appContext.startService(intent);
        } else {
            navigationView.getMenu().findItem(R.id.nav_my_own_profile).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_candidate_interest_sent).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_candidate_interest_received).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_recent_profiles).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_candidates_join_scheduled_meetings).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_candidates_join_physical_meetings).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_online_coordinator_zoom_meetings).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_physical_coordinator_table_meetings).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_present_candidates).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_pay_now).setVisible(false);

            Intent intent = new Intent(appContext, MyMeetingSchedulerService.class);
            appContext.stopService(intent);
        }

        boolean userRegistered = preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false);
        // Only users with a book id report app status, sync interest and viewed-profile state, and
        // schedule the periodic interest sync; the viewed-profile callbacks do nothing.
        if (userRegistered) {
            AppStatusUpdater.updateAppStatus(this, currentBookId);

            ProfileStatusSync.syncInterestStatus(this);

            ViewedProfileSync.syncViewedProfiles(this, currentBookId, new ViewedProfileSync.ViewedSyncCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(() -> {
                    });
                }

                @Override
                public void onFailure(String error) {
                    runOnUiThread(() -> {
                    });
                }
            });

            scheduleInterestSync();

            if (!preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false)) {
                String installationType = preferences.getString2(appContext, "PREF_INSTALLATION_TYPE", "C");
                boolean isRegistered = installationType.contentEquals("C");
            }
        }

        // expired is true when the stored installation type is "C", the default and the value
        // applyInstallationType stores once the trial has ended. Present-user and table syncs run
        // only for a non-"C" type with prefIsMeltavioApp set.
        boolean expired = preferences.getString2(getApplicationContext(), "PREF_INSTALLATION_TYPE", "C")
                .contentEquals("C");

        if (!expired && preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false)) {
            syncPresentUsers();
            TableAllocationSync.syncTableAllocations(appContext, new TableAllocationSync.TableSyncCallback() {
                @Override
                public void onSuccess() {
                    CommonUtils.logDebug("LoadTable", "Table loaded successfully!");
                }

                @Override
                public void onFailure(String error) {
                    runOnUiThread(() -> {
                        CommonUtils.logDebug("LoadTable", "Error loading table: " + error);
                    });
                }
            });
        }

        // Show a dialog for a notification message passed in the intent.
        if (getIntent().getExtras() != null) {
            // Both message and title must be present; url is optional and only adds a GO button.
            String message = getIntent().getExtras().getString("message");
            String title = getIntent().getExtras().getString("title");
            if (message != null && title != null) {
                showNotificationDialog(getIntent());
            }
        }

        // The token is requested only when both flags were already true in preferences at creation
        // time; flags set later by listeners take effect on the next onCreate.
        if (preferences.getBoolean2(appContext, PreferenceStore.prefShowPresentAbsent, false) &&
                preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false)) {
            requestJwtToken();
        }

        // FAB behaviour follows PREF_MELTAVIO_ATTENDANCE_TYPE, which applyAttendanceType and
        // applyAdminRole write. Any value other than "0" or "admin" (for example "2") empties both
        // local attendance tables, restarts the meeting service, resyncs both from the server and
        // recreates this activity after 3 s. "0" or "admin" opens the QR scanner instead.
        searchFab.setOnClickListener(view -> {
            String attendanceType = preferences.getString2(appContext, "PREF_MELTAVIO_ATTENDANCE_TYPE", "0");
            hasAnyRole(appContext, preferences);
            if (!attendanceType.equalsIgnoreCase("0") && !attendanceType.equalsIgnoreCase("admin")) {
                CommonUtils.deleteAllFromTable("MeltavioPresentUser");

                CommonUtils.deleteAllFromTable(MasterDbHelper.tableAllocationTable);

                MeetingServiceStarter.startMeetingService(appContext);

                syncPresentUsers();
                TableAllocationSync.syncTableAllocations(appContext, new TableAllocationSync.TableSyncCallback() {
                    @Override
                    public void onSuccess() {
                        CommonUtils.logDebug("LoadTable", "Table loaded successfully!");
                    }

                    @Override
                    public void onFailure(String error) {
                        runOnUiThread(() -> CommonUtils.logDebug("LoadTable", "Error loading table: " + error));
                    }
                });

                // The progress dialog stays up until restartActivity dismisses it after the 3000
                // ms delay, which gives the syncs time to start before the activity is recreated.
                ProgressDialogHelper.showProgress(appContext, "Updating App Data...");

                Handler handler = new Handler();
                handler.postDelayed(MainActivity.this::restartActivity, 3000); // Delay of 3 seconds (3000 milliseconds)
                return;
            }
            startActivity(new Intent(this, QRCodeScannerActivity.class));
        });

        searchFab.setOnLongClickListener(view -> {
            // Returning true consumes the long press so a normal click does not fire as well.
            FabLongPressHelper.handle(MainActivity.this);
            return true;
        });
    }

    /**
     * Static, so it needs only a Context. It builds the device entry (app version, last-online
     * time in whole seconds, Android id, device name, usage state "TRUE") and passes it to D on
     * the path users / b2() key / Devices / Android id. Any exception, including b2() called on a
     * null user, returns false; true only means nothing threw. Example: a clock of 12345678 ms is
     * stored as "12345".
     */
    public static boolean registerCurrentDevice(Context context) {
        try {
            FirebaseUser currentUser = FirebaseAuth.getInstance().f();
            eh.d_2 deviceRef = eh.g_2.c().f();

            HashMap<String, Object> deviceMap = new HashMap<>();
            deviceMap.put("UserAppVersion", "4.103.2505141155");
            deviceMap.put("UserLastOnline", "" + (System.currentTimeMillis() / 1000));
            deviceMap.put("UserIMEINumber", CommonUtils.getAndroidId(context));
            deviceMap.put("UserDeviceName", CommonUtils.getDeviceName());
            // processDevices treats any state other than "TRUE" as disabled, so new entries start
            // enabled.
            deviceMap.put("UserDeviceUsageState", "TRUE");

            eh.d_2 databaseReference = deviceRef.w(AppConstants.users);
            databaseReference = databaseReference.w(currentUser.b2())
                    .w("Devices").w(CommonUtils.getAndroidId(context));
            databaseReference.D(deviceMap);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.main_menu, menu);
            unusedMenuItem = menu.findItem(R.id.menu_extra_unused);
            MenuItem searchItem = menu.findItem(R.id.menu_search);

            SearchView searchView =
                    (SearchView) searchItem.getActionView();
            searchView.setQueryHint("Search ID,Name ,City or Education");

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String s) {

                    if (profileAdapter != null) {
                        searchQuery = s;
                        profileAdapter.getFilter().filter(searchQuery);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        preferences.putStringSet(appContext, PreferenceStore.prefMainactivityFilter, null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        for (Map.Entry<eh.d_2, eh.p_2> listener : dbListeners.entrySet()) {
            listener.getKey().n(listener.getValue());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_extra_unused:
                break;

            case R.id.menu_filter_education:

                // itemsSelected holds the checked indexes while the dialog is open and is what
                // saveEducationFilter reads on OK; checkedItems is the initial state handed to the
                // dialog.
                final ArrayList<Integer> itemsSelected = new ArrayList<>();
                final List<String> educationList = Arrays.asList(getResources().getStringArray(R.array.educationCategory));

                final boolean[] checkedItems = new boolean[educationList.size()];
                selectedEducations = preferences.getStringSet2(appContext, PreferenceStore.prefMainactivityFilter, null);

                // With no saved filter, "All" is preselected; this requires the educationCategory
                // array to contain "All".
                if (selectedEducations == null) {
                    checkedItems[educationList.indexOf("All")] = true;
                    itemsSelected.add(educationList.indexOf("All"));
                    selectedEducations = new HashSet<>();
                } else {
                    for (int i = 0; i < educationList.size(); i++) {
                        if (selectedEducations.contains(educationList.get(i))) {
                            checkedItems[i] = true;
                            itemsSelected.add(educationList.indexOf((educationList.get(i))));
                        } else {
                            checkedItems[i] = false;
                        }
                    }
                }

                androidx.appcompat.app.AlertDialog.Builder educationFilterDialog = new androidx.appcompat.app.AlertDialog.Builder(appContext);

                educationFilterDialog.setTitle(R.string.show_pref)
                        .setMultiChoiceItems(R.array.educationCategory, checkedItems, (dialog, which, isChecked) -> {
                            if (isChecked) {
                                // If the user checked the item, add it to the selected items
                                String educationValue = educationList.get(which);
                                if (educationValue.equalsIgnoreCase("All")) {
                                    for (int i : itemsSelected) {
                                        checkedItems[i] = false;
                                        ((androidx.appcompat.app.AlertDialog) dialog).getListView().setItemChecked(i, false);
                                    }
                                    itemsSelected.clear();
                                } else if (itemsSelected.contains(educationList.indexOf("All"))) {
                                    itemsSelected.remove(Integer.valueOf(educationList.indexOf("All")));
                                    androidx.appcompat.app.AlertDialog zealousDialog = (androidx.appcompat.app.AlertDialog) dialog;
                                    zealousDialog.getListView().setItemChecked(educationList.indexOf("All"), false);
                                    checkedItems[educationList.indexOf("All")] = false;
                                }
                                itemsSelected.add(which);
                            } else if (itemsSelected.contains(which)) {
                                // Else, if the item is already in the array, remove it
                                CommonUtils.logDebug("Current Selected", itemsSelected.size() + "");
                                itemsSelected.remove(Integer.valueOf(which));
                                checkedItems[which] = false;
                            }
                        })
                        .setPositiveButton(android.R.string.ok, (dialog, id) ->
                                saveEducationFilter(itemsSelected, educationList, dialog, id))
                        .setNegativeButton(android.R.string.cancel, (dialog, id) -> {
                        });

                // The created dialog is discarded; show() builds and displays its own.
                educationFilterDialog.create();

                educationFilterDialog.show();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_shortlisted_profile) { //Saved profile
            startActivity(new Intent(this, ShortlistedActivity.class));
        } else if (id == R.id.nav_present_candidates) {
            startActivity(new Intent(this, PresentCandidatesActivity.class));
        } else if (id == R.id.nav_registration_log) {
            startActivity(new Intent(this, RegistrationLogActivity.class));
        } else if (id == R.id.nav_candidates_join_scheduled_meetings) {
            startActivity(new Intent(this, MyTotalZoomMeetingsActivity.class));
        }
        else if (id == R.id.nav_candidates_join_physical_meetings) {
            startActivity(new Intent(this, MyTotalMeetingsActivity.class));
        }
        else if (id == R.id.nav_link_zoom_account) {
            startActivity(new Intent(this, ZoomLinkActivity.class));
        }
        else if (id == R.id.nav_viewed_phone_numbers_list) {
            startActivity(new Intent(this, DetailedProfileViewed.class));
        } else if (id == R.id.nav_recent_profiles) {
            startActivity(new Intent(this, RecentProfilesActivity.class));
        } else if (id == R.id.nav_online_coordinator_zoom_meetings) {
            startActivity(new Intent(this, ZoomCoordinatorActivity.class));
        } else if (id == R.id.nav_physical_coordinator_table_meetings) {
            startActivity(new Intent(this, PhysicalCoordinatorActivity.class));
        } else if (id == R.id.nav_about_developer) {
            startActivity(new Intent(this, AboutDevActivity.class));
        } else if (id == R.id.nav_candidate_interest_received) {
            startActivity(new Intent(this, MeetingReqReceivedActivity.class));
        } else if (id == R.id.nav_candidate_interest_sent) {
            startActivity(new Intent(this, MeetingReqSentActivity.class));
        } else if (id == R.id.nav_about_organizers) {
            startActivity(new Intent(this, AboutSevaSamiti.class));
        } else if (id == R.id.nav_support) {
            showSupportDialog();
        } else if (id == R.id.nav_advanced_search) {
            startActivity(new Intent(this, AdvancedSearchActivity.class));
        } else if (id == R.id.nav_logout) { //Log out of application.
            // LogoutHandler2 asks for confirmation before signing out.
            new LogoutHandler2(this).confirmLogout();
        } else if (id == R.id.nav_other_app) { //Other apps by the same publisher
            String pubName = "Sample Publisher";
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + pubName));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + pubName));
                startActivity(intent);
            }
        } else if (id == R.id.nav_product_registration_popup) {
            startActivity(new Intent(this, RegistrationLogActivity.class));
        } else if (id == R.id.nav_my_own_profile) {
            openMyProfile();
        } else if (id == R.id.nav_pay_now) {
            startActivity(new Intent(this, BuyNowRazorpaySliderActivity.class));
        } else if (id == R.id.nav_change_view_preference) {
            showProfileViewPreference();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Request code 100 carries the update flow's result; any result other than OK starts the
        // update check again, so declining brings the prompt back.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                Log.i(TAG, "Update flow failed! Result code: " + resultCode);
                AutoAppUpdateManager.getInstance(this).checkForUpdate(this); // retry
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CommonUtils.logDebug(TAG, "Permission: " + permissions[0] + " was " + grantResults[0]);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which calls the manager's onDestroy each time the activity leaves
        // the foreground.
        AutoAppUpdateManager.getInstance(this).checkForUpdate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for the update info, and checkUpdateAvailability decides whether to
        // offer installing it.
        AutoAppUpdateManager.getInstance(this)
                .getAppUpdateInfoTask()
                .addOnSuccessListener(this::checkUpdateAvailability);

        DeletionSync.syncDeletions(appContext);

        // Unregistering first keeps the receiver from being registered twice when onResume runs
        // again without onDestroy in between.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new
                IntentFilter("message"));

        // Attached again with c on each resume and not kept in dbListeners.
        listenForVenueAccess(firebaseDatabase);

        if (preferences.getBoolean2(appContext, PreferenceStore.prefShowPresentAbsent, false) &&
                preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false)) {
            String gender = preferences.getString2(appContext, "PREF_USER_GENDER", "MALE");
            boolean isFemale = gender.contentEquals("FEMALE");
        }
    }

    public final void onInstallUpdateClick(View view) {
        AutoAppUpdateManager.getInstance(MainActivity.this).completeUpdate();
    }

    public final void showUpdateSnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar until Install is pressed or it is dismissed;
        // Install calls completeUpdate.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", this::onInstallUpdateClick);
        snackbar.show();
    }

    public final void checkUpdateAvailability(com.google.android.play.core.appupdate.AppUpdateInfo result) {
        // Only install status 11 shows the snackbar; every other status does nothing.
        if (result.installStatus() == 11) {
            showUpdateSnackbar();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AutoAppUpdateManager.getInstance(this).onDestroy();
    }

    /**
     * Sends two independent requests whose callbacks may arrive in either order;
     * onZoomUserReceived reads the ZAK state only for logging.
     */
    public final void requestZAK() {
        preMeetingService.requestZak(this::onZakReceived);
        preMeetingService.getUser(this::onZoomUserReceived);
    }

    /**
     * The literal "error" clears both the ZAK and the token in credentialsHandler; null leaves
     * them as they were; anything else is stored as the ZAK.
     */
    public final void onZakReceived(String s) {
        if (s != null) {
            if (s.equals("error")) {
                credentialsHandler.setZak(null);
                credentialsHandler.setToken(null, null);
                return;
            }

            Log.d(TAG, "zak success");

            credentialsHandler.setZak(s);
        }
    }

    /**
     * A null user clears zoomUser but leaves the stored preferences unchanged; otherwise the
     * account number, as text, and the type are saved.
     */
    public final void onZoomUserReceived(ZoomUser user) {
        this.zoomUser = user;
        if (this.zoomUser != null) {
            Log.d(TAG, "user success");
            Log.d(TAG, this.zoomUser.getAccountNumber() + " ---> Account Number");
            Log.d(TAG, this.zoomUser.getType() + " ---> Account Type");

            Log.d(TAG, (credentialsHandler.getZak() != null) + " ---> HAS ZAK");
            preferences.putString(appContext, "PREF_ZOOM_ACCOUNT_NUMBER", this.zoomUser.getAccountNumber() + "");
            preferences.putInt(appContext, "PREF_ZOOM_ACCOUNT_TYPE", this.zoomUser.getType());
        }

    }

    /**
     * Loads candidate rows that match the viewer preference and the education filter from the
     * local database. onPreExecute resets the parallel lists on the main thread, doInBackground
     * fills them from the query, and onPostExecute builds a new adapter and shows a help dialog
     * when nothing matched.
     */
    public class LoadProfilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Fresh lists on each run, so a reload never appends to the previous results.
            bookIds = new ArrayList<>();
            names = new ArrayList<>();
            ages = new ArrayList<>();
            cities = new ArrayList<>();
            educations = new ArrayList<>();
            professions = new ArrayList<>();
            tableNumbers = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                MasterDbHelper dbHelper = MasterDbHelper.getInstance();
                SQLiteDatabase db = dbHelper.getWritableDb();

                String query;
                // PREF_TABLE_VERSION "0" reads CompleteData, any other value CompleteData1.
                // PREF_USER_TYPE selects gender: 1 gives female rows, 2 male rows, anything else
                // (0 for "Both") both. saveViewerPreference and applyUserType write that type.
                if (preferences.getString2(appContext, "PREF_TABLE_VERSION", "0").equals("0")) {
                    if (preferences.getInt2(appContext, "PREF_USER_TYPE", 0) == 1) {
                        query = "SELECT * FROM CompleteData where upper(gender) = 'FEMALE'";
                    } else if (preferences.getInt2(appContext, "PREF_USER_TYPE", 0) == 2) {
                        query = "SELECT * FROM CompleteData where upper(gender) = 'MALE'";
                    } else {
                        query = "SELECT * FROM CompleteData where upper(gender) in ('MALE','FEMALE') ";
                    }
                } else {

                    if (preferences.getInt2(appContext, "PREF_USER_TYPE", 0) == 1) {
                        query = "SELECT * FROM CompleteData1 where upper(gender) = 'FEMALE'";
                    } else if (preferences.getInt2(appContext, "PREF_USER_TYPE", 0) == 2) {
                        query = "SELECT * FROM CompleteData1 where upper(gender) = 'MALE'";
                    } else {
                        query = "SELECT * FROM CompleteData1 where upper(gender) in ('MALE','FEMALE') ";
                    }
                }

                Set<String> preselectedData = preferences.getStringSet2(appContext,
                        PreferenceStore.prefMainactivityFilter, null);

                // A null, empty or "All"-containing set adds no clause. Otherwise each value is
                // upper-cased into an IN list and the regex strips the trailing ", ". Example:
                // {Engineering, Medical} gives " and upper(<eduFieldColumn>) in ('ENGINEERING' ,
                // 'MEDICAL' )", in the HashSet's iteration order.
                if (preselectedData != null) {
                    if (!preselectedData.contains("All") && preselectedData.size() != 0) {
                        String extraFilter = " and upper(" + MasterDbHelper.eduFieldColumn + ") in (";
                        Iterator<String> iterator = preselectedData.iterator();
                        while (iterator.hasNext()) {
                            extraFilter += "'" + iterator.next().toUpperCase() + "' , ";
                        }
                        extraFilter = extraFilter.replaceAll(", $", "");
                        extraFilter += ")";
                        CommonUtils.logDebug("Appended Query", extraFilter);
                        query += extraFilter;
                    } else {
                        CommonUtils.logDebug("Selected Value", "We are not adding All ");
                    }
                }

                // Rows are sorted by sequence ascending; among equal sequences, the latest
                // registration comes first.
                query += " ORDER BY " + MasterDbHelper.userSequenceColumn + " ASC, "
                        + MasterDbHelper.userRegTimestampColumn + " DESC";
                CommonUtils.logDebug("Main Activity Query Ver 2", query);

                // When the database is closed the activity finishes and no query runs.
                if (db.isOpen()) {
                    cursor = db.rawQuery(query, null);
                } else {
                    finish();
                }

                if (cursor != null && !cursor.isClosed()) {
                    while (cursor.moveToNext()) {
                        bookIds.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn)));
                        names.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));
                        // Age and height are joined into one text, such as "27 years, 5.6".
                        ages.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn)) + " years, " + cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn)));
                        professions.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduFieldColumn)));
                        educations.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn)));
                        cities.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn)));
                        tableNumbers.add(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn)));
                    }
                }

                // isListEmpty is a field reused across runs, so it is reset first; it becomes true
                // only when a query ran and returned zero rows.
                isListEmpty = false;
                if (cursor != null && cursor.getCount() == 0) {
                    isListEmpty = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                CommonUtils.logDebug("PopulateList", exception.getMessage() + "");
            } finally {
                // Closing here covers both normal completion and exceptions; the lists keep
                // whatever was read before a failure.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Now, update UI elements.
            profileAdapter = new FilterableResultAdapter(appContext, bookIds, names, ages, professions, educations, cities, tableNumbers);
            profileList.setAdapter(profileAdapter);

            // The help dialog appears whenever a load returns no rows. It cannot be cancelled by
            // back or an outside tap, only closed with its two buttons, and each button marks the
            // prompt as shown.
            if (isListEmpty) {
                try {
                    CharSequence supportEmail = preferences.getString2(appContext, PreferenceStore.prefAppSupportEmailAddress, "support@helpdesk.example");
                    CharSequence supportWANumber = preferences.getString2(appContext, PreferenceStore.prefAppSupportPhoneNumber, "910000000000");

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(appContext, R.style.AppCompatAlertDialogStyle);
                    builder.setMessage("If you cannot see any data in the app:\n\n" +
                            "Check if a new app update is available on play store.\n" +
                            "Close the app completely and open it again.\n" +
                            "If you still cannot see the data write an email for support to "
                            + supportEmail + " or call/whatsapp us on " +
                            supportWANumber);
                    builder.setPositiveButton("Go to Play Store", (dialog, which) -> {
                        PromptTracker.setPromptShown(appContext, "MainActivity", true);
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    });


                    builder.setNegativeButton("Back", (dialog, id) -> PromptTracker.setPromptShown(appContext, TAG, true));

                    builder.setCancelable(false);
                    builder.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Only logs a myIDs extra; nothing else here reads it.
     */
    public final void handleIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Retrieve and log a String value with the key "myIDs"
            if (extras.containsKey("myIDs")) {
                String stringValue = extras.getString("myIDs");
                CommonUtils.logDebug("Intent Extra", stringValue);

            }
        }
    }

    /**
     * Opens the pager with just the user's own book id at position "0", and only when the book-id
     * flag is set and a non-empty id is stored. It matches openMyProfile step for step.
     */
    public final void openOwnProfileIfRegistered() {
        if (preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false)) {
            String bookId = preferences.getString2(appContext, "PREF_USER_BOOKID", "");
            if (!bookId.equals("")) {
                selectedBookIds = new ArrayList<>();
                selectedBookIds.add(bookId);

                Intent intent = new Intent(appContext, CandidateViewPagerActivity.class);
                intent.putStringArrayListExtra("arrList_myid_intent", selectedBookIds);
                intent.putExtra("strPosition", "0");
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    /**
     * Used by both the broadcast receiver and onCreate, and the intent must have extras. Button
     * colours are set after show() because the buttons exist only once the dialog is shown; the
     * negative button is coloured only when url exists, matching when GO was added.
     */
    public final void showNotificationDialog(Intent intent) {
        String url = intent.getExtras().getString("url");
        String message = intent.getExtras().getString("message");
        String title = intent.getExtras().getString("title");

        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(message);
        alertBuilder.setTitle(title);
        alertBuilder.setPositiveButton("OK", (arg0, arg1) -> arg0.dismiss());

        if (url != null) {
            alertBuilder.setNegativeButton("GO", (dialog, which) -> {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                dialog.dismiss();
            });
        }

        alertDialog = alertBuilder.create();
        alertDialog.show();
        if (intent.getExtras().getString("url") != null) {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        }

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Returns whether the trial is still running and records the remaining days in
     * PREF_REMAINING_DAYS. regDate must be dd-MM-yyyy; a parse failure or a null date returns
     * false without storing anything. The end point is midnight of regDate plus trialDays; once
     * now is later, "C" is passed to D under UserInstallationType, 0 days are stored and false is
     * returned.
     */
    public boolean checkTrialPeriod(String regDate, int trialDays) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Objects.requireNonNull(dateFormat.parse(regDate)));
            calendar.add(Calendar.DAY_OF_MONTH, trialDays);
            String futureDate = dateFormat.format(calendar.getTime());

            Date calculated = calendar.getTime();
            Date current = new Date();

            if (current.after(calculated)) {
                FirebaseUser currentUser2 = FirebaseAuth.getInstance().f();
                eh.d_2 databaseReference = eh.g_2.c().f();
                databaseReference.w(AppConstants.users).w(currentUser2.b2()).w("UserInstallationType")
                        .D("C");
                preferences.putInt(appContext, "PREF_REMAINING_DAYS", 0);
                return false;
            } else {
                Date regDate2 = dateFormat.parse(regDate);

                long diff = current.getTime() - regDate2.getTime();
                // Counts whole elapsed days, truncated. Example: trial 7, registered 5 days and 3
                // hours ago → days 5, stored 2. At 0 or 1 elapsed days the full trialDays is
                // stored, so day 1 still shows 7.
                int days = (int) (diff / (24 * 60 * 60 * 1000));
                if (days > 1) {
                    int remaining = trialDays - days;
                    preferences.putInt(appContext, "PREF_REMAINING_DAYS", remaining);
                } else {
                    preferences.putInt(appContext, "PREF_REMAINING_DAYS", trialDays);
                }
            }
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Compares the stored book id with the profile's UserBookID; a mismatch shows the error
     * dialog, whose OK logs out. A profile without a book id makes contentEquals throw, which
     * loadUserData catches and answers with logout.
     */
    public final void checkDeviceMismatch(UserProfile currentUser) {
        if (!preferences.getString2(appContext, "PREF_USER_BOOKID", "").contentEquals(currentUser.getBookId())) {
            showErrorDialog("Device mismatch error,same email id cannot be used for two Registration ID.");
        }
    }

    /**
     * Follows the AppConstants.meetingMode entry, applied only for users with a book id. Any value
     * other than "true" stores meeting mode off, hides the interest, Zoom link and meeting items
     * and stops the scheduler service. "true" stores it on and shows the interest items, but still
     * hides the Zoom link and join items when prefIsMeltavioApp is set. A null value throws in
     * contentEquals and the catch leaves everything as it was.
     */
    public final void listenForMeetingMode(eh.g_2 firebaseDatabase) {
        eh.d_2 showRef = firebaseDatabase.g(AppConstants.meetingMode);

        // The listener returned by d is kept so that onDestroy can pass it to n.
        dbListeners.put(showRef, showRef.d(new eh.p_2() {
            @Override
            public void onDataChange(eh.b_2 dataSnapshot) {
                try {
                    String value = dataSnapshot.h(String.class);
                    boolean isLoggedIn = preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false);
                    if (isLoggedIn) {
                        if (!value.contentEquals("true")) {
                            preferences.putBoolean(appContext, "PREF_IS_MEETING_MODE", false);

                            navigationView.getMenu().findItem(R.id.nav_candidate_interest_received).setVisible(false);
                            navigationView.getMenu().findItem(R.id.nav_candidate_interest_sent).setVisible(false);
                            navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(false);
                            navigationView.getMenu().findItem(R.id.nav_candidates_join_scheduled_meetings)
                                    .setVisible(false);
                            navigationView.getMenu().findItem(R.id.nav_candidates_join_physical_meetings)
                                    .setVisible(false);

                            Intent intent = new Intent(appContext, MyMeetingSchedulerService.class);
                            stopService(intent);
                        } else {
                            preferences.putBoolean(appContext, "PREF_IS_MEETING_MODE", true);

                            // Always true here, because the outer branch already required it.
                            if (preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false)) {
                                navigationView.getMenu().findItem(R.id.nav_candidate_interest_received).setVisible(true);
                                navigationView.getMenu().findItem(R.id.nav_candidate_interest_sent).setVisible(true);
                            }

                            if (preferences.getBoolean2(appContext,
                                    PreferenceStore.prefIsMeltavioApp, false)) {
                                navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(false);
                                navigationView.getMenu().findItem(R.id.nav_candidates_join_scheduled_meetings)
                                        .setVisible(false);
                                navigationView.getMenu().findItem(R.id.nav_candidates_join_physical_meetings)
                                        .setVisible(false);
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override

            public void onCancelled(eh.c_2 databaseError) {
                databaseError.h();
            }
        }));
    }

    /**
     * When the AppConstants.navigateToOwnProfile value reads "true", users with a book id get a
     * toast and openMyProfile opens their own profile; for other users openMyProfile does nothing.
     * loadUserData runs after every change, even when reading the value failed.
     */
    public final void listenForVenueAccess(eh.g_2 firebaseDatabase) {
        final eh.d_2 venueAccessFirebaseReference = firebaseDatabase.g(AppConstants.navigateToOwnProfile);

        venueAccessFirebaseReference.c(new eh.p_2() {
            @Override
            public void onDataChange(eh.b_2 dataSnapshot) {
                try {
                    String status = dataSnapshot.h(String.class);
                    if (status.contentEquals("true")) {
                        if (preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false)) {
                            Toast.makeText(appContext, "Full access at the venue, 8:30am onwards.",
                                    Toast.LENGTH_LONG).show();
                        }
                        // Open own profile page.
                        openMyProfile();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                loadUserData();
            }

            @Override
            public void onCancelled(eh.c_2 databaseError) {
                databaseError.h();
            }
        });
    }

    /**
     * Mirrors the AppConstants.showPresentAbsent value into prefShowPresentAbsent and toggles the
     * present-candidates item; the Zoom link item is hidden either way. The stored flag is read
     * later by the token request, the nav header's table number and listenForCoordinatorMenus.
     */
    public final void listenForPresentCandidates(eh.g_2 firebaseDatabase) {
        // Get a reference to the specific data you want to listen to
        eh.d_2 showPresentAbsentRef = firebaseDatabase.g(AppConstants.showPresentAbsent);
        // Add a ValueEventListener to the node

        dbListeners.put(showPresentAbsentRef, showPresentAbsentRef.d(new eh.p_2() {
            @Override
            public void onDataChange(eh.b_2 dataSnapshot) {
                try {
                    // This method is called every time the data at the location changes
                    String status = dataSnapshot.h(String.class);
                    if (status.contentEquals("true")) {
                        preferences.putBoolean(appContext, PreferenceStore.prefShowPresentAbsent, true);
                        navigationView.getMenu().findItem(R.id.nav_present_candidates).setVisible(true);
                        navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(false);
                    } else {
                        preferences.putBoolean(appContext, PreferenceStore.prefShowPresentAbsent, false);
                        navigationView.getMenu().findItem(R.id.nav_present_candidates).setVisible(false);
                        navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(false);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onCancelled(eh.c_2 error) {
                // This method is called if there's an error reading the data
                error.h();
            }
        }));
    }

    /**
     * Called from loadUserData with the Devices child. Every device key is collected. A key equal
     * to this device's Android id marks it registered, and a usage state other than "TRUE" shows
     * the error dialog. An unknown device is added only while fewer than two devices exist;
     * otherwise the two-device error appears and OK logs out. Example: keys {A, B}, device C →
     * error; keys {A} → C is added.
     */
    public final void processDevices(eh.b_2 snapshot) {
        devicesLoaded = true;
        for (eh.b_2 dataSnapshot : snapshot.d()) {
            registeredDevices.add(dataSnapshot.e());
            if (dataSnapshot.e().contentEquals(CommonUtils.getAndroidId(appContext))) {
                deviceRegistered = true;
                //Current device has been registered before.
                for (eh.b_2 details : dataSnapshot.d()) {
                    CommonUtils.logDebug(TAG + " Details for " + details.e(), details.g().toString());
                    //Check for if device has been blocked
                    String deviceStatus = (String) dataSnapshot.b("UserDeviceUsageState").g();
                    if (deviceStatus != null && !deviceStatus.contentEquals("TRUE")) {
                        showErrorDialog("This device has been disabled from server.");
                        break;
                    }
                }
            }
        }

        if (!deviceRegistered) {
            preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false);
            if (registeredDevices.size() < 2) {
                registerCurrentDevice(appContext);
            } else {
                showErrorDialog("You can login from two device only.");
            }
        }
    }

    /**
     * Stores the AppConstants.isMeltavioApp value as prefIsMeltavioApp. For "true", users with a
     * book id get changes driven by flags other listeners stored: present candidates shown when
     * prefShowPresentAbsent is set, Zoom and join items hidden in meeting mode. The result depends
     * on which listener fired first. Any other value hides the coordinator, Zoom, meeting and
     * present items. loadUserData then runs again so the role checks see the new flag.
     */
    public final void listenForCoordinatorMenus(eh.g_2 firebaseDatabase) {
        // Get a reference to the specific data you want to listen to
        eh.d_2 showPresentAbsentRef = firebaseDatabase.g(AppConstants.isMeltavioApp);
        // Add a ValueEventListener to the node

        dbListeners.put(showPresentAbsentRef, showPresentAbsentRef.d(new eh.p_2() {
            @Override
            public void onDataChange(eh.b_2 dataSnapshot) {
                try {
                    // This method is called every time the data at the location changes
                    String status = dataSnapshot.h(String.class);
                    if (status.contentEquals("true")) {
                        preferences.putBoolean(appContext, PreferenceStore.prefIsMeltavioApp, true);

                        if (preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false)) {
                            boolean attendanceMarking = preferences.getBoolean2(appContext,
                                    PreferenceStore.prefShowPresentAbsent, false);
                            if (attendanceMarking) {
                                navigationView.getMenu().findItem(R.id.nav_present_candidates).setVisible(true);
                                navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(false);
                            }
                            boolean meetingMode = preferences.getBoolean2(appContext,
                                    "PREF_IS_MEETING_MODE", false);
                            if (meetingMode) {
                                navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(false);
                                navigationView.getMenu().findItem(R.id.nav_candidates_join_scheduled_meetings)
                                        .setVisible(false);
                                navigationView.getMenu().findItem(R.id.nav_candidates_join_physical_meetings)
                                        .setVisible(false);
                            }
                        }
                    } else {
                        preferences.putBoolean(appContext, PreferenceStore.prefIsMeltavioApp, false);
                        navigationView.getMenu().findItem(R.id.nav_present_candidates).setVisible(false);
                        navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(false);
                        navigationView.getMenu().findItem(R.id.nav_candidates_join_scheduled_meetings)
                                .setVisible(false);
                        navigationView.getMenu().findItem(R.id.nav_candidates_join_physical_meetings)
                                .setVisible(false);
                        navigationView.getMenu().findItem(R.id.nav_online_coordinator_zoom_meetings)
                                .setVisible(false);
                        navigationView.getMenu().findItem(R.id.nav_physical_coordinator_table_meetings)
                                .setVisible(false);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                loadUserData();
            }

            @Override
            public void onCancelled(eh.c_2 error) {
                // This method is called if there's an error reading the data
                error.h();
            }
        }));
    }

    /**
     * Fetches the token from jwt_token_url with a Basic Authorization header built from
     * username:password. Success goes to onJwtResponse, which passes the body to initZoom, and
     * failure goes to onJwtError. Each call creates a new request queue.
     */
    public final void requestJwtToken() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String jwtTokenUrl = getString(R.string.jwt_token_url);
        Request<String> request = new StringRequest(
                0,
                jwtTokenUrl,

                response -> onJwtResponse(response),
                error -> onJwtError(error)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String credentials = "YOUR_JWT_USERNAME" + ":" + "YOUR_JWT_PASSWORD";
                // NO_WRAP keeps Base64 from inserting line breaks, which would break the header
                // value.
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // 10 s initial timeout with one retry; Volley grows the timeout by the multiplier, so the
        // retry waits 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(request);
    }

    public final void onJwtResponse(String response) {
        Log.e("OnResponse", "Token received");
        initZoom(response);
    }

    /**
     * Every error is logged, but only a timeout also shows a toast.
     */
    public final void onJwtError(VolleyError error) {
        Log.e("OnErrorResponse", error.toString());
        if (error instanceof NetworkError) {
        } else if (error instanceof ServerError) {
        } else if (error instanceof AuthFailureError) {
        } else if (error instanceof ParseError) {
        } else if (error instanceof NoConnectionError) {
        } else if (error instanceof TimeoutError) {
            Toast.makeText(appContext,
                    "Oops. Timeout error!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Caches the header views that updateNavHeaderUserDetails writes into, so it must run before
     * loadUserData's callback.
     */
    public final void bindNavHeader(View header) {
        navNameView = (TextView) header.findViewById(R.id.txtNavigationName);
        navBookIdView = (TextView) header.findViewById(R.id.txtNavigationBookID);
        navTableNumberView = (TextView) header.findViewById(R.id.txtNavigationTableNumber);
        navProfileImage = (NetworkImageView) header.findViewById(R.id.imageView_nav);
    }

    /**
     * Shows at most one error dialog at a time and none while the activity is finishing; a message
     * arriving while one is visible is dropped. The dialog cannot be cancelled, so the only way
     * out is OK, which logs out.
     */
    public final void showErrorDialog(String error) {
        if (!isFinishing() && (errorDialog == null || !errorDialog.isShowing())) {
            errorDialog = new androidx.appcompat.app.AlertDialog.Builder(appContext)
                    .setTitle("Error")
                    .setMessage(error)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dismissErrorAndLogout(dialog, which)).setCancelable(false)
                    .show();
        }
    }

    public final void dismissErrorAndLogout(DialogInterface dialog, int which) {
        logout();
    }

    /**
     * CLEAR_TOP with NEW_TASK brings a fresh MainActivity forward while this one finishes, so
     * onCreate runs again and reloads the list; the progress dialog from the FAB refresh is
     * dismissed last.
     */
    public final void restartActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        ProgressDialogHelper.dismissProgress();
    }

    /**
     * Maps the chosen label to the PREF_USER_TYPE value LoadProfilesTask reads (Girls 1, Boys 2,
     * Both 0) and passes the same digit as text to D under UserViewerTypePref. Any other label
     * changes nothing. The activity is always restarted so the list reloads with the new filter.
     */
    public final void saveViewerPreference(String choice, DialogInterface dialogInterface, int j) {
        if (choice.contentEquals("Girls")) {
            preferences.putInt(appContext, "PREF_USER_TYPE", 1);
            userDatabaseRef.w(AppConstants.users).w(currentUser.b2())
                    .w("UserViewerTypePref").D("1");
        } else if (choice.contentEquals("Boys")) {
            preferences.putInt(appContext, "PREF_USER_TYPE", 2);
            userDatabaseRef.w(AppConstants.users).w(currentUser.b2())
                    .w("UserViewerTypePref").D("2");
        } else if (choice.contentEquals("Both")) {
            preferences.putInt(appContext, "PREF_USER_TYPE", 0);
            userDatabaseRef.w(AppConstants.users).w(currentUser.b2())
                    .w("UserViewerTypePref").D("0");
        }
        startActivity(new Intent(this, MainActivity.class));
        dialogInterface.dismiss();
        finish();
    }

    /**
     * The pager receives every item of the adapter's current list, so after a search it pages only
     * through the matches, and position indexes into that list. PREF_ORDER_BY is set to a single
     * space before starting.
     */
    public final void openProfileAtPosition(View arg1, int position) {
        try {
            TextView lblListItem = arg1.findViewById(R.id.txt_myID);

            searchBookIds = new ArrayList<>();
            CommonUtils.logDebug("Adapter Count ", (profileAdapter.getCount() - 1) + "");
            for (int i = 0; i <= profileAdapter.getCount() - 1; i++) {
                String key = profileAdapter.getItem(i) + "";
                searchBookIds.add(key);
            }

            CommonUtils.logDebug("Count for search is ", searchBookIds.size() + "");

            preferences.putString(appContext, "PREF_ORDER_BY", " ");
            Intent intent = new Intent(appContext, CandidateViewPagerActivity.class);
            intent.putStringArrayListExtra("arrList_myid_intent", searchBookIds);
            intent.putExtra("strPosition", position + "");
            startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            CommonUtils.logDebug("Nav Drawer ", "Crash in the loop");
        }
    }

    /**
     * Saves the checked labels as the education filter and reloads the list. An empty selection
     * falls back to index 0 of the array. selectedEducations is cleared but not refilled; the
     * stored set is what LoadProfilesTask and the next dialog read.
     */
    public final void saveEducationFilter(ArrayList<Integer> itemsSelected, List<String> educationList, DialogInterface dialog, int id) {
        if (selectedEducations != null) {
            selectedEducations.clear();
        }

        if (itemsSelected.size() == 0) {
            itemsSelected.add(0);
        }
        Set<String> filterEducationSet = new HashSet<>();
        for (int element : itemsSelected) {
            String v = educationList.get(element);
            filterEducationSet.add(v);
        }

        for (String s : filterEducationSet) {
            CommonUtils.logDebug("Set Values", s);
        }
        preferences.putStringSet(appContext, PreferenceStore.prefMainactivityFilter, filterEducationSet);

        // Reload the list with the new filter
        LoadProfilesTask task = new LoadProfilesTask();
        task.execute();
    }

    /**
     * Stores phone, email and name. A view-contacts value that is null or not a number leaves the
     * old int in place, because parseInt throws NumberFormatException.
     */
    public final void saveUserContactPrefs(UserProfile user) {
        preferences.putString(appContext, "PREF_USER_PHONE_NUMBER", user.getPhoneNumber());
        preferences.putString(appContext, "PREF_USER_EMAIL_ADDRESS", user.getEmailAddress());
        preferences.putString(appContext, "PREF_USER_NAME", user.getUserName());
        try {
            preferences.putInt(appContext, "PREF_USER_VIEW_PROFILES_CONTACT", Integer.parseInt(user.getViewContacts()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick a feedback channel; onFeedbackOptionSelected handles index 0 (chat with
     * the stored support number) and index 1 (email) and ignores any other index.
     */
    public final void showSupportDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(appContext)
                .setTitle(R.string.send_feedback_via)
                .setItems(R.array.send_feedback, (dialogInterface, which) -> onFeedbackOptionSelected(dialogInterface, which))
                .show();
    }

    /**
     * The email intent uses ACTION_SENDTO with a mailto: URI so that only mail apps match; if
     * starting the chooser throws ActivityNotFoundException, an alert is shown instead.
     */
    public final void onFeedbackOptionSelected(DialogInterface dialog, int item) {
        String wanumber = preferences.getString2(appContext, PreferenceStore.prefAppSupportPhoneNumber, "910000000000");
        if (item == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://wa.me/" + wanumber));
            startActivity(intent);
        } else if (item == 1) {
            String emailid = preferences.getString2(appContext,
                    PreferenceStore.prefAppSupportEmailAddress, "support@helpdesk.example");
            String[] TO = {emailid};
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            String title = getString(R.string.app_name);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + title);

            try {
                startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
            } catch (ActivityNotFoundException exception) {
                String emailBody = "";
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
                CommonUtils.showAlert(appContext, getString(R.string.no_email_client));
            }
        }
    }

    /**
     * Attaches a listener with c to the user's record and reapplies everything on each change.
     * When snapshot.c() is false, or any step throws, the user is logged out. Role methods run
     * only for users without a book id. applyAccountStatus must come before applyInstallationType,
     * which needs a non-null installation type. registeredDevices is reset so counts never mix two
     * snapshots, and with no Devices child this device is added directly.
     */
    public void loadUserData() {
        try {
            FirebaseUser currentUser = FirebaseAuth.getInstance().f();
            eh.d_2 reference = eh.g_2.c().f();
            eh.d_2 ref = reference.w(AppConstants.users).w(currentUser.b2());
            ref.c(new eh.p_2() {
                @Override
                public void onCancelled(eh.c_2 error) {

                }

                @Override
                public void onDataChange(eh.b_2 snapshot) {

                    if (snapshot.c()) {
                        try {
                            UserProfile user = parseUserSnapshot(snapshot);
                            saveUserContactPrefs(user);
                            boolean loggedIn = preferences.getBoolean2(appContext,
                                    PreferenceStore.prefUserWithBookId, false);
                            if (!loggedIn) {
                                applyRegisterRole(user);
                                applyCoordinatorRoles(user);
                                applyAdminRole(user);
                            }
                            updateNavHeaderUserDetails(user);
                            checkDeviceMismatch(user);
                            applyAccountStatus(user);
                            applyAttendanceType(user);
                            applyInstallationType(user);
                            applyUserType(user);
                            updateEmailVerified();
                            registeredDevices = new HashSet<>();

                            for (eh.b_2 dataSnapshot : snapshot.d()) {
                                String key = dataSnapshot.e();
                                if (Objects.requireNonNull(key).contentEquals("Devices")) {
                                    processDevices(dataSnapshot);
                                }
                            }

                            if (!devicesLoaded) {
                                //Create Devices if not exist in the firebase Database.
                                registerCurrentDevice(appContext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            logout();
                        }
                    } else {
                        logout();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Reads each field from the named child. Fields cast to String must be text or null; any other
     * type throws ClassCastException, which loadUserData turns into logout. Fields wrapped in
     * String.valueOf accept any type but turn null into the text "null". Notes is therefore never
     * null and is lower-cased, so later checks compare against lower-case words.
     */
    public final UserProfile parseUserSnapshot(eh.b_2 snapshot) {
        UserProfile user = new UserProfile();
        user.setBookId((String) snapshot.b("UserBookID").g());
        user.setRegDays(String.valueOf(snapshot.b("UserRegDays").g()));
        user.setEventDay(String.valueOf(snapshot.b("UserEventDay").g()));
        user.setEmailAddress((String) snapshot.b("UserEmailAddr").g());
        user.setDeviceName((String) snapshot.b("UserDeviceName").g());
        user.setRegDate((String) snapshot.b("UserRegDate").g());
        user.setRegTime((String) snapshot.b("UserRegTime").g());
        user.setViewerTypePref(String.valueOf(snapshot.b("UserViewerTypePref").g()));
        user.setUserName((String) snapshot.b("UserName").g());
        user.setPhoneNumber((String) snapshot.b("UserPhoneNumber").g());
        user.setNotes(String.valueOf(snapshot.b("UserNotes").g()).toLowerCase());
        user.setInstallationType((String) snapshot.b("UserInstallationType").g());
        user.setViewContacts((String) snapshot.b("UserViewContacts").g());
        return user;
    }

    /**
     * A non-numeric value, including the text "null", falls back to 1, the type that shows only
     * female rows.
     */
    public final void applyUserType(UserProfile user) {
        try {
            int userViewerTypePref = Integer.parseInt(user.getViewerTypePref());
            preferences.putInt(appContext, "PREF_USER_TYPE", userViewerTypePref);
        } catch (Exception e) {
            e.printStackTrace();
            preferences.putInt(appContext, "PREF_USER_TYPE", 1);
        }
    }

    /**
     * Registration days default to 3 when missing or not a number. An active trial gives "B" for
     * users with a book id and "A" for others; an ended trial gives "C". The result is passed to D
     * under UserInstallationType. An activated license key then forces "B" or "A" again, and once
     * the profile already shows a type other than "C", the license flag is cleared and a success
     * toast appears.
     */
    public final void applyInstallationType(UserProfile user) {
        String regDate = user.regDate;
        int regDays = 3;
        try {
            regDays = Integer.parseInt(String.valueOf(user.getRegDays()));
        } catch (Exception exception) {
            // keep the default of 3 days
        }
        if (checkTrialPeriod(regDate, regDays)) {
            if (preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false)) {
                installationType = "B";
            } else {
                installationType = "A";
            }
            preferences.putString(appContext, "PREF_INSTALLATION_TYPE", installationType);
        } else {
            preferences.putString(appContext, "PREF_INSTALLATION_TYPE", "C");
        }

        userDatabaseRef.w(AppConstants.users).w(currentUser.b2()).w("UserInstallationType")
                .D(preferences.getString2(appContext, "PREF_INSTALLATION_TYPE", "C"));
        if (preferences.getBoolean2(appContext, PreferenceStore.prefActivateLicenseKey, false)) {
            if (preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false)) {
                installationType = "B";
            } else {
                installationType = "A";
            }
            userDatabaseRef = eh.g_2.c().f();
            userDatabaseRef.w(AppConstants.users).w(currentUser.b2())
                    .w("UserInstallationType").D(installationType);

            // getInstallationType is non-null here because applyAccountStatus replaced a null or
            // empty type with "C" earlier in loadUserData.
            if (!user.getInstallationType().equalsIgnoreCase("C")) {
                preferences.putBoolean(appContext, PreferenceStore.prefActivateLicenseKey, false);
                Toast.makeText(appContext, getString(R.string.app_registration_success), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Applies only with prefIsMeltavioApp; otherwise the FAB is hidden. A local record type other
     * than "0" for currentBookId is passed to D under UserNotes. Notes 1, 2 or 3, or any role,
     * store the notes as attendance type and show the refresh icon, which sends FAB clicks down
     * the refresh path; otherwise the QR icon shows. For a user with a book id and notes "0", the
     * type "0" is stored, A() is called on this id's confirmation child, the local present table
     * is emptied and attendance is fetched again.
     */
    public final void applyAttendanceType(UserProfile user) {
        boolean isMeltavioApp = preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false);
        if (isMeltavioApp) {

            searchFab.show();

            String attendanceType = user.getNotes();

            String satpuda1 = CommonUtils.getRecordType(appContext, currentBookId, "MeltavioPresentUser");
            if (!satpuda1.equalsIgnoreCase("0")) {
                userDatabaseRef.w(AppConstants.users).w(currentUser.b2())
                        .w("UserNotes").D(satpuda1);
            }

            if (attendanceType.equalsIgnoreCase("3") ||
                    attendanceType.equalsIgnoreCase("1") ||
                    attendanceType.equalsIgnoreCase("2") ||
                    hasAnyRole(appContext, preferences)) {
                preferences.putString(appContext, "PREF_MELTAVIO_ATTENDANCE_TYPE", attendanceType);
                searchFab.setImageResource(R.drawable.ic_refresh);
            } else {
                searchFab.setImageResource(R.drawable.ic_qr_scan);
                if (preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false)) {
                    if (user.getNotes().equalsIgnoreCase("0")) {
                        preferences.putString(appContext, "PREF_MELTAVIO_ATTENDANCE_TYPE", "0");

                        firebaseDatabase.g(AppConstants.registrationConfirmation)
                                .w(currentBookId)
                                .A();

                        CommonUtils.deleteAllFromTable("MeltavioPresentUser");

                        new AttendanceSync().fetchAttendance(this, new AttendanceSync.AttendanceSyncCallback() {
                            @Override
                            public void onSuccess() {
                                runOnUiThread(() -> {
                                    CommonUtils.logDebug(TAG, "Data updated successfully");
                                });
                            }

                            @Override
                            public void onFailure(String error) {
                                runOnUiThread(() -> {
                                    CommonUtils.logDebug(TAG, "Error: " + error);
                                });
                            }
                        });
                    }
                }
            }
        } else {
            searchFab.hide();
        }
    }

    /**
     * Treats a missing installation type as "C" and stores the profile's type, which
     * applyInstallationType may overwrite right after. Notes "d" in any case show the blocked
     * dialog.
     */
    public final void applyAccountStatus(UserProfile user) {
        if (user.getInstallationType() == null || user.getInstallationType().isEmpty()) {
            user.setInstallationType("C");
        }

        if (user.getNotes().equalsIgnoreCase("D") && !isFinishing()) {
            showErrorDialog("This user has been blocked from server due to security concerns.");
        }
        preferences.putString(appContext, "PREF_INSTALLATION_TYPE", user.getInstallationType());
    }

    /**
     * Exactly one branch applies. An online coordinator (notes coordinator_online with
     * prefIsMeltavioApp) sees the Zoom link, online meetings and view-preference items. A physical
     * coordinator sees the table meetings item instead. Anyone else has all coordinator items
     * hidden, both flags cleared and pending ids removed.
     */
    public final void applyCoordinatorRoles(UserProfile user) {
        boolean isOnlineCoordinator = user.getNotes().contentEquals("coordinator_online")
                && preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false);
        if (isOnlineCoordinator) {
            //User is Online Coordinator....
            navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(true);
            preferences.putBoolean(appContext, PreferenceStore.prefIsOnlineCoordinator, true);
            preferences.putBoolean(appContext, PreferenceStore.prefIsPhysicalCoordinator, false);
            navigationView.getMenu().findItem(R.id.nav_online_coordinator_zoom_meetings).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_physical_coordinator_table_meetings).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_change_view_preference).setVisible(true);
            return;
        }

        boolean isOfflineCoordinator = user.getNotes().contentEquals("coordinator_physical") &&
                preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false);
        if (isOfflineCoordinator) {
            //User is Offline Coordinator....
            navigationView.getMenu().findItem(R.id.nav_physical_coordinator_table_meetings).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_online_coordinator_zoom_meetings).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_change_view_preference).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(false);
            preferences.putBoolean(appContext, PreferenceStore.prefIsPhysicalCoordinator, true);
            preferences.putBoolean(appContext, PreferenceStore.prefIsOnlineCoordinator, false);
            return;
        }

        navigationView.getMenu().findItem(R.id.nav_physical_coordinator_table_meetings).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_online_coordinator_zoom_meetings).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_link_zoom_account).setVisible(false);
        preferences.putBoolean(appContext, PreferenceStore.prefIsPhysicalCoordinator, false);
        preferences.putBoolean(appContext, PreferenceStore.prefIsOnlineCoordinator, false);

        PendingIdCleaner.clearPendingIds(appContext);
    }

    /**
     * Admin notes, or prefIsMeltavioApp on its own, grant master: the view-preference item shows,
     * PREF_IS_MASTER is set and the notes become the attendance type. Nothing here sets
     * PREF_IS_MASTER back to false.
     */
    public final void applyAdminRole(UserProfile user) {
        boolean isAdmin = user.getNotes().contentEquals("admin") ||
                preferences.getBoolean2(appContext,
                        PreferenceStore.prefIsMeltavioApp, false);
        if (isAdmin) {
            navigationView.getMenu().findItem(R.id.nav_change_view_preference).setVisible(true);
            preferences.putBoolean(appContext, "PREF_IS_MASTER", true);
            preferences.putString(appContext, "PREF_MELTAVIO_ATTENDANCE_TYPE", user.getNotes());
        } else {
            navigationView.getMenu().findItem(R.id.nav_change_view_preference).setVisible(false);
        }
    }

    /**
     * Notes "register" with prefIsMeltavioApp mark a registration team member. Both coordinator
     * flags are cleared either way, and applyCoordinatorRoles may set one of them again right
     * after.
     */
    public final void applyRegisterRole(UserProfile user) {
        boolean isMeltavioUser = user.getNotes().equalsIgnoreCase("register") &&
                preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false);
        if (isMeltavioUser) {
            preferences.putBoolean(appContext, PreferenceStore.prefRegistrationTeamMember, true);
            preferences.putBoolean(appContext, PreferenceStore.prefIsPhysicalCoordinator, false);
            preferences.putBoolean(appContext, PreferenceStore.prefIsOnlineCoordinator, false);
            navigationView.getMenu().findItem(R.id.nav_change_view_preference).setVisible(true);
        } else {
            preferences.putBoolean(appContext, PreferenceStore.prefRegistrationTeamMember, false);
            preferences.putBoolean(appContext, PreferenceStore.prefIsPhysicalCoordinator, false);
            preferences.putBoolean(appContext, PreferenceStore.prefIsOnlineCoordinator, false);
        }
    }

    /**
     * Users with a book id see their book id, name and stored image URL, plus their table number
     * when they are female, attendance marking and prefIsMeltavioApp are on, and the local
     * allocation is not "NA". Others see email and name; with prefIsMeltavioApp on, the book id
     * line is replaced by a role label, where online coordinator wins over registration desk,
     * which wins over physical coordinator.
     */
    public final void updateNavHeaderUserDetails(UserProfile user) {
        boolean loggedIn = preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false);
        if (loggedIn) {
            navBookIdView.setText(user.getBookId());
            navNameView.setText(user.getUserName());
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            navProfileImage.setDefaultImageResId(R.drawable.playstore_icon);
            navProfileImage.setImageUrl(preferences.getString2(appContext, "PREF_EDIT_CANDIDATE_IMG_URL", ""), imageLoader);
            if (preferences.getBoolean2(appContext, PreferenceStore.prefShowPresentAbsent, false) &&
                    preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false)) {
                String gender = preferences.getString2(appContext, "PREF_USER_GENDER", "MALE");
                boolean isFemale = gender.contentEquals("FEMALE");
                if (isFemale) {
                    String tableNumber = CommonUtils.getFieldForId(currentBookId,
                            MasterDbHelper.tableAllocationTable);
                    if (!tableNumber.equalsIgnoreCase("NA")) {
                        //Table number has been allocated.
                        navTableNumberView.setVisibility(View.VISIBLE);
                        navTableNumberView.setText("Table Number - " + tableNumber);
                    }
                }
            }
        } else {
            navBookIdView.setText(user.getEmailAddress());
            navNameView.setText(user.getUserName());
            navProfileImage.setDefaultImageResId(R.drawable.playstore_icon);
            if (preferences.getBoolean2(appContext, PreferenceStore.prefIsMeltavioApp, false)) {
                if (preferences.getBoolean2(appContext, PreferenceStore.prefIsOnlineCoordinator, false)) {
                    navBookIdView.setText("Online Coordinator Team Member");
                    return;
                }
                if (preferences.getBoolean2(appContext, PreferenceStore.prefRegistrationTeamMember, false)) {
                    navBookIdView.setText("Registration Desk Member");
                    return;
                }
                if (preferences.getBoolean2(appContext, PreferenceStore.prefIsPhysicalCoordinator, false)) {
                    navBookIdView.setText("Coordinator Team Member");
                }
            }
        }
    }

    /**
     * True when any of the three role flags is stored; applyAttendanceType uses it to treat role
     * holders like candidates whose attendance is marked.
     */
    public boolean hasAnyRole(Context context, PreferenceStore prefs) {
        boolean isRegistrationTeamMember = prefs.getBoolean2(context, PreferenceStore.prefRegistrationTeamMember, false);
        boolean isPhysicalCoordinator = prefs.getBoolean2(context, PreferenceStore.prefIsPhysicalCoordinator, false);
        boolean isOnlineCoordinator = prefs.getBoolean2(context, PreferenceStore.prefIsOnlineCoordinator, false);

        return isRegistrationTeamMember || isPhysicalCoordinator || isOnlineCoordinator;
    }

    /**
     * Does nothing without a signed-in user. Otherwise A() is called on this device's entry under
     * Devices, and logoutAndRestart runs when that Task completes, whether it succeeded or failed.
     */
    public void logout() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().f();
        eh.d_2 reference = eh.g_2.c().f();
        CommonUtils.logDebug("TAG", "Logout Called");
        if (currentUser != null) {
            // User is signed in

            reference.w(AppConstants.users).w(currentUser.b2()).w("Devices").w(CommonUtils.getAndroidId(appContext)).A()
                    .addOnCompleteListener(task -> logoutAndRestart(task));
        }
    }

    /**
     * Calls q() on FirebaseAuth, then clearApplicationUserData wipes all of the app's local data,
     * including preferences and databases, before the restart to SplashActivity is requested.
     */
    public final void logoutAndRestart(Task task) {
        FirebaseAuth.getInstance().q();
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);
        activityManager.clearApplicationUserData();
        startActivity(Intent.makeRestartActivityTask(new Intent(appContext, SplashActivity.class).getComponent()));
    }

    /**
     * Same steps as openOwnProfileIfRegistered; used by the drawer item and the venue-access
     * listener.
     */
    public final void openMyProfile() {
        if (preferences.getBoolean2(appContext, PreferenceStore.prefUserWithBookId, false)) {
            String bookId = preferences.getString2(appContext, "PREF_USER_BOOKID", "");
            if (!bookId.equals("")) {
                selectedBookIds = new ArrayList<>();
                selectedBookIds.add(bookId);

                Intent intent = new Intent(appContext, CandidateViewPagerActivity.class);
                intent.putStringArrayListExtra("arrList_myid_intent", selectedBookIds);
                intent.putExtra("strPosition", "0");
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    public final void showProfileViewPreference() {
        // setup the alert builder
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Select your profile viewing preference.");

        // add a radio button list
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add("Girls");
        arrayAdapter.add("Boys");
        arrayAdapter.add("Both");


        // add a cancel button
        builder.setNegativeButton("cancel", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        // The preselected row comes from PREF_USER_TYPE, default 1: 1 → Girls (row 0), 2 → Boys
        // (row 1), anything else → Both (row 2).
        int currentViewerPreference = preferences.getInt2(appContext, "PREF_USER_TYPE", 1);
        int defaultChecked = (currentViewerPreference == 1) ? 0 : (currentViewerPreference == 2) ? 1 : 2;

        // setSingleChoiceItems gives radio rows with the preselection but no listener; setAdapter
        // with the same adapter supplies the click listener.
        builder.setSingleChoiceItems(arrayAdapter, defaultChecked, null);

        builder.setAdapter(arrayAdapter, (dialog, which) -> confirmViewerPreference(arrayAdapter, dialog, which));

        // create and show the alert dialog
        builder.show();
    }

    /**
     * A second dialog confirms the choice; only Ok saves it, and closing the dialog any other way
     * changes nothing.
     */
    public final void confirmViewerPreference(ArrayAdapter<String> arrayAdapter, DialogInterface dialog, int which) {
        String strName = arrayAdapter.getItem(which);

        androidx.appcompat.app.AlertDialog.Builder builderInner = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        builderInner.setMessage(
                "You will be able to see only " + strName + " profile.");
        builderInner.setPositiveButton("Ok",
                (dialog1, which1) -> {
                    saveViewerPreference(strName, dialog1, which1);
                });
        builderInner.show();
    }

    /**
     * Runs InterestServerSyncWorkManager every 15 minutes, the shortest periodic interval
     * WorkManager allows, and only while connected. With KEEP under the unique name CheckInterest,
     * each onCreate leaves an existing schedule in place instead of restarting it.
     */
    public final void scheduleInterestSync() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // Only sync when connected to the internet
                .build();

        PeriodicWorkRequest interestSyncWork = new PeriodicWorkRequest.Builder(InterestServerSyncWorkManager.class, 15, TimeUnit.MINUTES)
                .setConstraints(constraints) // Run under these constraints
                .build();

        // Enqueue the work request with a unique name
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork("CheckInterest", ExistingPeriodicWorkPolicy.KEEP, interestSyncWork);
    }

}
