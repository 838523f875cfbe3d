/*
 * Lets a coordinator claim one meeting from the AppConstants.zoomMeeting data and see it in a
 * list. On start, checkifAnyAssignedMeeting reads the result entry for the id stored under
 * PREF_CURRENT_ZOOM_MEETING_ID and shows it. When the device is online, a button tap disables the
 * button, waits a random delay and calls assignNewZoomMeeting. That method gathers the ids already
 * under AppConstants.zoomMeetingResult, reads the meeting data through nested callbacks, and hands
 * the first meeting not yet in the result data to CheckStatusForMeeting. That method uses
 * addToZoomMeetingResult and RemoveFromZoomMeeting, saves the meeting's id and shows the meeting.
 * The button's clickability, the stored id and the shared adapter field tie these steps together.
 */
package com.melvenix.vadhuvarsuchak.zoom;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.scheduler.ZoomMeetingAdapter;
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
import java.util.Random;

public class ZoomCoordinatorActivity extends AppCompatActivity {
    /**
     * Its clickability works as a lock so that only one search runs at a time: the tap handler
     * turns it off, and the callbacks that end a search turn it back on.
     */
    Button btnZoomCoordinator;
    PreferenceStore preferenceHelper;
    public ListView lstMeetingTables;
    /**
     * Only ever replaced with a new adapter, never updated in place, whenever
     * CheckStatusForMeeting or checkifAnyAssignedMeeting shows a list.
     */
    ZoomMeetingAdapter zoomMeetingCoordinatorAdapter;
    private static final String TAG = "ZoomCoordinatorActivity";

    /**
     * A new Random is built on every call. The result, from 100 to 9100, serves both as the tap
     * delay and as the value passed to E for the placeholder entry.
     */
    private long getRandomNumber() {
        Random random = new Random();
        return random.nextInt(9001) + 100; //100 + random int btw 0 & 9000
    }

    /*
    Function to CheckStatus of a Zoom Meeting Object and add to Result Table
    MeetingObject, ArrayList<ZoomMeetingObject>
     */
    private boolean CheckStatusForMeeting(final ZoomMeetingObject selectedZoomMeetingObject, final ArrayList<ZoomMeetingObject> finalResultTableArrayList) {
        // The method returns true as soon as the listener is registered, before onDataChange runs,
        // so the caller's loop always stops after the first candidate. The move and the list
        // update happen later, inside the callback.
        d_2 myRef = g_2.c().g(AppConstants.zoomMeetingResult).w(selectedZoomMeetingObject.getZoom_meeting_id()); //Create a reference for that child
        m_2 query = myRef.l("zoom_meeting_timing");
        query.k(true);
        query.c(new p_2() {
            @Override
            public void onCancelled(@NonNull c_2 error) {
                // A cancelled query leaves both data paths alone and only unlocks the button.
                error.h();
                btnZoomCoordinator.setClickable(true);
            }

            @Override
            public void onDataChange(@NonNull b_2 snapshot) {
                if (!snapshot.c()) { //Reference value not available in result table
                    addToZoomMeetingResult(selectedZoomMeetingObject); //Add to Result Table
                    RemoveFromZoomMeeting(selectedZoomMeetingObject); //Remove from Zoom Meeting Table
                    finalResultTableArrayList.add(selectedZoomMeetingObject);
                } else {
                    // When snapshot.c() is true, the meeting is neither moved nor added to the
                    // list, so the size check below does not rebuild the adapter.
                    Toast.makeText(ZoomCoordinatorActivity.this, "Something went wrong, please logout and reset the app.", Toast.LENGTH_SHORT).show();
                }
                // The adapter is built only when the list holds exactly one entry, which is the
                // meeting just added. With zero entries, after the toast branch, the old adapter
                // stays.
                if (finalResultTableArrayList.size() == 1) {
                    zoomMeetingCoordinatorAdapter = new ZoomMeetingAdapter(finalResultTableArrayList);
                    lstMeetingTables.setAdapter(zoomMeetingCoordinatorAdapter);
                    zoomMeetingCoordinatorAdapter.notifyDataSetChanged();
                }
                // This line runs on both branches and is what unlocks the button after the tap
                // handler's lock, because the calling loop returned without doing so.
                btnZoomCoordinator.setClickable(true);
            }
        });
        return true;
    }

    /*
    Function to Remove Meeting from Zoom Meeting Table.
     */
    private void RemoveFromZoomMeeting(ZoomMeetingObject meetingObject) {
        d_2 myRefDelete = g_2.c().g(AppConstants.zoomMeeting);
        // A is called on the meeting's own id child, not on the AppConstants.zoomMeeting root held
        // in myRefDelete.
        myRefDelete.w(meetingObject.getZoom_meeting_id()).A();
    }

    /*
    Function to Add Meeting to Zoom Meeting Result Table.
     */
    private void addToZoomMeetingResult(ZoomMeetingObject zoomMeetingObject) {
        d_2 myRef2 = g_2.c().g(AppConstants.zoomMeetingResult);
        // Call order: the object is first passed to D on its id node. Only then are its
        // meeting_status and meeting_coordinator children given "assigned" and the PREF_USER_NAME
        // value, which falls back to "admin".
        myRef2.w(zoomMeetingObject.getZoom_meeting_id()).D(zoomMeetingObject);
        myRef2.w(zoomMeetingObject.getZoom_meeting_id()).w("meeting_status").D("assigned");
        myRef2.w(zoomMeetingObject.getZoom_meeting_id()).w("meeting_coordinator").D(preferenceHelper.getString2(AppController.getInstance(), "PREF_USER_NAME", "admin"));
        // Saving this id makes assignNewZoomMeeting refuse further taps and lets
        // checkifAnyAssignedMeeting show the meeting on the next start. Nothing in this class
        // clears the key.
        preferenceHelper.putString(AppController.getInstance(), "PREF_CURRENT_ZOOM_MEETING_ID", zoomMeetingObject.getZoom_meeting_id());
    }

    /*
    Function to check if user has any pending zoom meetings.
     */
    private void checkifAnyAssignedMeeting() {
        // With the default empty string the length test fails and no query runs, so the list is
        // left without an adapter.
        String currentZoomId = preferenceHelper.getString2(AppController.getInstance(), "PREF_CURRENT_ZOOM_MEETING_ID", "");
        if (currentZoomId.length() > 1) {
            m_2 dataQuery2 = g_2.c().g(AppConstants.zoomMeetingResult).w(currentZoomId).l("zoom_meeting_timing");
            dataQuery2.c(new p_2() {
                @Override
                public void onCancelled(c_2 error) {
                    error.h();
                }

                @Override
                public void onDataChange(b_2 snapshot) {
                    // If a call inside the try throws, the finally block still installs an
                    // adapter, over an empty list. When both calls succeed, the list holds just
                    // the stored meeting.
                    ArrayList<ZoomMeetingObject> IteratorResultTableArrayList = null;
                    try {
                        IteratorResultTableArrayList = new ArrayList<ZoomMeetingObject>();
                        snapshot.g().toString();
                        IteratorResultTableArrayList.add(snapshot.h(ZoomMeetingObject.class));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (IteratorResultTableArrayList != null) {
                            zoomMeetingCoordinatorAdapter = new ZoomMeetingAdapter(IteratorResultTableArrayList);
                            lstMeetingTables.setAdapter(zoomMeetingCoordinatorAdapter);
                            zoomMeetingCoordinatorAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

        }
    }

    /*
    Function to Assign a Meeting that is not already in the Result Table to the Coordinator
     */
    public void assignNewZoomMeeting(View view) {
        //Check if coordinator already has a Meeting assigned

        String currentZoomId = preferenceHelper.getString2(AppController.getInstance(), "PREF_CURRENT_ZOOM_MEETING_ID", "");
        // An id longer than two characters counts as an active assignment. In that case no search
        // runs and the button is unlocked straight away.
        if (currentZoomId.length() > 2) {
            Toast.makeText(this, "Your meeting is already scheduled, finish this meeting first.", Toast.LENGTH_LONG).show();
            btnZoomCoordinator.setClickable(true);
        } else {
            // The first query's callback fills this list with the ids already in the result data.
            // Only the innermost callback reads it, to skip those meetings.
            final ArrayList<String> zoomResultTableArrayList = new ArrayList<String>();
            m_2 dataQuery = g_2.c().g(AppConstants.zoomMeetingResult).l("zoom_meeting_timing");
            dataQuery.k(true);
            dataQuery.c(new p_2() {
                @Override
                public void onCancelled(@NonNull c_2 error) {
                    error.h();
                    Toast.makeText(ZoomCoordinatorActivity.this, "Unable to search for meetings. Please try again.", Toast.LENGTH_LONG).show();
                    btnZoomCoordinator.setClickable(true);
                }

                @Override
                public void onDataChange(@NonNull b_2 snapshot) {
                    // Each child of the result snapshot is turned into a ZoomMeetingObject only to
                    // collect its id. A duplicate id is simply added twice, which does not change
                    // the later contains check.
                    for (b_2 psnapData : snapshot.d()) {
                        ZoomMeetingObject zoomMeetingObject = psnapData.h(ZoomMeetingObject.class);
                        zoomResultTableArrayList.add(zoomMeetingObject.getZoom_meeting_id());
                    }

                    // The lambdas below capture myRefDelete2 and dataQuery2. dataQuery2 gets a
                    // listener twice: once inside E's completion callback, and again after A on
                    // the placeholder completes.
                    d_2 myRefDelete2 = g_2.c().g(AppConstants.zoomMeeting);
                    m_2 dataQuery2 = myRefDelete2.l("zoom_meeting_timing");

                    // Write and then remove a placeholder entry before reading the meeting table
                    myRefDelete2.w("mock").E(getRandomNumber(), (error, ref) -> dataQuery2.c(new p_2() {
                                @Override
                                public void onCancelled(@NonNull c_2 error) {
                                    error.h();
                                    btnZoomCoordinator.setClickable(true);
                                }

                                @Override
                                public void onDataChange(@NonNull b_2 snapshot2) {
                                    d_2 myRefDelete = g_2.c().g(AppConstants.zoomMeeting);
                                    myRefDelete2.l("zoom_meeting_timing");
                                    // The meeting data is read again only after A on the
                                    // placeholder completes, so the snapshot used to pick a
                                    // meeting comes after both placeholder steps.
                                    myRefDelete.w("mock").A().addOnCompleteListener(task -> {
                                        dataQuery2.c(new p_2() {
                                            @Override
                                            public void onCancelled(c_2 error) {
                                                error.h();
                                                btnZoomCoordinator.setClickable(true);
                                            }

                                            @Override
                                            public void onDataChange(b_2 snapshot3) {
                                                // When snapshot3.c() is false, the toast is shown
                                                // and the button unlocked. Otherwise the candidates
                                                // are scanned in the snapshot's child order.
                                                if (snapshot3.c()) {
                                                    final ArrayList<ZoomMeetingObject> finalResultTableArrayList = new ArrayList<ZoomMeetingObject>();
                                                    for (b_2 zoomMeetingSnapshot : snapshot3.d()) {
                                                        ZoomMeetingObject selectedZoomMeetingObject = null;
                                                        try {
                                                            selectedZoomMeetingObject = zoomMeetingSnapshot.h(ZoomMeetingObject.class);
                                                        } catch (Exception ex) {
                                                            // A child that cannot be turned into a
                                                            // ZoomMeetingObject is skipped, and the scan goes
                                                            // on.
                                                            continue;
                                                        }

                                                        String zoomMeetingIdFromSnap = selectedZoomMeetingObject.getZoom_meeting_id();
                                                        selectedZoomMeetingObject.getZoom_meeting_timing();

                                                        // Example: with result ids {A, B} and meeting
                                                        // children A, C, D, A is skipped and C goes to
                                                        // CheckStatusForMeeting. Its true result returns at
                                                        // once, so D is never tried and the unlock below is
                                                        // skipped, leaving that to CheckStatusForMeeting's
                                                        // callbacks.
                                                        if (!zoomResultTableArrayList.contains(zoomMeetingIdFromSnap)) {
                                                            if (CheckStatusForMeeting(selectedZoomMeetingObject, finalResultTableArrayList))
                                                                return;
                                                        }
                                                    }
                                                }

                                                else {
                                                    Toast.makeText(ZoomCoordinatorActivity.this, "No new meetings available. Please check after some time.", Toast.LENGTH_LONG).show();
                                                }
                                                // This line is reached when there are no children,
                                                // or when every child was either skipped as
                                                // unreadable or already in the result ids.
                                                btnZoomCoordinator.setClickable(true);
                                            }
                                        });
                                    });
                                }
                            }));
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_coordinator);

        // These three fields must be set here, before onStart, because checkifAnyAssignedMeeting
        // reads preferenceHelper and lstMeetingTables.
        preferenceHelper = new PreferenceStore();
        btnZoomCoordinator = (Button) findViewById(R.id.btn_zoom_meeting);
        lstMeetingTables = (ListView) findViewById(R.id.lst_coordinator);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lstMeetingTables.setOnItemClickListener((parent, view, position, id) -> {
        });

        btnZoomCoordinator.setOnClickListener(view -> {
            // An offline tap only shows the alert: no dialog appears and the button stays
            // clickable.
            if (CommonUtils.isOnlineCheck(this, false)) {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Searching for new meeting..");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Clicks are blocked while the delayed search is pending, so a second tap cannot
                // start another assignment. The button is re-enabled once the search started by
                // assignNewZoomMeeting finishes.
                btnZoomCoordinator.setClickable(false);

                // The Handler is created on the click's thread, so the dialog dismissal runs there
                // too. The delay is 100 to 9100 ms, taken from getRandomNumber.
                new Handler().postDelayed(() -> {
                    progressDialog.dismiss();
                    assignNewZoomMeeting(view);
                }, getRandomNumber());
            } else {
                CommonUtils.showAlert(this, getString(R.string.internet_not_available));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, including when the user comes back to the screen, so the
        // stored meeting is read again and the adapter replaced each time.
        checkifAnyAssignedMeeting();
    }
}
