/*
 * Shows a swipeable series of candidate profiles, one page per id passed in the intent, filled
 * from a local SQLCipher table, and drives the actions a viewer can take on the page in front of
 * them. The activity reads the id list and start index from the intent, builds a
 * CandidatePagerAdapter, and keeps the shared candidateId field in step with the selected page;
 * the options menu, shortlist, interest, report and presence header all read that field. Each page
 * is filled in instantiateItem from one row query, and its buttons write meeting, view and contact
 * state both to local tables and to Firebase Realtime Database nodes. Installation type "C" gets a
 * masked profile and is sent to the buy-now screen for paid actions. A separate dialog path lets
 * registration team members record a candidate's attendance and guest count.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.Analytics;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvenix.vadhuvarsuchak.buyNow.BuyNowRazorpaySliderActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.util.ScrollViewExt;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.melvenix.vadhuvarsuchak.zoom.utils.PreMeetingService;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.util.AppConstants;
import app.util.AttendanceRecord;
import app.util.CommonUtils;
import app.util.PreferenceStore;
import app.util.ScrollListener;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.config.MasterDbHelper;

import app.sync.DeletionSync;

import us.zoom.sdk.ZoomSDK;

/**
 * Hosts the pager and the activity-wide state its pages share: the selected candidate id, the
 * viewer's own book id, and view fields that bindViews reassigns each time a page is built, so
 * those fields point at the views of the page built last, which is not always the page on screen.
 */
public class CandidateViewPagerActivity extends AppCompatActivity {

    /**
     * Static, so one flag serves every instance; it is cleared on resume and on every page change
     * and set when the viewer scrolls near the end of a profile, so the view recording and pay
     * prompt in onScrollChanged fire at most once per page visit or resume.
     */
    public static boolean profileViewed;

    /**
     * Id of the candidate on the selected page; readIntentExtras sets it from the start index and
     * onPageSelected updates it, and the menu, shortlist, interest, report and attendance code all
     * act on this value rather than on a page's own index.
     */
    public String candidateId = null;
    /**
     * Viewer's own book id from preferences, empty when none is stored; comparing it with
     * candidateId is how the code tells the viewer's own profile apart from others.
     */
    public String myId = null;

    /**
     * Ids in pager order, from the intent extra; page index i shows candidateIds.get(i), and the
     * adapter holds this same list.
     */
    public ArrayList<String> candidateIds;
    /**
     * Start index as the string sent in the intent; readIntentExtras parses it with
     * Integer.parseInt, so it must be a decimal number within the list's range.
     */
    public String position = null;
    /**
     * Where the screen was opened from; the value "welcome" makes Up and Back start MainActivity
     * before this activity finishes.
     */
    public String sourceLocation = null;
    public Query pendingMeetingQuery = null;
    public Query meetingRequestQuery = null;

    public String pendingNote = null;
    /**
     * Bounds in milliseconds for the random pause shown before an interest is sent;
     * confirmMeetingRequest draws a delay from minimum to maximum inclusive.
     */
    public int minimum = 100; // 100ms
    public int maximum = 3999;
    public String defaultTime = "NoTime";
    public boolean isFilterEnabled = false;
    public List<String> seentList = new ArrayList<>();
    public List<String> aceptList = new ArrayList<>();
    public String pendingTitle = null;
    public String pendingStatus = null;
    public boolean isRefreshing = false;
    public boolean isZoomInitialized = false;

    /**
     * Local profile table chosen in instantiateItem from PREF_TABLE_VERSION: "CompleteData" for
     * version "0", "CompleteData1" for anything else.
     */
    public String tableName = "";
    public String logTag = "CandidateViewPager";

    public Toolbar toolbar;
    public ViewPager viewPager;
    public CandidatePagerAdapter pagerAdapter;
    public Context context;
    public PreferenceStore prefs;
    public SQLiteDatabase database;
    public Menu optionsMenu;
    public View contentView;
    public FirebaseDatabase firebaseDb;
    public DatabaseReference meetingRequestsRef;
    public DatabaseReference acceptedMeetingsRef;
    public DatabaseReference profileViewsRef;
    public DatabaseReference contactViewsRef;
    public ZoomSDK zoomSdk;
    public PreMeetingService preMeetingService;
    public CredentialsHandler credentialsHandler;

    public Button acceptedRequestButton;
    public Button declinedRequestButton;
    public Button viewContactButton;
    public TextView sendMeetingRequestText;
    public TextView viewVideoText;
    public LinearLayout acceptMeetingLayout;
    public ScrollView scrollMain;

    public View presentStatusView;
    public View absentStatusView;
    public TextView presentPhysicalText;
    public TextView presentVirtualText;
    public TextView onlyParentsText;
    public TextView absentText;
    public LinearLayout attendanceStatusLayout;

    public TextView bookIdText;
    public TextView regIdText;
    public TextView nameText;
    public TextView sakhaText;
    public TextView sakhaHeaderText;
    public TextView selfSakhaText;
    public TextView selfSakhaHeaderText;
    public TextView statusText;
    public TextView sendFeedbackText;
    public TextView ageText;
    public TextView educationText;
    public TextView educationLevelText;
    public TextView workingCityText;
    public TextView annualIncomeText;
    public TextView birthdateText;
    public TextView birthplaceText;
    public TextView birthtimeText;
    public TextView mangalikText;
    public TextView fatherNameText;
    public TextView brotherInfoText;
    public TextView sisterInfoText;
    public TextView permanentAddressText;
    public TextView nativeCityText;
    public TextView fatherMobileText;
    public TextView fatherAlternateText;
    public TextView patrikawadiText;
    public TextView patrikawadiHeaderText;
    public TextView candidateMobileText;
    public TextView candidateEmailText;
    public TextView weightText;
    public TextView complexionText;
    public TextView divorceeText;
    public TextView disabilityText;
    public TextView occupationTypeText;
    public TextView occupationNameText;
    public TextView occupationDescriptionText;
    public TextView fatherOccupationText;
    public TextView fatherOccupationDescriptionText;
    public TextView extraField1Text;
    public TextView extraField2Text;
    public TextView extraField1HeaderText;
    public TextView extraField2HeaderText;
    public TextView motherNameText;
    public TextView motherOccupationText;
    public TextView partnerPreferenceText;
    public TextView relativesText;
    public TextView hobbiesText;
    public TextView bloodgroupText;
    public TextView familyStatusText;
    public TextView relativesDetails1Text;
    public TextView relativesDetails2Text;
    public TextView relativesDetails3Text;
    public TextView relativeHeader1Text;
    public TextView relativeHeader2Text;
    public TextView relativeHeader3Text;
    public String permanentAddress;

    public LinearLayout candidateEmailLayout;
    public LinearLayout relativesLayout;
    public LinearLayout motherNameLayout;
    public LinearLayout motherOccupationLayout;
    public LinearLayout nativeCityLayout;
    public LinearLayout mobileLayout;
    public LinearLayout complexionLayout;
    public LinearLayout patrikawadiLayout;
    public LinearLayout fatherOccupationLayout;
    public LinearLayout occupationSalaryLayout;
    public LinearLayout partnerPreferenceLayout;
    public LinearLayout hobbiesLayout;
    public LinearLayout disabilityLayout;
    public LinearLayout weightLayout;
    public LinearLayout extraField1Layout;
    public LinearLayout bloodgroupLayout;
    public LinearLayout extraField2Layout;
    public LinearLayout relatives1Layout;
    public LinearLayout relatives2Layout;
    public LinearLayout relatives3Layout;
    public RelativeLayout communicationDetailsLayout;
    public RelativeLayout relativeDetailsLayout;

    /**
     * Builds the screen in a fixed order: layout, insets, init for views and references, then
     * readIntentExtras, which needs viewPager and context from init and may finish the activity
     * when no ids arrive. The page listener, photo hint, optional meeting SDK setup and the remote
     * flag for the Up button follow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_candidate_view_pager);

        // The first child of the content frame is the root of the inflated layout, so the inset
        // padding below lands on the whole screen.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        // Pads the root by the system bar heights so the toolbar and the bottom of the pager are
        // not drawn under the status and navigation bars; the insets are returned unconsumed for
        // children.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        init();

        // FLAG_SECURE keeps the window out of screenshots and screen recording in non-debuggable
        // builds; debuggable builds skip it.
        if (!CommonUtils.isDebuggable(context)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        readIntentExtras();

        // On a swipe the shared candidateId follows the new page, the menu is rebuilt for it
        // through invalidateOptionsMenu, and the presence header and title are refreshed; clearing
        // profileViewed lets the scroll check count a view of the new profile.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
                candidateId = candidateIds.get(position);
                refreshPresenceUiState();
                profileViewed = false;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The hint stays until the user taps "Got it", which stores false so later visits skip it;
        // the preference defaults to true, so a first visit shows it.
        if (prefs.getBoolean2(context, PreferenceStore.prefPhotoFullscreen, true)) {
            Snackbar.make(contentView, "Click on the photo to enlarge it.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Got it", v -> prefs.putBoolean(context, PreferenceStore.prefPhotoFullscreen, false))
                    .show();
        }

        // Only when prefIsMeltavioApp is set is the meeting SDK instance taken and the credentials
        // handler initialised with the application context and asked for a token; otherwise
        // zoomSdk, preMeetingService and credentialsHandler stay null.
        if (prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false)) {
            zoomSdk = ZoomSDK.getInstance();
            preMeetingService = new PreMeetingService();
            CredentialsHandler.getInstance().init(getApplicationContext());
            credentialsHandler = CredentialsHandler.getInstance();
            credentialsHandler.getToken();
        }

        // Reads a remote flag once: when it is "true" and the viewer has a book id, the Up arrow
        // is hidden; any other value, or a viewer without a book id, shows it.
        firebaseDb.getReference(AppConstants.navigateToOwnProfile).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    String navigate = snapshot.getValue(String.class);
                    // A missing node gives a null value and contentEquals throws; the catch below
                    // then leaves the action bar as it was.
                    if (navigate.contentEquals("true")) {
                        if (prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false)) {
                            ActionBar ab = getSupportActionBar();
                            Objects.requireNonNull(ab).setDisplayHomeAsUpEnabled(false);
                        } else {
                            ActionBar ab = getSupportActionBar();
                            Objects.requireNonNull(ab).setDisplayHomeAsUpEnabled(true);
                        }
                    } else {
                        ActionBar ab = getSupportActionBar();
                        Objects.requireNonNull(ab).setDisplayHomeAsUpEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                String result = error.getMessage();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_pager, menu);
        // Kept so onOptionsItemSelected, onPrepareOptionsMenu and resetShortlistIcon can reach the
        // items later; the framework creates the menu before preparing it, so the field is set by
        // then.
        optionsMenu = menu;
        return true;
    }

    /**
     * Set some global variables
     */
    private void init() {
        // The toolbar becomes the action bar here, before any code asks getSupportActionBar for
        // it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        contentView = findViewById(android.R.id.content);
        viewPager = (ViewPager) findViewById(R.id.container);
        presentStatusView = findViewById(R.id.view_present_status);
        absentStatusView = findViewById(R.id.view_absent_status);
        absentText = (TextView) findViewById(R.id.view_candidate_absent);
        presentVirtualText = (TextView) findViewById(R.id.view_candidate_present_virtual);
        presentPhysicalText = (TextView) findViewById(R.id.view_candidate_present_physical);
        onlyParentsText = (TextView) findViewById(R.id.view_candidate_only_parents);
        attendanceStatusLayout = (LinearLayout) findViewById(R.id.linear_meltavio_user_attendance_status);
        // myId is read once per activity; a viewer without a stored book id gets an empty string.
        prefs = new PreferenceStore();
        myId = prefs.getString2(context, "PREF_USER_BOOKID", "");
        firebaseDb = FirebaseDatabase.getInstance();
        // Each reference points at a top-level node named by AppConstants; acceptedMeetingsRef is
        // the meetings node, which sendInterest writes request entries into.
        meetingRequestsRef = firebaseDb.getReference(AppConstants.meetingRequests);
        acceptedMeetingsRef = firebaseDb.getReference(AppConstants.meetings);
        profileViewsRef = firebaseDb.getReference(AppConstants.profileViews);
        contactViewsRef = firebaseDb.getReference(AppConstants.contactViews);
    }

    /**
     * Handles the four menu actions; each returns true so the event stops here, and any other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.menu_shortlist_profile:
                // Toggle driven by the local ShortListed table: a shortlisted profile asks to be
                // removed, otherwise it is added, synced and checked for a mutual match at once.
                if (CommonUtils.isRecordExists(context, candidateId, "ShortListed")) {
                    optionsMenu.findItem(R.id.menu_shortlist_profile).setIcon(getResources().getDrawable(R.drawable.ic_shortlist, null));
                    // The icon flips to the empty outline before the user answers; Cancel puts the
                    // filled icon back through resetShortlistIcon, and OK leaves it empty and
                    // deletes the row.
                    confirmRemoveShortlist(candidateId, context);
                } else {
                    optionsMenu.findItem(R.id.menu_shortlist_profile).setIcon(getResources().getDrawable(R.drawable.ic_shortlisted, null));
                    addToShortlist(candidateId);
                    PreferenceStore preferenceStore = new PreferenceStore();
                    String userId = preferenceStore.getString2(context, "PREF_USER_BOOKID", "");
                    checkMutualMatch();
                    Snackbar.make(viewPager, "Profile shortlisted", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                return true;

            case R.id.menu_add_registred:
                if (CommonUtils.isOnlineCheck(context, false)) {
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                    // orderByChild with no range filter returns every registration entry, so the
                    // loop below scans all of them for a BookID field equal to candidateId,
                    // ignoring case, and stops at the first hit.
                    databaseReference.child(AppConstants.registrationConfirmation).orderByChild("BookID").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            boolean userExists = false;
                            for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                                // Check if the value of the "BookID" field is equal to candidateId
                                for (DataSnapshot userSnapshot : childSnapshot.getChildren()) {
                                    String key = userSnapshot.getKey();
                                    if ("BookID".equalsIgnoreCase(key)) {
                                        String value = userSnapshot.getValue().toString();
                                        if (candidateId.equalsIgnoreCase(value)) {
                                            userExists = true;
                                            break;
                                        }
                                    }
                                }
                                if (userExists) {
                                    break;
                                }
                            }
                            // The dialog title is the only difference between an existing and a
                            // new registration; both go through the same showDialogFor path and
                            // write to the same node.
                            if (userExists) {
                                showDialogFor(databaseReference, "Update User Registration");
                            } else {
                                showDialogFor(databaseReference, "New User Registration");
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            CommonUtils.logDebug("Database Error", databaseError.getMessage());
                        }
                    });
                } else {
                    CommonUtils.showAlert(context, getString(R.string.internet_not_available));
                }
                return true;
            case R.id.menu_edit_profile:
                // The pager is closed after the edit screen starts, so leaving the edit screen
                // does not return to this pager.
                Intent intent = new Intent(context, EditMyProfile.class);
                startActivity(intent);
                finish();
                return true;
            case android.R.id.home:
                // For the welcome source, Up starts MainActivity before finishing; from any other
                // source it only finishes and returns to whatever launched the pager.
                if(sourceLocation!=null && sourceLocation.equalsIgnoreCase("welcome") ) {
                    Intent  i = new Intent(CandidateViewPagerActivity.this, MainActivity.class);
                    startActivity(i);
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on each menu rebuild, including after every swipe. Registration team members see only
     * the registration action, others see shortlist; the own-profile check then swaps shortlist
     * for edit, and the shortlist icon is chosen from the local table.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (prefs.getBoolean2(context, PreferenceStore.prefRegistrationTeamMember, false)) {
            optionsMenu.findItem(R.id.menu_add_registred).setVisible(true);
            optionsMenu.findItem(R.id.menu_shortlist_profile).setVisible(false);
            optionsMenu.findItem(R.id.menu_edit_profile).setVisible(false);
        } else {
            optionsMenu.findItem(R.id.menu_add_registred).setVisible(false);
            optionsMenu.findItem(R.id.menu_shortlist_profile).setVisible(true);
            optionsMenu.findItem(R.id.menu_edit_profile).setVisible(false);
        }

        // Only a viewer with a book id looking at their own profile gets the edit action, and a
        // remote flag read afterwards can hide it again; until that answer arrives the item stays
        // visible.
        if (candidateId.contentEquals(myId) && prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false)) {
            optionsMenu.findItem(R.id.menu_edit_profile).setVisible(true);
            optionsMenu.findItem(R.id.menu_shortlist_profile).setVisible(false);

            firebaseDb.getReference(AppConstants.editProfileEnabled).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    try {
                        String allowEdit = snapshot.getValue(String.class);
                        // A missing flag makes allowEdit null and contentEquals throw; the catch
                        // keeps the item as it was.
                        if (allowEdit.contentEquals("true")) {
                            optionsMenu.findItem(R.id.menu_edit_profile).setVisible(true);
                        } else {
                            optionsMenu.findItem(R.id.menu_edit_profile).setVisible(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onCancelled(DatabaseError error) {
                    String result = error.getMessage();
                }
            });
        }

        // Every rebuild for a shortlisted profile runs checkMutualMatch again, so the match toast
        // can reappear each time the viewer swipes back to that profile.
        if (CommonUtils.isRecordExists(context, candidateId, "ShortListed")) {
            optionsMenu.findItem(R.id.menu_shortlist_profile).setIcon(getResources().getDrawable(R.drawable.ic_shortlisted, null));
            checkMutualMatch();
        } else {
            optionsMenu.findItem(R.id.menu_shortlist_profile).setIcon(getResources().getDrawable(R.drawable.ic_shortlist, null));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Coming back to this screen re-arms the once-per-visit view recording and pay prompt in
     * onScrollChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        profileViewed = false;
    }

    /**
     * Adds the id to the local ShortListed table; viewers with a book id also pass it to
     * DeletionSync. The handle from the shared helper is kept in the database field.
     */
    public void addToShortlist(String itemId) {
        database = MasterDbHelper.getInstance().getWritableDb();
        ContentValues values = new ContentValues();
        values.put("myid", itemId);
        database.insert("ShortListed", null, values);
        if (prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false)) {
            DeletionSync.addShortlist(itemId);
        }
    }

    /**
     * Two chained one-time reads: the candidate's shortlist node is searched for an entry with id
     * equal to myId, ignoring case, and status exactly ADDED; only when found is the viewer's own
     * node searched for the candidate the same way. Both found shows the match toast and logs
     * ITS_MATCH. An empty myId skips everything.
     */
    public final void checkMutualMatch() {
        FirebaseDatabase firebaseDb = FirebaseDatabase.getInstance();
        DatabaseReference usersRef = firebaseDb.getReference();

        if (!myId.equalsIgnoreCase("") && myId != null) {
            usersRef.child(AppConstants.shortlistedProfiles).child(candidateId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // Candidate has shortlisted your profile
                        for (DataSnapshot shortlistSnapshot : dataSnapshot.getChildren()) {
                            String id = shortlistSnapshot.child("id").getValue(String.class);
                            String status = shortlistSnapshot.child("status").getValue(String.class);

                            // The loop breaks after the first hit, so the second read is started
                            // at most once per check.
                            if (id != null && status != null && status.equals("ADDED") && id.equalsIgnoreCase(myId)) {
                                usersRef.child(AppConstants.shortlistedProfiles).child(myId).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) {
                                            for (DataSnapshot shortlistSnapshot : dataSnapshot.getChildren()) {
                                                String id = shortlistSnapshot.child("id").getValue(String.class);
                                                String status = shortlistSnapshot.child("status").getValue(String.class);

                                                if (id != null && status != null && status.equals("ADDED") && id.equalsIgnoreCase(candidateId)) {
                                                    // Both profiles have shortlisted each other
                                                    Toast.makeText(context, "It's a Match", Toast.LENGTH_SHORT).show();
                                                    Analytics.logEvent(getCurrentTimestamp(), myId, candidateId, "ITS_MATCH", "false");
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError error) {

                                    }
                                });
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
        }
    }

    /**
     * Local time to the minute as twelve digits: four for the year, then two each for month, day,
     * hour and minute; Locale.US keeps the digits ASCII whatever the device language.
     */
    public static String getCurrentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
    }

    /**
     * Runs after the random pause in showSendingRequest. A local record of a request received from
     * this candidate blocks sending; otherwise, after a one-time read of the candidate's key under
     * meeting requests, the viewer id is written under the candidate's received requests and the
     * candidate id under the viewer's sent requests, in both outcomes of the read, then the local
     * MeetingRequestSent row and the INTEREST_RECEIVED event follow.
     */
    public final void sendInterest() {
        pendingMeetingQuery = null;
        if (CommonUtils.isRecordExists(getApplicationContext(), candidateId, "MeetingRequestReceived")) {
            CommonUtils.showAlert(context, "You have already received request,you cannot send request again.");
        } else {

            meetingRequestQuery = meetingRequestsRef.orderByKey().equalTo(candidateId);

            meetingRequestQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // Entries use the id as both key and value, so writing the same pair twice
                        // leaves one entry.
                        acceptedMeetingsRef.child(candidateId).child(AppConstants.receivedRequests).child(myId).setValue(myId);
                        acceptedMeetingsRef.child(myId).child(AppConstants.sentRequests).child(candidateId).setValue(candidateId);

                        CommonUtils.showAlert(context, "You have sent interest to " + CommonUtils.getCandidateField(candidateId, MasterDbHelper.nameColumn, context));
                        CommonUtils.insertMyId("MeetingRequestSent", candidateId);
                    } else {
                        acceptedMeetingsRef.child(candidateId).child(AppConstants.receivedRequests).child(myId).setValue(myId);
                        acceptedMeetingsRef.child(myId).child(AppConstants.sentRequests).child(candidateId).setValue(candidateId);

                        CommonUtils.showAlert(context, " You have sent interest to " + CommonUtils.getCandidateField(candidateId, MasterDbHelper.nameColumn, context) + ".");
                        CommonUtils.insertMyId("MeetingRequestSent", candidateId);
                    }
                    Analytics.logEvent(getCurrentTimestamp(), myId, candidateId, "INTEREST_RECEIVED", "false");
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed by Back or an outside tap, so one of its two buttons always
     * settles the icon state set before it opened.
     */
    public void confirmRemoveShortlist(String itemId, Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("Do you want to remove this profile from shortlisted list ?")
                .setPositiveButton("OK", (d, id) -> removeFromShortlist(itemId, mContext, d, id))
                .setNegativeButton("Cancel", (d, id) -> resetShortlistIcon(d, id));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Reads the id list and start index, finishes when the list is null or empty, and otherwise
     * sets candidateId and shows the tapped page. strPosition must be present and numeric because
     * it is parsed before the list is checked.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        candidateIds = intent.getStringArrayListExtra("arrList_myid_intent");
        position = intent.getStringExtra("strPosition");
        if (intent.hasExtra("which_location")) {
            sourceLocation = intent.getStringExtra("which_location");
        }
        int po = Integer.parseInt(position);
        if (candidateIds != null && candidateIds.size() != 0) {
            for (int i = 0; i <= candidateIds.size() - 1; i++) {
                candidateIds.size();
            }
        } else {
            // Returning after finish keeps the rest of the method from indexing into a missing
            // list.
            finish();
            return;
        }
        // Example: ids [A, B, C] with strPosition "1" make B the candidateId and open the pager on
        // page 1.
        candidateId = candidateIds.get(po);

        // Initiate pagerAdapter and set the same to viewPager
        pagerAdapter = new CandidatePagerAdapter(context, candidateIds, position);
        // The page change listener is attached in onCreate after this method returns, so the start
        // page is not reported through it; that is why candidateId is set directly above.
        viewPager.setAdapter(pagerAdapter);

        // Set currentItem of viewPager - position of the candidate on which user tapped
        viewPager.setCurrentItem(Integer.parseInt(position));
    }

    /**
     * Deletes by comparing upper-cased ids, so a row stored in another case is still removed;
     * viewers with a book id also mark it as not shortlisted through DeletionSync. A failure is
     * printed and no snackbar shows.
     */
    public final void removeFromShortlist(String itemId, Context mContext, DialogInterface dialog, int id) {
        Cursor c = null;
        try {

            database = MasterDbHelper.getInstance().getWritableDb();
            database.delete("ShortListed", "upper(myID) = ?", new String[]{itemId.toUpperCase()});
            if (prefs.getBoolean2(mContext, PreferenceStore.prefUserWithBookId, false)) {
                DeletionSync.setShortlisted(itemId, Boolean.FALSE);
            }
            Snackbar.make(viewPager, "Profile removed from shortlisted list", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * Cancel restores the filled icon that onOptionsItemSelected swapped out before asking.
     */
    public final void resetShortlistIcon(DialogInterface d, int id) {
        optionsMenu.findItem(R.id.menu_shortlist_profile).setIcon(getResources().getDrawable(R.drawable.ic_shortlisted, null));
    }

    /**
     * Builds one scrolling profile view per id. Views are not recycled: each instantiateItem
     * inflates a fresh page, queries its row, fills it and wires its buttons, and getItemPosition
     * makes every page rebuild on notifyDataSetChanged. The adapter also listens to each page's
     * ScrollViewExt to detect when the viewer nears the end of a profile.
     */
    public class CandidatePagerAdapter extends PagerAdapter implements ScrollListener {

        public final CandidateViewPagerActivity activity = CandidateViewPagerActivity.this;

        /**
         * The constructor assigns the activity's list here, so both refer to one list and the
         * initial empty list is replaced.
         */
        public ArrayList<String> candidateIds = new ArrayList<String>();
        public ArrayList<String> seentList = new ArrayList<>();
        public Context context;
        public Cursor cursor;
        /**
         * Most recently inflated page; reassigned on every instantiateItem.
         */
        public View currentView;
        public LayoutInflater inflater;
        public NetworkImageView userImageView;
        public String position;
        /**
         * Meeting state flags read from local tables; instantiateItem and confirmMeetingRequest
         * overwrite them for whichever id they check, so they hold the last check made, not a
         * fixed page's state.
         */
        public Boolean requestReceivedFlag;
        public Boolean requestSentFlag;
        public Boolean acceptedFlag;
        public Boolean receivedDayFlag;
        public Boolean declinedByMeFlag;
        public Boolean declinedByThemFlag;
        public ProgressDialog progressDialog;

        /**
         * Created while the adapter is constructed from onCreate, so it is bound to the main
         * thread; the sleeping thread in showSendingRequest posts here to close the progress
         * dialog and then call sendInterest on the UI thread.
         */
        public Handler dismissHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.dismiss();
                sendInterest();
            }
        };

        public CandidatePagerAdapter(Context context, ArrayList<String> candidateIds, String position) {
            this.context = context;
            this.candidateIds = candidateIds;
            this.position = position;
        }

        @Override
        public int getCount() {
            return candidateIds.size();
        }

        /**
         * Pages are the inflated views themselves, returned from instantiateItem, so identity
         * comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Only the first three indices have titles; later pages get null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
            }
            return null;
        }

        /**
         * Inflates a fresh page, binds the shared view fields to it, adds it to the container,
         * then fills it from the local row for candidateIds.get(position). The filling is inside
         * one try, so an exception stops it midway and the partly filled page is still returned;
         * the cursor is closed in finally.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentView = inflater.inflate(R.layout.fragment_candidate_view_pager, container, false);

            // Refreshes the header from the activity's candidateId, which is the selected page,
            // not necessarily the page being built here.
            refreshPresenceUiState();
            bindViews(currentView);
            // Added before the query so the page exists in the pager even if filling fails.
            container.addView(currentView);
            cursor = null;
            try {
                // The sort clause comes from preferences and is appended as raw SQL; the default
                // single space adds nothing.
                String sortOrder = prefs.getString2(context, "PREF_ORDER_BY", " ");
                database = MasterDbHelper.getInstance().getWritableDb();
                String currentTableVersion = prefs.getString2(context, "PREF_TABLE_VERSION", "0");
                if (currentTableVersion.equals("0")) {
                    tableName = "CompleteData";
                } else {
                    tableName = "CompleteData1";
                }
                // Case-insensitive lookup: the stored book id is upper-cased in SQL and compared
                // with IS to the upper-cased id, so a stored "ab12" matches a passed "AB12".
                String allUser = "SELECT * FROM " + tableName + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") IS ? " + sortOrder;
                cursor = database.rawQuery(allUser, new String[]{candidateIds.get(position).toUpperCase()});
                if (cursor != null) {
                    // Every matching row is appended into the same views, so the page expects one
                    // row per id; a second row would add its text after the first.
                    while (cursor.moveToNext()) {
                        String bookID = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn));
                        cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.regIdColumn));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn));
                        cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.genderColumn));
                        String birthDate = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.birthDateColumn));
                        String birthTime = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.birthTimeColumn));
                        String age = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn));
                        String birthPlace = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.birthPlaceColumn));
                        String mangalik = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.mangalikColumn));
                        String patrikawadi = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.matchPatrikaColumn));
                        String height = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn));
                        String weight = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.weightColumn));
                        String education = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduFieldColumn));
                        String educationLevel = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn));
                        String candidateMobile = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.primaryMobileColumn));
                        String candidateEmail = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.primaryEmailColumn));
                        String maritalStatus = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn));
                        String maritalDescription = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalDescriptionColumn));
                        String complexion = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.complexionColumn));
                        String disability = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.disabilityColumn));
                        String disabilityDetail = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.disabilitySpecificationColumn));
                        String occupationType = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.occupationTypeColumn));
                        String occupationName = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.occupationNameColumn));
                        String occupationJobProfile = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.occupationJobProfileColumn));
                        String annualIncome = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.annualIncomeColumn));
                        String workingCountry = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.extra3Column));
                        String workingCity = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn));
                        String fatherName = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.fatherNameColumn));
                        String fatherMobile = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.parentMobileColumn));
                        String alternateNumber = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.alternateNumberColumn));
                        String lastOnline = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.userLastOnlineColumn));
                        String fatherOccupation = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.fatherOccupationColumn));
                        String fatherOccupationDescription = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.fatherOccupationDescriptionColumn));
                        String motherName = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.motherNameColumn));
                        String motherOccupation = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.motherOccupationColumn));
                        String partnerPreferance = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.partnerPreferenceColumn));
                        // Stored as comma-separated text and split into the married and unmarried
                        // parts shown further down; a null column throws here and ends filling
                        // through the outer catch.
                        String[] brotherInfo = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.brotherInfoColumn)).split(",");
                        String[] sisterInfo = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.sisterInfoColumn)).split(",");
                        // Kept in the activity field; the full-profile branch strips its commas
                        // before display.
                        permanentAddress = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.permanentAddressColumn));
                        String permanentAddressCity = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.permanentAddressCityColumn));
                        String permanentAddressState = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.permanentAddressStateColumn));
                        String nativeCity = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nativeCityColumn));
                        String sakha = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.sakhaColumn));
                        String selfSakha = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.surnameColumn));
                        String imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn));
                        cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.passwordColumn));
                        // Looked up by book id in a separate allocation table; a value of "NA"
                        // suppresses the table number suffix further down.
                        String tableNumber = CommonUtils.getFieldForId(bookID, MasterDbHelper.tableAllocationTable);
                        String relative1Details = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.relative1Column));
                        String relative2Details = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.relative2Column));
                        String relative3Details = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.relative3Column));
                        String warriorName = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.extra4Column));
                        String bloodGroup = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bloodGroupColumn));
                        String hobbies = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.aboutMeColumn));
                        String familyStatus = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.familyStatusColumn));

                        // Values are appended rather than set, so any text the layout already
                        // holds in these views stays in front.
                        bookIdText.append(bookID);
                        birthtimeText.append(birthTime);
                        // Age "NA" leaves only the height; otherwise age "27" and height H give
                        // "27 years, H".
                        if (age.contentEquals("NA")) {
                            ageText.append(height);
                        } else {
                            ageText.append(age + " years, " + height);
                        }

                        // if package pune then not show mangalik status
                        if (prefs.getBoolean2(context, "PREF_PACKAGE_PUNE", false)) {
                            mangalikText.append("NA");
                        } else {
                            mangalikText.append(mangalik);
                        }
                        divorceeText.append(maritalStatus);
                        disabilityText.append(disabilityDetail);
                        // The unit is added to whatever is stored, so an empty weight would read "
                        // Kgs"; that layout is hidden further down when weight is empty.
                        weightText.append(weight + " Kgs");
                        complexionText.append(complexion);
                        bloodgroupText.append(bloodGroup);
                        hobbiesText.append(hobbies);
                        educationText.append(education);

                        regIdText.append(bookID);
                        educationLevelText.append("" + educationLevel);
                        // A working city of Abroad, in any case, gains the country held in extra3:
                        // country X gives "Abroad - X".
                        if(workingCity.equalsIgnoreCase("Abroad")) {
                          workingCity = workingCity + " - "+ workingCountry;
                        }

                        // The job profile is shown in brackets only when present and not NA: name
                        // N and profile P give "N (P )".
                        if (!occupationJobProfile.contentEquals("") && !occupationJobProfile.contentEquals("NA")) {
                            occupationNameText.append(occupationName + " (" + occupationJobProfile + " )");
                        } else {
                            occupationNameText.append(occupationName);
                        }
                        occupationTypeText.append(occupationType);
                        workingCityText.append(workingCity);
                        annualIncomeText.append(annualIncome);
                        familyStatusText.append(familyStatus);

                        fatherOccupationText.append(fatherOccupation + " (" + fatherOccupationDescription + " )");
                        motherOccupationText.append(motherOccupation);

                        // The table number is added only in prefIsMeltavioApp installations and
                        // only when one is allocated.
                        if (prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false) && (!tableNumber.equalsIgnoreCase("NA"))) {
                            bookIdText.append(" (Table Number -" + tableNumber + ")");
                        }

                        // Tagged with the page index, giving each page's address view a distinct
                        // tag.
                        permanentAddressText.setTag("txtUserPermenentAddr" + position);

                        userImageView.setDefaultImageResId(R.drawable.playstore_icon);

                        // Tapping the photo opens it full screen with this row's image URL
                        // captured in the listener.
                        userImageView.setOnClickListener(v -> openImageFullScreen(imageUrl, v));

                        sakhaHeaderText.setText("Mama Gotra");
                        selfSakhaHeaderText.setText("Self Gotra");

                        sakhaText.append(sakha);
                        selfSakhaText.append(selfSakha);
                        extraField1Layout.setVisibility(View.GONE);
                        extraField2Layout.setVisibility(View.GONE);
                        // Both sibling lines need two comma parts; a missing index 1 throws and
                        // the catch appends NA to both views. If only the sister line fails, the
                        // brother view keeps its text and gets NA after it.
                        try {
                            brotherInfoText.append("Married-" + brotherInfo[0] + ", Unmarried-" + brotherInfo[1]);
                            sisterInfoText.append("Married-" + sisterInfo[0] + ", Unmarried-" + sisterInfo[1]);

                        } catch (Exception e) {
                            brotherInfoText.append("NA");
                            sisterInfoText.append("NA");
                        }
                        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
                        userImageView.setVisibility(View.VISIBLE);
                        // Installation type C masks another candidate's profile: first name only,
                        // hidden birth, parent and relative details, contact fields replaced by a
                        // pay prompt, and city with state instead of the full address. The
                        // viewer's own profile, or any other installation type, shows everything.
                        if (prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C") && !candidateId.contentEquals(myId)) {
                            // The regex removes everything from the first space onward, so "First
                            // Middle Last" becomes "First"; a name with no space is unchanged.
                            String shortName = name.replaceAll(" .+$", "");
                            nameText.append(shortName);
                            birthdateText.append("***********");
                            birthplaceText.append("***********");
                            fatherNameText.append("***********");
                            motherNameText.append("***********");
                            fatherAlternateText.append("Pay Now to view details");
                            fatherMobileText.append("Pay Now to view details");
                            candidateEmailText.append("Pay Now to view details");
                            candidateMobileText.append("Pay Now to view details");
                            userImageView.setImageUrl(imageUrl, imageLoader);
                            permanentAddressText.append(permanentAddressCity + "- " + permanentAddressState);
                            relativesDetails1Text.append("***********");
                            relativesDetails2Text.append("***********");
                            relativesDetails3Text.append("***********");
                        } else {
                            nameText.append(name);
                            birthdateText.append(birthDate + " , " + birthTime);
                            birthplaceText.append(birthPlace);
                            fatherNameText.append(fatherName);
                            motherNameText.append(motherName);
                            // Numbers and email are underlined through HTML; the click listeners
                            // set further down open the call menu or the email chooser.
                            fatherAlternateText.append(Html.fromHtml("<u>" + alternateNumber + "</u>"));
                            fatherMobileText.append(Html.fromHtml("<u>" + fatherMobile + "</u>"));
                            candidateMobileText.append(Html.fromHtml("<u>" + candidateMobile + "</u>"));
                            candidateEmailText.append(Html.fromHtml("<u>" + candidateEmail + "</u>"));

                            // Set image (primary image) url to NetworkImageView
                            userImageView.setImageUrl(imageUrl, imageLoader);
                            // Commas are removed before display, so "Street, Area, City" shows as
                            // "Street Area City".
                            permanentAddress = permanentAddress.replace(",", "");
                            permanentAddressText.append(permanentAddress);
                            // A limit of -1 keeps trailing empty fields, so "a,b,c," splits into
                            // four parts; appendRelativeDetails only fills a relative for exactly
                            // four or six parts.
                            String[] relative1Split = relative1Details.split("\\,", -1);
                            appendRelativeDetails(relativeHeader1Text, relativesDetails1Text, relative1Split);
                            String[] relative2Split = relative2Details.split("\\,", -1);
                            appendRelativeDetails(relativeHeader2Text, relativesDetails2Text, relative2Split);
                            String[] relative3Split = relative3Details.split("\\,", -1);
                            appendRelativeDetails(relativeHeader3Text, relativesDetails3Text, relative3Split);
                        }

                        patrikawadiText.append(patrikawadi);
                        nativeCityText.append(nativeCity);
                        partnerPreferenceText.append(partnerPreferance);

                        // On the viewer's own page the feedback link becomes a delete prompt and
                        // the photo URL is saved under PREF_EDIT_CANDIDATE_IMG_URL; a non-empty
                        // warrior name is shown in prefIsMeltavioApp installations.
                        if (bookID.contentEquals(myId)) {
                            sendFeedbackText.setText("Click here to delete own profile");
                            prefs.putString(context, "PREF_EDIT_CANDIDATE_IMG_URL", imageUrl);
                            if (prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false) && !warriorName.equalsIgnoreCase("")) {
                                viewVideoText.setVisibility(View.VISIBLE);
                                viewVideoText.setText("Warrior Name : " + warriorName);
                            }
                        }

                        if (partnerPreferance.contentEquals("")) {
                            partnerPreferenceLayout.setVisibility(View.GONE);
                        }

                        // Hidden for empty, NA or NOT SPECIFIED, matched exactly with case; the
                        // stored value decides this, even when the Pune package flag displayed NA
                        // above.
                        if (mangalik.contentEquals("") || mangalik.contentEquals("NA") || mangalik.contentEquals("NOT SPECIFIED")) {
                            mangalikText.setVisibility(View.GONE);
                        }

                        // Hide divorcee card if not divorcee
                        if (maritalStatus.toUpperCase().contentEquals("SINGLE")) {
                            divorceeText.setVisibility(View.GONE);
                        } else {
                            // Any status other than SINGLE, in any case, shows the card with the
                            // description after a dash.
                            divorceeText.setVisibility(View.VISIBLE);
                            divorceeText.append(" -" + maritalDescription);
                        }

                        // The checks below hide a section when its value is empty or NA, compared
                        // exactly, so a lower-case na stays visible.
                        if (complexion.contentEquals("") || complexion.contentEquals("NA")) {
                            complexionLayout.setVisibility(View.GONE);
                        }

                        if (workingCity.contentEquals("") || workingCity.contentEquals("NA")) {
                            workingCityText.setVisibility(View.GONE);
                        }

                        if (patrikawadi.contentEquals("") || patrikawadi.contentEquals("NA")) {
                            patrikawadiLayout.setVisibility(View.GONE);
                        }

                        if (fatherOccupation.contentEquals("") || fatherOccupation.contentEquals("NA")) {
                            fatherOccupationLayout.setVisibility(View.GONE);
                        }

                        if (candidateEmail.contentEquals("") || candidateEmail.contentEquals("NA")) {
                            candidateEmailLayout.setVisibility(View.GONE);
                        }

                        if (candidateMobile.contentEquals("") || candidateMobile.contentEquals("NA")) {
                            mobileLayout.setVisibility(View.GONE);
                        }

                        // Income also hides on "0", so an unset income shows no salary row.
                        if (annualIncome.contentEquals("") || annualIncome.contentEquals("NA") || annualIncome.contentEquals("0")) {
                            occupationSalaryLayout.setVisibility(View.GONE);
                        }

                        if (alternateNumber.contentEquals("") || alternateNumber.contentEquals("NA")) {
                            fatherAlternateText.setVisibility(View.GONE);
                        }

                        // Disability hides when empty or NO in any case; any other answer shows
                        // the layout with the detail text.
                        if (disability.contentEquals("") || disability.toUpperCase().equalsIgnoreCase("NO")) {
                            disabilityLayout.setVisibility(View.GONE);
                        }
                        if (weight.contentEquals("")) {
                            weightLayout.setVisibility(View.GONE);
                        }

                        if (bloodGroup.contentEquals("")) {
                            bloodgroupLayout.setVisibility(View.GONE);
                        }

                        // Each listener captures this row's values, so tapping a number uses this
                        // page's data even after the shared fields move to another page.
                        fatherAlternateText.setOnClickListener(v -> onAlternateNumberClick(alternateNumber, v));
                        fatherAlternateText.setOnClickListener(v -> onAlternateNumberTap(alternateNumber, v));
                        fatherMobileText.setOnClickListener(v -> onFatherMobileClick(fatherMobile, v));
                        candidateMobileText.setOnClickListener(v -> onCandidateMobileClick(candidateMobile, v));
                        candidateEmailText.setOnClickListener(v -> sendEmail(candidateEmail, v));

                        // Flags come from six local tables keyed by book id; the checks below turn
                        // them into which of the send-interest link and the accept/decline layout
                        // appear.
                        requestReceivedFlag = CommonUtils.isRecordExists(getApplicationContext(), bookID, "MeetingRequestReceived");
                        requestSentFlag = CommonUtils.isRecordExists(getApplicationContext(), bookID, "MeetingRequestSent");
                        receivedDayFlag = CommonUtils.isRecordExists(getApplicationContext(), bookID, "MeetingMyReceivedDay");
                        acceptedFlag = CommonUtils.isRecordExists(getApplicationContext(), bookID, "MyAcceptedMeetings");
                        declinedByThemFlag = CommonUtils.isRecordExists(getApplicationContext(), bookID, "MeetingDeclinedByThem");
                        declinedByMeFlag = CommonUtils.isRecordExists(getApplicationContext(), bookID, "MeetingDeclinedByMe");

                        // Both sides have a request on record and the candidate declined, while
                        // the viewer has no accepted, declined or received-day record:
                        // accept/decline is offered.
                        if (requestReceivedFlag && !acceptedFlag && !receivedDayFlag && requestSentFlag && declinedByThemFlag && !declinedByMeFlag) {
                            sendMeetingRequestText.setVisibility(View.GONE);
                            acceptMeetingLayout.setVisibility(View.VISIBLE);
                        } else {
                            // With no sent, received-day or accepted record, a received request
                            // the viewer has not declined offers accept/decline; every other case
                            // here, including one the viewer declined, offers sending interest
                            // again.
                            if (!requestSentFlag && !receivedDayFlag && !acceptedFlag) {
                                if (requestReceivedFlag && !acceptedFlag && !declinedByMeFlag) {
                                    acceptMeetingLayout.setVisibility(View.VISIBLE);
                                    sendMeetingRequestText.setVisibility(View.GONE);
                                } else if (declinedByMeFlag && !acceptedFlag && !receivedDayFlag && !requestSentFlag) {
                                    sendMeetingRequestText.setVisibility(View.VISIBLE);
                                    acceptMeetingLayout.setVisibility(View.GONE);
                                } else {
                                    sendMeetingRequestText.setVisibility(View.VISIBLE);
                                    acceptMeetingLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // Any sent, received-day or accepted record hides both controls.
                                sendMeetingRequestText.setVisibility(View.GONE);
                                acceptMeetingLayout.setVisibility(View.GONE);
                            }

                        }

                        // With meeting mode off both controls are hidden whatever the flags say.
                        if (!prefs.getBoolean2(context, "PREF_IS_MEETING_MODE", false)) {
                            sendMeetingRequestText.setVisibility(View.GONE);
                            acceptMeetingLayout.setVisibility(View.GONE);
                        }

                        // The send link is hidden whenever the selected candidate is the viewer.
                        if (candidateId.contentEquals(myId)) {
                            sendMeetingRequestText.setVisibility(View.GONE);
                        }

                        // Contact and relative sections open only after a DetailedContacts row
                        // exists for this id; until then the view-contact button is shown, and
                        // recordContactView adds that row and rebuilds the pages.
                        if (CommonUtils.isRecordExists(getApplicationContext(), bookID, "DetailedContacts")) {
                            communicationDetailsLayout.setVisibility(View.VISIBLE);
                            relativeDetailsLayout.setVisibility(View.VISIBLE);
                            viewContactButton.setVisibility(View.GONE);
                        } else {
                            communicationDetailsLayout.setVisibility(View.GONE);
                            relativeDetailsLayout.setVisibility(View.GONE);
                            viewContactButton.setVisibility(View.VISIBLE);
                        }

                        // Viewers with a book id always see their own contact sections without
                        // unlocking them.
                        if (bookID.contentEquals(myId) && prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false)) {
                            communicationDetailsLayout.setVisibility(View.VISIBLE);
                            relativeDetailsLayout.setVisibility(View.VISIBLE);
                            viewContactButton.setVisibility(View.GONE);
                        }

                        // Listeners capture this page's index and book id, so accept, decline and
                        // contact act on this page's candidate; some checks inside them still read
                        // the shared candidateId.
                        sendMeetingRequestText.setOnClickListener(v -> onMeetingRequestClick(position, v));
                        viewContactButton.setOnClickListener(v -> onUserBookingClick(bookID, v));
                        acceptedRequestButton.setOnClickListener(v -> onAcceptClick(position, v));

                        //Declined Request
                        declinedRequestButton.setOnClickListener(v -> declineInterest(position, v));

                        // ONLINE STATUS CHECK
                        int onlineStatusValue = 1;
                        // The value is treated as seconds since the epoch; a null or non-numeric
                        // value fails to parse and leaves the sentinel 1.
                        try {
                            onlineStatusValue = Integer.parseInt("" + lastOnline);
                        } catch (Exception e) {

                        }
                        // Seconds are multiplied by 1000L in long arithmetic to get milliseconds;
                        // an int product would overflow for any value above about 2.1 million
                        // seconds.
                        String dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(onlineStatusValue * 1000L));
                        // The sentinel replaces the date with Not Available, so a stored value of
                        // exactly 1 reads the same as a missing one.
                        if (onlineStatusValue == 1) {
                            dateFormat = "Not Available";
                        }
                        statusText.setText("Last Online On : " + dateFormat);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return currentView;
        }

        public final void onFatherMobileClick(String number, View v) {
            showCallOptions(number);
        }

        public final void onCandidateMobileClick(String number, View v) {
            showCallOptions(number);
        }

        public final void onAlternateNumberClick(String alternate, View v) {
            showCallOptions(alternate);
        }

        public final void onAlternateNumberTap(String alternate, View v) {
            showCallOptions(alternate);
        }

        /**
         * Only non-C installations get the call menu; C opens the buy-now screen. Option 0 dials
         * the trimmed number unless it is empty or NA; option 1 opens a chat link with 91
         * prefixed, only when the number is exactly ten characters, so an 11-character number with
         * a leading 0 is refused with a toast.
         */
        public void showCallOptions(String phone) {
            if (!prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C")) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.select_call_option)
                        .setItems(R.array.send_call_option, (d, item) -> {
                            if (item == 0) {
                                if (!phone.contentEquals("NA") && !phone.contentEquals("")) {
                                    Intent dial = new Intent(Intent.ACTION_DIAL);
                                    dial.setData(Uri.parse("tel:" + phone.trim()));
                                    startActivity(dial);
                                }
                            } else if (item == 1) {
                                if (phone.length() == 10) {
                                    String url = "http://wa.me/91" + phone;
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                    sendIntent.setData(Uri.parse(url));
                                    startActivity(sendIntent);
                                } else {
                                    Toast.makeText(context, "This is not a whatsapp number.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
            } else {
                startActivity(new Intent(context, BuyNowRazorpaySliderActivity.class));
            }
        }

        /**
         * The image URL travels to the full-screen screen in the IMG_URL extra.
         */
        public final void openImageFullScreen(String imageUrl, View v) {
            Intent intent = new Intent(CandidateViewPagerActivity.this, ImageFullScreenActivity.class);
            intent.putExtra("IMG_URL", imageUrl);
            startActivity(intent);
        }

        /**
         * In prefIsMeltavioApp installations both the viewer and the selected candidate need a
         * MeltavioPresentUser row before a request can start. Non-C installations that are online
         * then confirm through a dialog whose Yes runs confirmMeetingRequest; C installations go
         * to buy-now.
         */
        public final void onMeetingRequestClick(int position, View v) {
            if (prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false)) {
                if (!CommonUtils.isRecordExists(context, myId, "MeltavioPresentUser")) {
                    CommonUtils.showAlert(context, "You are not present for sammelan, you cannot send meeting request.");
                    return;
                } else {
                    if (!CommonUtils.isRecordExists(context, candidateId, "MeltavioPresentUser")) {
                        String name = CommonUtils.getCandidateField(candidateId, MasterDbHelper.nameColumn, context);
                        CommonUtils.showAlert(context, name + " is absent for sammelan. You cannot send meeting request.");
                        return;
                    }
                }
            }
            if (!prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C")) {
                if (CommonUtils.isOnlineCheck(context, false)) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                    alertBuilder.setMessage("Do you want to send interest to " + CommonUtils.getCandidateField(candidateId, MasterDbHelper.nameColumn, context) + "?");
                    alertBuilder.setPositiveButton("Yes", (dialog, id) -> confirmMeetingRequest(position, dialog, id));
                    alertBuilder.setNegativeButton(android.R.string.no, null);
                    // Show the alert
                    alertBuilder.show();
                } else {
                    CommonUtils.showAlert(context, getString(R.string.internet_not_available));
                }
            } else {
                startActivity(new Intent(context, BuyNowRazorpaySliderActivity.class));
            }
        }

        /**
         * The user object from mAuth.f() must be non-null, since b2() is called on it; that value
         * keys a one-time read of the users node, handled by ContactAccessListener with this
         * adapter, the root reference, the user and the book id.
         */
        public final void onUserBookingClick(String bookID, View v) {
            if (CommonUtils.isOnlineCheck(context, false)) {
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                FirebaseUser firebaseUser = mAuth.f();
                DatabaseReference usersRef = FirebaseDatabase.getInstance().getReference();
                String uid = firebaseUser.b2();

                usersRef.child(AppConstants.users).child(uid).addListenerForSingleValueEvent(new ContactAccessListener(this, usersRef, firebaseUser, bookID));

            } else {
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        }

        /**
         * Non-C installations accept the meeting for this page; C installations go to buy-now
         * instead.
         */
        public final void onAcceptClick(int position, View v) {

            if (!prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C")) {
                if (prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false)) {
                    acceptMeeting(position);

                } else {
                    acceptMeeting(position);
                }
            } else {
                startActivity(new Intent(context, BuyNowRazorpaySliderActivity.class));
            }
        }

        /**
         * myID here is the other candidate's id taken from the page index, and
         * MainActivity.currentBookId is the viewer. Nothing happens when a MeetingMyReceivedDay
         * row exists for that candidate; otherwise the meeting is recorded locally and on both
         * sides, both pending request entries are removed, and the screen closes.
         */
        public final void acceptMeeting(int position) {
            if (CommonUtils.isOnlineCheck(context, false)) {
                String myID = candidateIds.get(position);
                if (!CommonUtils.isRecordExists(context, myID, "MeetingMyReceivedDay")) {

                    FirebaseDatabase firebaseDb = FirebaseDatabase.getInstance();
                    DatabaseReference usersRef = firebaseDb.getReference();
                    CommonUtils.insertMyId("MyAcceptedMeetings", myID);
                    // The viewer's side gains the candidate under mySentMeetings and the
                    // candidate's side gains the viewer under acceptedMeetings.
                    usersRef.child(AppConstants.meetings).child(MainActivity.currentBookId).child(AppConstants.mySentMeetings).child(myID).setValue(myID);
                    usersRef.child(AppConstants.meetings).child(myID).child(AppConstants.acceptedMeetings).child(MainActivity.currentBookId).setValue(MainActivity.currentBookId);
                    // Removing the candidate's sent request and the viewer's received request
                    // clears the pending interest on both sides.
                    usersRef.child(AppConstants.meetings).child(myID).child(AppConstants.sentRequests).child(MainActivity.currentBookId).removeValue();
                    usersRef.child(AppConstants.meetings).child(MainActivity.currentBookId).child(AppConstants.receivedRequests).child(myID).removeValue();
                    finish();
                }
            } else {
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        }

        /**
         * Mirrors acceptMeeting for a refusal: the pending request is removed on both sides and
         * from the local MeetingRequestReceived table, the viewer records declinedByMe and the
         * candidate gets declinedByThem, then INTEREST_DECLINED is logged and the screen closes.
         */
        public final void declineInterest(int position, View v) {
            if (CommonUtils.isOnlineCheck(context, false)) {
                FirebaseDatabase firebaseDb = FirebaseDatabase.getInstance();
                DatabaseReference meetingsRef = firebaseDb.getReference(AppConstants.meetings);

                meetingsRef.child(MainActivity.currentBookId).child(AppConstants.receivedRequests).child(candidateIds.get(position)).removeValue();
                CommonUtils.deleteRecord("MeetingRequestReceived", candidateIds.get(position));
                meetingsRef.child(MainActivity.currentBookId).child(AppConstants.declinedByMe).child(candidateIds.get(position)).setValue(candidateIds.get(position));
                CommonUtils.insertMyId("MeetingDeclinedByMe", candidateIds.get(position));

                meetingsRef.child(candidateIds.get(position)).child(AppConstants.sentRequests).child(MainActivity.currentBookId).removeValue();
                meetingsRef.child(candidateIds.get(position)).child(AppConstants.declinedByThem).child(MainActivity.currentBookId).setValue(MainActivity.currentBookId);

                // Insert interest declined
                Analytics.logEvent(getCurrentTimestamp(), myId, candidateId, "INTEREST_DECLINED", "false");
                finish();
            } else {
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));

            }
        }

        /**
         * Because every page reports POSITION_NONE, notifyDataSetChanged destroys and re-inflates
         * all live pages; recordContactView relies on this to show contact sections after
         * unlocking.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }

        /**
         * Pages are plain views, so removing the view is all the cleanup; a later visit inflates
         * and queries again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Points the activity's shared view fields at this page's views; later code using those
         * fields touches whichever page was bound last.
         */
        public final void bindViews(View view) {
            sendMeetingRequestText = view.findViewById(R.id.txt_send_meeting_request);
            viewVideoText = view.findViewById(R.id.txt_view_video);
            statusText = view.findViewById(R.id.user_status);
            userImageView = view.findViewById(R.id.user_image_networkview);
            bookIdText = view.findViewById(R.id.user_book_id);
            nameText = view.findViewById(R.id.user_name);
            sakhaText = view.findViewById(R.id.user_sakha);
            sakhaHeaderText = view.findViewById(R.id.user_sakha_header);
            selfSakhaText = view.findViewById(R.id.user_self_sakha);
            selfSakhaHeaderText = view.findViewById(R.id.user_self_sakha_header);
            ageText = view.findViewById(R.id.user_age);
            educationText = view.findViewById(R.id.user_education);
            regIdText = view.findViewById(R.id.user_reg_id_red);
            educationLevelText = view.findViewById(R.id.user_education_level);
            workingCityText = view.findViewById(R.id.user_working_city);
            annualIncomeText = view.findViewById(R.id.user_annual_income);
            birthdateText = view.findViewById(R.id.user_birthdate);
            birthplaceText = view.findViewById(R.id.user_birthplace);
            birthtimeText = view.findViewById(R.id.user_birthtime);
            mangalikText = view.findViewById(R.id.user_mangalik);
            fatherNameText = view.findViewById(R.id.user_father_name);
            brotherInfoText = view.findViewById(R.id.user_brother_info);
            sisterInfoText = view.findViewById(R.id.user_sister_info);
            permanentAddressText = view.findViewById(R.id.user_permenent_address);
            nativeCityText = view.findViewById(R.id.user_native_city);
            fatherMobileText = view.findViewById(R.id.user_father_mobile_number);
            fatherAlternateText = view.findViewById(R.id.user_father_alternate_number);
            patrikawadiText = view.findViewById(R.id.user_patrikawadi);
            candidateMobileText = view.findViewById(R.id.user_candidate_mobileno);
            candidateEmailText = view.findViewById(R.id.user_candidate_emailid);
            weightText = view.findViewById(R.id.user_weight);
            complexionText = view.findViewById(R.id.user_complextion);
            divorceeText = view.findViewById(R.id.user_divorcee);
            disabilityText = view.findViewById(R.id.user_disability);
            occupationTypeText = view.findViewById(R.id.user_occupation_type);
            occupationNameText = view.findViewById(R.id.user_occupation_name);
            occupationDescriptionText = view.findViewById(R.id.user_occupation_description);
            fatherOccupationText = view.findViewById(R.id.user_father_occupation);
            fatherOccupationDescriptionText = view.findViewById(R.id.user_father_occupation_description);
            extraField1Text = view.findViewById(R.id.user_extra_field_1);
            extraField2Text = view.findViewById(R.id.user_extra_field_2);
            extraField1HeaderText = view.findViewById(R.id.user_extra_field_1_header);
            extraField2HeaderText = view.findViewById(R.id.user_extra_field_2_header);
            motherNameText = view.findViewById(R.id.user_mother_name);
            sendFeedbackText = view.findViewById(R.id.user_send_feedback);
            motherOccupationText = view.findViewById(R.id.user_mother_occupation);
            partnerPreferenceText = view.findViewById(R.id.user_partner_prefrence);
            // The scroll container is a ScrollViewExt, and the adapter registers itself so
            // onScrollChanged receives this page's scrolling.
            scrollMain = (ScrollViewExt) view.findViewById(R.id.scroll_main);
            ((ScrollViewExt) scrollMain).setScrollViewListener(this);
            acceptedRequestButton = view.findViewById(R.id.btnAcceptedRequestFrag);
            declinedRequestButton = view.findViewById(R.id.btnDeclinedRequestFrag);
            acceptMeetingLayout = view.findViewById(R.id.accept_meeting_request_layout);
            relativesText = view.findViewById(R.id.user_relatives);
            hobbiesText = view.findViewById(R.id.user_hobbies);
            bloodgroupText = view.findViewById(R.id.user_bloodgroup);
            familyStatusText = view.findViewById(R.id.user_family_status);
            patrikawadiHeaderText = view.findViewById(R.id.txt_patrikawadi);
            candidateEmailLayout = view.findViewById(R.id.linear_candidate_emailid);
            relativesLayout = view.findViewById(R.id.linear_relatives);
            motherNameLayout = view.findViewById(R.id.linear_mother_name);
            motherOccupationLayout = view.findViewById(R.id.linear_mother_occupation);
            nativeCityLayout = view.findViewById(R.id.linear_candidate_native_city);
            mobileLayout = view.findViewById(R.id.linear_candidate_mobileno);
            complexionLayout = view.findViewById(R.id.linear_complextion);
            patrikawadiLayout = view.findViewById(R.id.linear_patrikawadi);
            fatherOccupationLayout = view.findViewById(R.id.linear_father_occupation);
            occupationSalaryLayout = view.findViewById(R.id.linear_occupation_salary);
            partnerPreferenceLayout = view.findViewById(R.id.linear_candidate_partner_prefrence);
            hobbiesLayout = view.findViewById(R.id.linear_hobbies);
            disabilityLayout = view.findViewById(R.id.linear_disability);
            weightLayout = view.findViewById(R.id.linear_weight);
            extraField1Layout = view.findViewById(R.id.linear_extra_field_1);
            bloodgroupLayout = view.findViewById(R.id.linear_bloodgroup);
            extraField2Layout = view.findViewById(R.id.linear_extra_field_2);
            relativesDetails1Text = view.findViewById(R.id.user_relatives_details_1);
            relativesDetails2Text = view.findViewById(R.id.user_relatives_details_2);
            relativesDetails3Text = view.findViewById(R.id.user_relatives_details_3);
            relativeHeader1Text = view.findViewById(R.id.relative_header_1);
            relativeHeader2Text = view.findViewById(R.id.relative_header_2);
            relativeHeader3Text = view.findViewById(R.id.relative_header_3);
            relatives1Layout = view.findViewById(R.id.linear_relatives_details1);
            relatives2Layout = view.findViewById(R.id.linear_relatives_details2);
            relatives3Layout = view.findViewById(R.id.linear_relatives_details3);
            communicationDetailsLayout = view.findViewById(R.id.communicationDetailsMasterLayout);
            relativeDetailsLayout = view.findViewById(R.id.relativeDetailsMasterLayout);
            viewContactButton = view.findViewById(R.id.buttonViewContact);
        }

        /**
         * Shows a progress dialog that cannot be cancelled, then a background thread sleeps for
         * the given milliseconds and posts to dismissHandler, which closes the dialog and sends
         * the interest on the main thread. An interrupted sleep is swallowed and nothing is sent.
         */
        public void showSendingRequest(int time) {
            progressDialog = ProgressDialog.show(CandidateViewPagerActivity.this.context, "", "Sending request..", true);
            Thread mythread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(time);
                        dismissHandler.sendEmptyMessage(0);
                    } catch (Exception e) {

                    }
                }
            };
            mythread.start();
        }

        /**
         * Both paths trigger when the viewer is within 1000 px of the end of the content and
         * profileViewed is false. Viewers with a book id, on someone else's profile, get the pay
         * prompt, a snackbar, the view recorded on both sides in Firebase, a PROFILE_VIEWED event
         * and a local ProfileViewed row; viewers without a book id get only the pay prompt.
         */
        @Override
        public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
            if (prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false)) {
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                // Distance left to scroll is the bottom of the last child minus the bottom edge of
                // the visible area: bottom 5000, height 1800 and scrollY 2300 give 900, which is
                // under 1000 and counts as near the end.
                int computedResult = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                // Near the bottom of the profile
                if (computedResult < 1000) {
                    if (!isProfileViewed()) {
                        if (!candidateId.contentEquals(myId) || !prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false)) {
                            showPayNowDialog();
                            // The flag is set at the first trigger, so further scroll events on
                            // this page do nothing until a page change or resume clears it.
                            setProfileViewed(true);
                            Snackbar.make(view, "Profile Viewed", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                            // The viewer records the candidate under viewedByMe and the candidate
                            // records the viewer under viewedByThem; id keys make repeats
                            // overwrite the same entries.
                            profileViewsRef.child(myId).child(AppConstants.viewedByMe).child(candidateId).setValue(candidateId);
                            profileViewsRef.child(candidateId).child(AppConstants.viewedByThem).child(myId).setValue(myId);

                            Analytics.logEvent(getCurrentTimestamp(), myId, candidateId, "PROFILE_VIEWED", "false");

                            // The local row is inserted once per candidate, while the remote
                            // writes and the event repeat on each visit.
                            if (!CommonUtils.isRecordExists(getApplicationContext(), candidateId, "ProfileViewed")) {
                                database = MasterDbHelper.getInstance().getWritableDb();
                                ContentValues values = new ContentValues();
                                values.put("myid", candidateId);
                                database.insert("ProfileViewed", null, values);
                            }
                        }
                    }
                }
            } else {
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                // Near the bottom of the profile
                if (diff < 1000) {
                    if (!isProfileViewed()) {
                        setProfileViewed(true);
                        showPayNowDialog();
                    }
                }
            }
        }

        /**
         * Only C installations see the prompt; it cannot be dismissed by an outside tap and is
         * skipped when the activity is finishing, so no dialog is attached to an activity that is
         * closing.
         */
        public final void showPayNowDialog() {
            if (prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C")) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

                alertBuilder.setMessage("Click Pay Now to complete the subscription and continue using the app.")
                        .setPositiveButton("Pay Now", (d, id) -> openBuyNow(d, id))
                        .setNegativeButton("Later", null);
                alertBuilder.setCancelable(false);
                // Show the alert
                if (!((Activity) context).isFinishing()) {
                    alertBuilder.show();
                }
            }
        }

        public final void openBuyNow(DialogInterface d, int id) {
            startActivity(new Intent(context, BuyNowRazorpaySliderActivity.class));
        }

        /**
         * Flags are re-read from the local tables at confirmation time, so changes since the page
         * was built are seen. The delayed send starts only when the viewer has no sent, received,
         * received-day, accepted or declined-by-them record for this id and the selected candidate
         * is not the viewer.
         */
        public final void confirmMeetingRequest(int position, DialogInterface dialog, int id) {
            requestReceivedFlag = CommonUtils.isRecordExists(getApplicationContext(), candidateIds.get(position), "MeetingRequestReceived");
            requestSentFlag = CommonUtils.isRecordExists(getApplicationContext(), candidateIds.get(position), "MeetingRequestSent");
            receivedDayFlag = CommonUtils.isRecordExists(getApplicationContext(), candidateIds.get(position), "MeetingMyReceivedDay");
            acceptedFlag = CommonUtils.isRecordExists(getApplicationContext(), candidateIds.get(position), "MyAcceptedMeetings");
            declinedByThemFlag = CommonUtils.isRecordExists(getApplicationContext(), candidateIds.get(position), "MeetingDeclinedByThem");
            declinedByMeFlag = CommonUtils.isRecordExists(getApplicationContext(), candidateIds.get(position), "MeetingDeclinedByMe");

            if (!requestSentFlag && !receivedDayFlag && !acceptedFlag && !declinedByThemFlag && !requestReceivedFlag && !candidateId.contentEquals(myId)) {
                Random r = new Random();
                // With the defaults nextInt(3900) yields 0 to 3899, and adding minimum gives a
                // pause of 100 to 3999 ms.
                int timeGap = r.nextInt(maximum - minimum + 1) + minimum;
                showSendingRequest(timeGap);
            } else {
                CommonUtils.showAlert(context, getString(R.string.meeting_request_already_sent));
            }
        }

        /**
         * Non-C installations copy the address to the clipboard first, then open a chooser for a
         * mailto intent addressed to it; when no email app exists an alert says so. C
         * installations go to buy-now.
         */
        public final void sendEmail(String emailId, View view) {

            if (!prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C")) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Email ID Copied", emailId);
                clipboard.setPrimaryClip(clip);

                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});

                try {
                    startActivity(Intent.createChooser(emailIntent, "Send email"));
                } catch (ActivityNotFoundException ex) {
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    CommonUtils.showAlert(context, getString(R.string.no_email_client));
                }
            } else {
                startActivity(new Intent(context, BuyNowRazorpaySliderActivity.class));
            }
        }

    }

    /**
     * Back follows the same rule as Up: the welcome source starts MainActivity first, then the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(sourceLocation!=null && sourceLocation.equalsIgnoreCase("welcome") ) {
            Intent  i = new Intent(CandidateViewPagerActivity.this, MainActivity.class);
            startActivity(i);
        }
        finish();
    }

    /**
     * Accessors for the static flag shared by all instances and by the adapter's scroll handling.
     */
    public static boolean isProfileViewed() {
        return profileViewed;
    }

    public static void setProfileViewed(boolean profileViewed) {
        CandidateViewPagerActivity.profileViewed = profileViewed;
    }

    /**
     * Takes a View so it can serve as a click handler. The viewer's own profile gets the
     * own-profile report list, others the general list; the choice is kept in a one-element array
     * because the lambdas need an effectively final holder they can still write to.
     */
    public void sendFeedbackInfo(View v) {
        List<String> reportOptions;
        String[] options;
        if (candidateId.contentEquals(myId)) {
            reportOptions = Arrays.asList(getResources().getStringArray(R.array.profile_report_option_for_own));
            options = getResources().getStringArray(R.array.profile_report_option_for_own);
        }
        else {
            reportOptions = Arrays.asList(getResources().getStringArray(R.array.profile_report_option));
            options = getResources().getStringArray(R.array.profile_report_option);
        }

        final String[] option = {""};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("What's wrong with this?");
        // -1 starts with nothing checked, so pressing OK without a choice leaves the holder empty
        // and confirmReport asks for a selection.
        builder.setSingleChoiceItems(options, -1, (dialog, which) -> {
            option[0] = reportOptions.get(which);
        })
        .setPositiveButton(android.R.string.ok, (dialog, which) -> confirmReport(option, dialog, which))
        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {});
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A second dialog confirms the chosen remark; Ok submits and Back only closes it. An empty
     * choice shows an alert instead.
     */
    public final void confirmReport(String[] option, DialogInterface dialog, int which) {
        if(!option[0].equalsIgnoreCase("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("You are about to report this profile with remark "+option[0]+".")
                    .setPositiveButton("Ok", (d, i) -> submitReport(option,d, i))
                    .setNeutralButton("Back", (d, i) ->  d.dismiss());
            builder.show();
        }
        else CommonUtils.showAlert(context, "Please select your feedback option.");
    }

    /**
     * Pushes one report under a generated key holding reporter, reported candidate, a twelve-digit
     * minute timestamp and the remark, so repeated reports add entries rather than replace one.
     */
    public final void submitReport(String[] option, DialogInterface dialogInterface, int i) {
        Map<String, Object> reason = new HashMap<>();
        reason.put("REPORTED_BY", myId);
        reason.put("REPORTED_TO", candidateId);
        reason.put("REPORTED_TIME", new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
        reason.put("REPORTED_REASON", option[0]);

        FirebaseDatabase.getInstance().getReference().child(AppConstants.reportProfile).push().setValue(reason);
        dialogInterface.dismiss();
    }

    /**
     * Cancel in the attendance dialog closes the whole pager, not just the dialog.
     */
    public final void closeActivity(DialogInterface dialog, int id) {
        finish();
    }

    /**
     * Called by the dialog's Confirm button. Only a guest count that passes validateGuestCount is
     * submitted, and only then is the dialog dismissed, so an invalid entry keeps it open with an
     * error on the field.
     */
    public final void validateAndSubmit(final EditText e, final Spinner attendanceSpinner,
                                   final DatabaseReference reference, final String title,
                                   final AlertDialog alertDialog, final View dlg) {
        String guestCountText = e.getText().toString().trim();
        String selectedAttendanceType = attendanceSpinner.getSelectedItem().toString();

        if (!validateGuestCount(guestCountText, selectedAttendanceType, e)) {
            return;
        }
        submitAttendance(reference, e, attendanceSpinner, title);
        alertDialog.dismiss();
    }

    /**
     * Part 1 becomes the header and the remaining parts, joined with commas, the details: four
     * parts "a,b,c,d" give header b and "a, c, d", and six parts add the fifth and sixth. Any
     * other count leaves both views untouched.
     */
    public final void appendRelativeDetails(TextView nameText, TextView detailsText, String[] detailsSplit) {
        if (detailsSplit.length == 4) {
            nameText.setText(detailsSplit[1]);
            detailsText.append(detailsSplit[0] + ", ");
            detailsText.append(detailsSplit[2] + ", ");
            detailsText.append(detailsSplit[3]);
        } else if (detailsSplit.length == 6) {
            nameText.setText(detailsSplit[1]);
            detailsText.append(detailsSplit[0] + ", ");
            detailsText.append(detailsSplit[2] + ", ");
            detailsText.append(detailsSplit[3] + ", ");
            detailsText.append(detailsSplit[4] + ", ");
            detailsText.append(detailsSplit[5]);

        }
    }

    /**
     * Builds the attendance dialog: a one-character guest field, a spinner of three attendance
     * choices, and a message built from the candidate's name and password columns. Confirm is
     * wired after show so a failed validation does not close it.
     */
    public final void showDialogFor(DatabaseReference reference,String title) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // Inflate the dialog layout
        View dlg = LayoutInflater.from(context).inflate(R.layout.layout_custom_promo_code, null);
        alertDialogBuilder.setView(dlg);

        final EditText e = dlg.findViewById(R.id.edit1);
        final Spinner attendanceSpinner = dlg.findViewById(R.id.spinnerAttendance);

        // Set input filter to limit guest count
        e.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
        // The length filter allows one character, so the field holds at most a single digit; the 0
        // to 2 range is enforced in validateGuestCount.
        e.setHint("Enter guests count (0-2)");

        // Set up spinner for attendance selection
        String[] attendanceOptions = new String[]{
                "Absent",
                "Only Parents",
                "Present",

        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, attendanceOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        attendanceSpinner.setAdapter(adapter);

        // Retrieve necessary data
        String name = CommonUtils.getCandidateField(candidateId, MasterDbHelper.nameColumn, context);
        String password = CommonUtils.getCandidateField(candidateId, MasterDbHelper.passwordColumn, context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(String.format("Welcome %s, your password for App is %s", name, password));

        alertDialogBuilder.setPositiveButton("Confirm", null); // Click handling is attached after the dialog is shown

        alertDialogBuilder.setNegativeButton("Cancel", (dialog, id) -> closeActivity(dialog, id));

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The positive button exists only after show; replacing its listener here stops
        // AlertDialog from dismissing on every click. The candidate's name, not the dialog title,
        // is passed on as the record title.
        alertDialog.show();

        // Set the OnClickListener for the confirm button
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> validateAndSubmit(
                e, attendanceSpinner, reference, name, alertDialog, v)
        );
    }

    /**
     * Checked in order: Absent requires exactly "0", then the text must be one digit from 0 to 2.
     * Absent with "1" fails the first check, Present with "3" the second; an error is shown on the
     * field, and success clears any earlier one.
     */
    public final boolean validateGuestCount(String guestCountText, String selectedAttendanceType, final EditText e) {

        // Check if attendance type is "Absent" but guest count is not "0"
        if (selectedAttendanceType.equals("Absent") && !guestCountText.equals("0")) {
            e.setError("Guest count must be 0 if absent.");
            return false;
        }

        // Validate guest count input
        if (guestCountText.isEmpty() || !guestCountText.matches("[0-2]")) {
            e.setError("Enter a valid guest count (0, 1, or 2).");
            return false;
        }

        e.setError(null); // Clear error if all validations pass
        return true;
    }

    // Method to validate attendance input and show alert if needed
    public final boolean validateAttendanceInput(String guestCountText, String selectedAttendanceType) {
        // Reports problems in an alert dialog rather than on the field; a count above 2 is
        // refused.
        if (selectedAttendanceType.equals("Select Attendance Type")) {
            CommonUtils.showAlert(context, "Please select a valid Attendance Type.");
            return false;
        }

        if (guestCountText.isEmpty()) {
            CommonUtils.showAlert(context, "Please enter the number of guests (maximum of 2 allowed).");
            return false;
        }

        int guestCount = Integer.parseInt(guestCountText);
        if (guestCount > 2) {
            CommonUtils.showAlert(context, "Please enter the number of guests (maximum of 2 allowed).");
            return false;
        }

        return true;
    }

    /**
     * Re-reads the field and spinner, validates again, then writes an AttendanceRecord for
     * candidateId, sets the user's notes to the status code and starts an attendance sync whose
     * outcome is only logged.
     */
    public final void submitAttendance(DatabaseReference reference, EditText e, Spinner attendanceSpinner, String title) {
        // Get guest count text and selected attendance type
        String guestCountText = e.getText().toString().trim();
        String selectedAttendanceType = attendanceSpinner.getSelectedItem().toString();

        // Validate attendance input
        if (!validateAttendanceInput(guestCountText, selectedAttendanceType)) {
            return;
        }

        // Map attendance type to status
        String status = mapAttendanceToCode(selectedAttendanceType);
        int guestCount = Integer.parseInt(guestCountText);

        // Create attendance record
        AttendanceRecord record = new AttendanceRecord(
                myId,
                candidateId,
                String.valueOf(System.currentTimeMillis() / 1000),
                "",
                title,
                guestCountText,
                status
        );

        // Save attendance record to the database
        Map<String, Object> recordValues = record.toMap();
        // updateChildren merges the record's fields into the candidate's registration entry and
        // leaves its other fields untouched.
        reference.child(AppConstants.registrationConfirmation).child(candidateId).updateChildren(recordValues);
        CommonUtils.showAlert(context, "Access Updated");

        // Update notes in the user profile
        updateUserNotes(reference, status);

        // Both callbacks post to the UI thread through runOnUiThread, so they may be invoked from
        // any thread.
        AttendanceSync attendanceSync = new AttendanceSync();
        attendanceSync.fetchAttendance(this, new AttendanceSync.AttendanceSyncCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> showSuccess());
            }

            @Override
            public void onFailure(String error) {
                runOnUiThread(() -> showError(error));
            }

            public final void showError(String error) {
                CommonUtils.logDebug(logTag, "Error: " + error);
            }

            public final void showSuccess() {
                CommonUtils.logDebug(logTag, "Data updated successfully");
            }
        });
    }


    // Method to map attendance type to corresponding status
    public final String mapAttendanceToCode(String attendanceType) {
        // Absent maps to 0, Only Parents to 2, Present to 3 and anything else to -1; the strings
        // 0, 2 and 3 are among the cases refreshPresenceUiState colours the header for.
        switch (attendanceType) {
            case "Only Parents":
                return "2";
            case "Present":
                return "3";
            case "Absent":
                return "0";
            default:
                return "-1";
        }
    }

    // Method to update user notes in the database
    public final void updateUserNotes(DatabaseReference reference, String status) {
        // Finds user entries whose UserBookID equals candidateId and writes the status code into
        // each one's UserNotes, keyed by the UserUID stored in that entry; several matches are all
        // updated, none only logs.
        reference.child(AppConstants.users).orderByChild("UserBookID").equalTo(candidateId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Get the user UID
                        String usersUID = (String) snapshot.child("UserUID").getValue();

                        // Update the 'UserNotes' field with the new status
                        reference.child(AppConstants.users).child(usersUID).child("UserNotes").setValue(status)
                                .addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        Log.d("Firebase", "Value updated successfully");
                                    } else {
                                        Log.e("Firebase", "Error updating value", task.getException());
                                    }
                                });
                    }
                } else {
                    CommonUtils.logDebug("Find User", "Not Present");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                CommonUtils.logDebug("Database Error", databaseError.getMessage());
            }
        });
    }

    /**
     * Unlocks contact details for an id once: a local DetailedContacts row and, for viewers with a
     * book id, a contactViews entry keyed by viewer then viewed id. Either way
     * notifyDataSetChanged rebuilds the pages so the contact sections follow the table; an id
     * already unlocked shows a toast first.
     */
    public final void recordContactView(String viewedId) {
        if (!CommonUtils.isRecordExists(getApplicationContext(), viewedId, "DetailedContacts")) {
            CommonUtils.logDebug(logTag, " adding to viewed table Candidate ID  ---> " + viewedId);
            try {
                SQLiteDatabase db = MasterDbHelper.getInstance().getWritableDb();
                ContentValues values = new ContentValues();
                values.put("myid", viewedId);
                // Time is stored in whole seconds by dividing milliseconds by 1000.
                values.put("viewedTime", Long.valueOf(System.currentTimeMillis() / 1000L));
                values.put("deviceId", "Test Device" + System.currentTimeMillis() / 1000L);
                db.insert("DetailedContacts", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A second write for the same viewer and id overwrites the entry rather than adding
            // one.
            if (prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false)) {
                Map<String, Object> contactView = new HashMap<>();
                contactView.put("CandidateRegID", candidateId);
                contactView.put("ContactViewedTime", System.currentTimeMillis() / 1000L);
                contactView.put("DeviceDetails", "Test Device" + System.currentTimeMillis() / 1000L);
                FirebaseDatabase.getInstance().getReference().child(AppConstants.contactViews).child(MainActivity.currentBookId).child(viewedId).setValue(contactView);
            }
            pagerAdapter.notifyDataSetChanged();
            return;
        }
        Toast.makeText(context, "Contact already visible", Toast.LENGTH_SHORT).show();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the parts of the screen outside the pager for the selected candidateId: present or
     * absent marker, attendance label with toolbar colour, and the toolbar title. Called on every
     * page change and from instantiateItem.
     */
    public final void refreshPresenceUiState() {
        if (CommonUtils.isRecordExists(context, candidateId, "MeltavioPresentUser")) {
            presentStatusView.setVisibility(View.VISIBLE);
            absentStatusView.setVisibility(View.GONE);
        } else {
            absentStatusView.setVisibility(View.VISIBLE);
            presentStatusView.setVisibility(View.GONE);
        }

        // Detailed attendance shows only when both prefShowPresentAbsent and prefIsMeltavioApp are
        // set; otherwise all four labels and the attendance layout are hidden.
        if (prefs.getBoolean2(context, PreferenceStore.prefShowPresentAbsent, false) && prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false)) {
            String id = CommonUtils.getRecordType(context, candidateId, "MeltavioPresentUser");
            // Record type from MeltavioPresentUser: 1 shows the virtual label, 0 absent, 2 only
            // parents, 3 physical, each with its own toolbar colour; any other value hides all
            // labels on a white toolbar.
            switch (id) {
                case "1":
                    presentVirtualText.setVisibility(View.VISIBLE);
                    absentText.setVisibility(View.GONE);
                    presentPhysicalText.setVisibility(View.GONE);
                    onlyParentsText.setVisibility(View.GONE);
                    toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.colorOnlinePresent)));
                    break;
                case "0":
                    absentText.setVisibility(View.VISIBLE);
                    presentPhysicalText.setVisibility(View.GONE);
                    presentVirtualText.setVisibility(View.GONE);
                    onlyParentsText.setVisibility(View.GONE);
                    toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.colorAbsent)));
                    break;
                case "2":
                    absentText.setVisibility(View.GONE);
                    presentPhysicalText.setVisibility(View.GONE);
                    presentVirtualText.setVisibility(View.GONE);
                    onlyParentsText.setVisibility(View.VISIBLE);
                    toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.colorOnlyParents)));
                    break;
                case "3":
                    presentPhysicalText.setVisibility(View.VISIBLE);
                    presentVirtualText.setVisibility(View.GONE);
                    absentText.setVisibility(View.GONE);
                    onlyParentsText.setVisibility(View.GONE);
                    toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.colorPhysicalPresent)));
                    break;
                default:
                    absentText.setVisibility(View.GONE);
                    presentPhysicalText.setVisibility(View.GONE);
                    presentVirtualText.setVisibility(View.GONE);
                    onlyParentsText.setVisibility(View.GONE);
                    toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.white)));
                    break;
            }
        } else {
            absentText.setVisibility(View.GONE);
            presentPhysicalText.setVisibility(View.GONE);
            presentVirtualText.setVisibility(View.GONE);
            onlyParentsText.setVisibility(View.GONE);
            attendanceStatusLayout.setVisibility(View.GONE);
        }

        // The title follows the page masking: C installations show only the first word of another
        // candidate's name, and the viewer's own name is shown in full.
        if (prefs.getString2(context, "PREF_INSTALLATION_TYPE", "C").contentEquals("C") && !candidateId.contentEquals(myId)) {
            String name = CommonUtils.getCandidateField(candidateId, MasterDbHelper.nameColumn, context);
            String shortName = name.replaceAll(" .+$", "");
            toolbar.setTitle(shortName);
        } else {
            String name = CommonUtils.getCandidateField(candidateId, MasterDbHelper.nameColumn, context);
            toolbar.setTitle(name);
        }
    }
}
