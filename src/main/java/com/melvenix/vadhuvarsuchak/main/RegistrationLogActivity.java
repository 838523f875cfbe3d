/*
 * Shows the signed-in user's registration record, read once from the Firebase Realtime Database
 * under the users node keyed by UID. The same pass fills the screen's text views and appends a
 * matching plain-text log to logText. The single-value listener set up in onCreate does the
 * reading: it maps installation type codes to labels, picks device details from the Devices child
 * whose key is this device's Android ID, and adds values kept in local preferences. The options
 * menu then mails logText, opens license, QR and database-clean screens, starts the meeting
 * service for a forced update, and, behind a code prompt, rewrites the user's own UserNotes and
 * UserEventDay. If no record exists for the UID, the user is signed out and the task restarts at
 * the splash screen.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.util.AppConstants;
import app.core.LicenseManager;
import app.core.MeetingServiceStarter;
import app.core.PendingIdCleaner;
import app.util.CommonUtils;
import app.util.DatabaseCleanDialog;
import app.util.PreferenceStore;
import app.util.ProgressDialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen that shows registration details, with a menu of support and admin actions; all of its
 * state lives in the public fields below.
 */
public class RegistrationLogActivity extends AppCompatActivity {

    public Context context;
    /**
     * Starts with this header; the database listener appends one labelled line per field, and the
     * send-log menu item uses it as the mail body. If the log is sent before the read finishes,
     * the body holds only this header.
     */
    public String logText = "Registration details:\n\n";
    /**
     * Filled from the PREF_REMAINING_DAYS preference, defaulting to 0, not from the database
     * record.
     */
    public int remainingDays;
    public TextView userNameView, emailView, installationTypeView, deviceCodeView, deviceNameView, createTimeView, remainingDaysView, viewContactsView, dbLastUpdateView, serverSyncView, bookIdView, tableNumberView;
    /**
     * Kept from onCreateOptionsMenu so item visibility can be set on the inflated menu.
     */
    public Menu menu;

    public PreferenceStore prefs;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    public ProgressDialog progressDialog = null;

    // Static accessors used by the database listener.
    public static String getLogText(RegistrationLogActivity activity) {
        return activity.logText;
    }

    public static TextView getTableNumberView(RegistrationLogActivity activity) {
        return activity.tableNumberView;
    }

    public static TextView getBookIdView(RegistrationLogActivity activity) {
        return activity.bookIdView;
    }

    public static TextView getDbLastUpdateView(RegistrationLogActivity activity) {
        return activity.dbLastUpdateView;
    }

    public static TextView getServerSyncView(RegistrationLogActivity activity) {
        return activity.serverSyncView;
    }

    public static void setLogText(RegistrationLogActivity activity, String text) {
        activity.logText = text;
    }

    /**
     * Delegates to isServiceRunning so the listener can check a service through the activity it
     * was given.
     */
    public static boolean checkServiceRunning(RegistrationLogActivity activity, Class<?> serviceClass) {
        return activity.isServiceRunning(serviceClass);
    }

    /**
     * Adds whole years to the current moment and formats the result as dd-MM-yyyy with English
     * digits and names. Calendar.add keeps day and month; a leap-day start lands on the last day
     * of February.
     */
    public final String getFutureDate(int yearToBeAdded) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar currentCal = Calendar.getInstance();
        currentCal.add(Calendar.YEAR, yearToBeAdded);
        return sdf.format(currentCal.getTime());
    }

    /**
     * Walks the running-service list and matches each entry's class name against the fully
     * qualified name of serviceClass. It returns false when nothing matches, including when the
     * list is empty.
     */
    public final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the listener and the options menu run, since both read preferences
        // through it.
        prefs = new PreferenceStore();
        setContentView(R.layout.activity_registration_log);
        // Pads the root layout's top and bottom by the system bar insets and leaves left and right
        // at zero. It returns the insets unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), (v, insets) -> {
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, statusBarInsets.top, 0, statusBarInsets.bottom);
            return insets;
        });

        // The up arrow this enables is handled by the android.R.id.home case, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Stored so the anonymous listener and dialog lambdas can reach the activity, because
        // inside the listener this refers to the listener itself.
        context = RegistrationLogActivity.this;
        userNameView = findViewById(R.id.txt_reg_userName);
        bookIdView = findViewById(R.id.txt_reg_bookid);
        emailView = findViewById(R.id.txt_reg_EmailID);
        installationTypeView = findViewById(R.id.txt_reg_installationType);
        deviceCodeView = findViewById(R.id.txt_reg_deviceCode);
        deviceNameView = findViewById(R.id.txt_reg_deviceName);
        createTimeView = findViewById(R.id.txt_reg_createTime);
        remainingDaysView = findViewById(R.id.txt_reg_remainingDays);
        viewContactsView = findViewById(R.id.txt_reg_viewContacts);
        dbLastUpdateView = findViewById(R.id.txt_reg_dbLastUpdate);
        serverSyncView = findViewById(R.id.txt_reg_server_sync);
        tableNumberView = findViewById(R.id.txt_meeting_table_number);

        // A signed-in user is required; getUid is called on the result without a null check.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        String passStringUH = user.getUid();

        // A single-value listener reads the record once; later changes on the server do not
        // refresh the screen.
        databaseReference.child(AppConstants.users).child(passStringUH).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    // These placeholders stay in place when there is no Devices child or no device
                    // entry matches this device's Android ID.
                    String deviceIMEI = "Unable to fetch";
                    String deviceName = "Unable to fetch";
                    for (DataSnapshot dataSnapshotChild : dataSnapshot.getChildren()) {

                        // Only the Devices child is scanned. Its entries are keyed by Android ID,
                        // so at most one entry matches this device.
                        if (dataSnapshotChild.getKey().contentEquals("Devices")) {
                            for (DataSnapshot dataSnapshotDeviceChild : dataSnapshotChild.getChildren()) {
                                if (dataSnapshotDeviceChild.getKey().contentEquals(CommonUtils.getAndroidId(context))) {
                                    deviceIMEI = (String) dataSnapshotDeviceChild.child("UserIMEINumber").getValue();
                                    deviceName = (String) dataSnapshotDeviceChild.child("UserDeviceName").getValue();
                                }
                            }
                        }
                    }

                    // Most fields are cast straight to String. UserRegDays and UserViewerTypePref
                    // go through String.valueOf instead, so a non-string or missing value becomes
                    // text, for example "null".
                    String userUID = (String) dataSnapshot.child("UserUID").getValue();
                    String userBookID = (String) dataSnapshot.child("UserBookID").getValue();
                    String userInstallationType = (String) dataSnapshot.child("UserInstallationType").getValue();
                    String userRegDays = String.valueOf(dataSnapshot.child("UserRegDays").getValue());
                    String userEmailAddress = (String) dataSnapshot.child("UserEmailAddr").getValue();
                    String userRegDate = (String) dataSnapshot.child("UserRegDate").getValue();
                    String userRegTime = (String) dataSnapshot.child("UserRegTime").getValue();
                    String viewerTypePref = String.valueOf(dataSnapshot.child("UserViewerTypePref").getValue());
                    String userName = (String) dataSnapshot.child("UserName").getValue();
                    String userViewContacts = (String) dataSnapshot.child("UserViewContacts").getValue();
                    String userPhoneNumber = (String) dataSnapshot.child("UserPhoneNumber").getValue();

                    // Each setLogText call appends a labelled line to logText, so the log keeps
                    // the order in which these calls are made.
                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) + "\nApp Name : " + getString(R.string.app_name) + "\n");

                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) + "\nName : " + userName + "\n");

                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) + "\nUID : " + userUID + "\n");

                    // When the book ID equals the email address, the book ID row is hidden and
                    // left out of the log. Its text is still set a few lines below, on the hidden
                    // view.
                    if(userBookID.contentEquals(userEmailAddress)) {
                        getBookIdView(RegistrationLogActivity.this).setVisibility(View.GONE);
                    } else {
                        setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) +  "\nBook ID : " + userBookID + "\n");
                    }

                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) + "\nEmail ID : " + userEmailAddress + "\n");

                    userNameView.setText(userName);
                    getBookIdView(RegistrationLogActivity.this).setText(userBookID+" (" + getString(R.string.app_name) + ")");
                    emailView.setText(userEmailAddress);

                    // A missing or empty installation type is treated as code A.
                    if (userInstallationType == null || userInstallationType.isEmpty()) {
                        userInstallationType = "A";
                    }

                    // When prefIsMeltavioApp is set, a desk-role preference replaces the server
                    // code with a sentence. The roles are checked in the order online coordinator,
                    // registration, physical coordinator, and the first true flag wins. These
                    // sentences match none of the codes below, so they pass through unchanged.
                    if (prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false)) {
                        if (prefs.getBoolean2(context, PreferenceStore.prefIsOnlineCoordinator, false)) {
                            userInstallationType = "I am Online Coordinator Desk Member";
                        } else if (prefs.getBoolean2(context, PreferenceStore.prefRegistrationTeamMember, false)) {
                            userInstallationType = "I am Registration Desk Member";
                        } else if(prefs.getBoolean2(context, PreferenceStore.prefIsPhysicalCoordinator, false)){
                            userInstallationType = "I am Coordinator Desk Member";
                        }
                    }

                    // Codes A to D become readable labels, for example C becomes "Unpaid User".
                    // Any other value is shown as it is.
                    if (userInstallationType.contentEquals("A")) {
                        userInstallationType = "Admin User";
                    } else if (userInstallationType.contentEquals("B")) {
                        userInstallationType = "Paid User";
                    } else if (userInstallationType.contentEquals("C")) {
                        userInstallationType = "Unpaid User";
                    } else if (userInstallationType.contentEquals("D")) {
                        userInstallationType = "Blocked";
                    }

                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) +  "\nInstallation Type : " + userInstallationType + "\n");
                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) +  "\nUnique Device ID : " + deviceIMEI + "\n");
                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) +  "\nDevice name : " + deviceName + "\n");


                    installationTypeView.setText(userInstallationType);
                    deviceCodeView.setText(deviceIMEI);
                    deviceNameView.setText(deviceName);
                    // Date and time are joined with a space; a missing part prints as "null".
                    String dateTime = userRegDate + " " + userRegTime;
                    createTimeView.setText("Registration date and time : " + dateTime);
                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) +  "\nRegistration date and time : " + dateTime + "\n");

                    remainingDays = prefs.getInt2(context, "PREF_REMAINING_DAYS", 0);

                    String userEventDay = String.valueOf(dataSnapshot.child("UserEventDay").getValue());

                    // The payment line appears on screen only when remaining days is non-zero, but
                    // the log below always includes it.
                    if (remainingDays != 0) {
                        remainingDaysView.setText("Remaining days : " + remainingDays +" \n\nPayment On : "+userEventDay);
                    } else {
                        remainingDaysView.setText("Remaining days : " + remainingDays);
                    }

                    viewContactsView.setText("Contacts View Remaining : " + userViewContacts);
                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) +  "\nRemaining days : " + remainingDays+ "\n" +
                            "\nPayment On : " + userEventDay);
                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) +  "\nContacts View Remaining :  : " + userViewContacts);

                    // Local preferences supply the next sync time, defaulting to "00", and the
                    // last data update, defaulting to a not-updated message.
                    String serverSyncNextTime = prefs.getString2(context, "PREF_CHANGE_SERVER_SYNC_TIME ", "00");

                    String userLastDBUpdateDate = prefs.getString2(context, "PREF_DATABASE_UPDATE_TIME", "Database not updated yet");

                    getDbLastUpdateView(RegistrationLogActivity.this).setText("Data Last Update : " + userLastDBUpdateDate+" | "+serverSyncNextTime);
                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) +  "\nApp Data Last Update : " + userLastDBUpdateDate + "\n");


                    // The running state of MyMeetingSchedulerService follows the sync time, so the
                    // view reads, for example, "00 , false".
                    boolean isServiceRunning = checkServiceRunning(RegistrationLogActivity.this, MyMeetingSchedulerService.class);

                    getServerSyncView(RegistrationLogActivity.this).setText(serverSyncNextTime+" , "+isServiceRunning);

                    // The version text is a fixed string, written to both the view and the log.
                    getServerSyncView(RegistrationLogActivity.this).append("\nApp Version : 4.103.2505141155");
                    setLogText(RegistrationLogActivity.this, getLogText(RegistrationLogActivity.this) +  "\nApp Version : 4.103.2505141155\n");

                    // A table number is looked up only when prefShowPresentAbsent and
                    // prefIsMeltavioApp are both set and the stored gender is FEMALE; the gender
                    // defaults to MALE. The lookup uses MainActivity.currentBookId in the table
                    // allocation table, and "NA" means no table, so the view is left unchanged.
                    if(prefs.getBoolean2(context,PreferenceStore.prefShowPresentAbsent,false)){
                        if(prefs.getBoolean2(context,PreferenceStore.prefIsMeltavioApp,false)){
                            if(prefs.getString2(context,"PREF_USER_GENDER","MALE").contentEquals("FEMALE")){
                                String tableNumber = CommonUtils.getFieldForId(MainActivity.currentBookId, AppConstants.tableAllocationTable);
                                if(!tableNumber.equalsIgnoreCase("NA")){
                                    getTableNumberView(RegistrationLogActivity.this).setText("Meltavio Table Number: " + tableNumber);
                                }

                                // Returning here skips the clearing below, so any table number
                                // just set stays visible.
                                return;
                            }
                        }
                    }

                    // Every other path clears the table number view.
                    getTableNumberView(RegistrationLogActivity.this).setText("");

                } else {
                    // No record exists for this UID, so the user is signed out.
                    FirebaseAuth.getInstance().signOut();

                    // makeRestartActivityTask clears the current task and starts SplashActivity as
                    // its new root, so Back cannot return here.
                    Intent intent = Intent.makeRestartActivityTask(new Intent(context, SplashActivity.class).getComponent());
                    startActivity(intent);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a failed read only a toast appears; the views keep their layout defaults and
                // logText keeps just its header.
                Toast.makeText(context, "Unable to load registration details: " + databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_reg_log, menu);
        this.menu = menu;

        // Change user type and QR scan are shown only when prefIsMeltavioApp is true and
        // prefUserWithBookId is false; otherwise both are hidden.
        boolean isBookIdAvailable = prefs.getBoolean2(context, PreferenceStore.prefUserWithBookId, false);

        boolean isMeltavioApp = prefs.getBoolean2(context, PreferenceStore.prefIsMeltavioApp, false);

        if (!isBookIdAvailable && (isMeltavioApp)) {
            this.menu.findItem(R.id.menu_change_user_type).setVisible(true);
            this.menu.findItem(R.id.menu_scan_qr).setVisible(true);
        } else {
            this.menu.findItem(R.id.menu_change_user_type).setVisible(false);
            this.menu.findItem(R.id.menu_scan_qr).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_send_log:
                // The recipient comes from the support email preference, with a built-in fallback
                // address.
                String[] recipients = new String[]{
                        prefs.getString2(context,PreferenceStore.prefAppSupportEmailAddress,"support@vendor.example")};
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. If none
                // is installed, the caught ActivityNotFoundException shows an alert instead.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Registration Log Details For " + getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, logText);

                try {
                    startActivity(Intent.createChooser(intent, "Send Log..."));
                } catch (ActivityNotFoundException ex) {
                    CommonUtils.showAlert(context, getString(R.string.no_email_client));
                }
                return true;

            case R.id.menu_activate_license:
                LicenseManager manager = new LicenseManager(context);
                manager.openLicenseDialog();
                return true;

            case R.id.menu_force_update:
                // Shows a progress dialog, starts the meeting service and schedules the dismissal;
                // see forceUpdate.
                forceUpdate();

                return true;

            case R.id.menu_change_user_type:
                AlertDialog.Builder customAlertDialog = new AlertDialog.Builder(context);
                View v = getLayoutInflater().inflate(R.layout.layout_custom_chnage_admin, null);
                customAlertDialog.setView(v);
                final EditText editText = (EditText) v.findViewById(R.id.edit1);
                // Numeric password input hides the digits as they are typed.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                // A fresh value is drawn each time the dialog opens and shown in the message; the
                // expected entry is built from it.
                String lastFour = CommonUtils.randomNumberString(1000, 9999);

                customAlertDialog.setTitle(R.string.app_name);
                customAlertDialog.setMessage("Please enter Complete Password ending with " + lastFour + " below to continue.");
                customAlertDialog.setPositiveButton("Change User Type", (dialog, witch) -> {
                    // The entry is trimmed before the case-insensitive comparison, so leading or
                    // trailing spaces do not cause a mismatch.
                    String password = editText.getText().toString().trim().toLowerCase();

                    // The expected code is the shown digits wrapped in "20" and "25".
                    String key = "20" + lastFour + "25";

                    if (password.equalsIgnoreCase(key)) {
                        // A match opens the role picker; no role data is written until that picker
                        // is confirmed.
                        showUserTypeDialog();
                    } else {
                        CommonUtils.showAlert(context, "This is Invalid code.");
                    }
                });

                // Cancel just closes the dialog, with no other effect.
                customAlertDialog.setNegativeButton("Cancel", (dialog, whichButton) -> { });

                customAlertDialog.create().show();

                return true;

            case R.id.menu_scan_qr:
                // Opens the QR scanner screen.
                startActivity(new Intent(this, QRCodeScannerActivity.class));
                return true;

            case R.id.menu_clean_database:
                // Shows the database clean confirmation; see showCleanDatabase.
                showCleanDatabase();
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Offers four role labels in a single-choice list, and picking one opens a confirmation.
     * Proceed writes UserNotes (Basic gives admin, Register Desk gives register, Online
     * Coordinator Desk gives coordinator_online, Offline Coordinator Desk gives
     * coordinator_physical). It also sets UserEventDay to one year from today. The labels added
     * here must match the contentEquals checks below exactly, or no write happens.
     */
    public final void showUserTypeDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add("Basic");
        arrayAdapter.add("Register Desk");
        arrayAdapter.add("Offline Coordinator Desk");
        arrayAdapter.add("Online Coordinator Desk");

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            final String strName = arrayAdapter.getItem(which);
            AlertDialog.Builder builderInner = new AlertDialog.Builder(context);
            builderInner.setMessage("Your user type will be updated to " + strName + ".");
            builderInner.setPositiveButton("Proceed", (dialog1, which1) -> {


                // Assumes the user is still signed in; getUid is called without a null check.
                final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();

                // The toast appears as soon as Proceed is tapped; the setValue calls below have no
                // completion listener.
                Toast.makeText(context, "User Type updated successfully.", Toast.LENGTH_SHORT).show();

                // Pending IDs are cleared through PendingIdCleaner before the new role is written.
                PendingIdCleaner.clearPendingIds(context);

                if (strName.contentEquals("Basic")) {
                    databaseReference.child(AppConstants.users).child(user.getUid()).child("UserNotes").setValue("admin");
                    // getFutureDate(1) stores the date one year ahead in dd-MM-yyyy form.
                    databaseReference.child(AppConstants.users).child(user.getUid()).child("UserEventDay").setValue(getFutureDate(1));
                } else if (strName.contentEquals("Register Desk")) {
                    databaseReference.child(AppConstants.users).child(user.getUid()).child("UserNotes").setValue("register");
                    databaseReference.child(AppConstants.users).child(user.getUid()).child("UserEventDay").setValue(getFutureDate(1));
                } else if (strName.contentEquals("Online Coordinator Desk")) {
                    databaseReference.child(AppConstants.users).child(user.getUid()).child("UserNotes").setValue("coordinator_online");
                    databaseReference.child(AppConstants.users).child(user.getUid()).child("UserEventDay").setValue(getFutureDate(1));
                } else if (strName.contentEquals("Offline Coordinator Desk")) {
                    databaseReference.child(AppConstants.users).child(user.getUid()).child("UserNotes").setValue("coordinator_physical");
                    databaseReference.child(AppConstants.users).child(user.getUid()).child("UserEventDay").setValue(getFutureDate(1));
                }

                dialog1.dismiss();
            });

            builderInner.show();

        });
        builderSingle.show();
    }

    /**
     * Hands this activity to DatabaseCleanDialog, which shows the confirmation.
     */
    public final void showCleanDatabase() { DatabaseCleanDialog.showCleanConfirmation(this); }

    /**
     * Shows a progress dialog, starts the meeting service, then runs initiateDataUpdate 1500 ms
     * later. The Handler is bound to the calling thread's looper, which is the main thread when
     * called from the menu.
     */
    public final void forceUpdate() {
        ProgressDialogHelper.showProgress(context, "Updating data...");

        MeetingServiceStarter.startMeetingService(context);

        new Handler().postDelayed(this::initiateDataUpdate, 1500);
    }

    /**
     * Dismisses the progress dialog opened by forceUpdate and shows a toast; it performs no data
     * work itself.
     */
    public final void initiateDataUpdate() {
        ProgressDialogHelper.dismissProgress();
        Toast.makeText(context, "Data update initiated", Toast.LENGTH_SHORT).show();
    }

}
