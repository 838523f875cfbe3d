/*
 * Robolectric tests for registering a new profile when nobody is signed in, run against a local
 * server whose data lives in a per-test temporary folder. Setup turns the registration option on,
 * sets the current registration id to 41, copies the dashboard URL and the "D" id prefix into
 * preferences, and grants the media permission so that photo taps go straight to the cropper. Each
 * test opens the form with openForm, which keeps the ActivityController so the test can destroy
 * the form before its next visit. uploadPhoto, fill and setBirthDate drive the form as a user
 * would. The tests cover a full submission, a draft that is kept across visits and then deleted,
 * and the checks that block submission.
 */
package com.melvenix.vadhuvarsuchak.profile;

import static com.melvenix.vadhuvarsuchak.AppStart.await;
import static com.melvenix.vadhuvarsuchak.profile.ProfileWorld.cropImage;
import static com.melvenix.vadhuvarsuchak.profile.ProfileWorld.idle;
import static com.melvenix.vadhuvarsuchak.profile.ProfileWorld.latestMessage;
import static com.melvenix.vadhuvarsuchak.profile.ProfileWorld.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.editprofile.RegisterNewProfileActivity;
import com.melvenix.vadhuvarsuchak.registration.ChooserActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import app.util.PreferenceStore;
import localserver.LocalServer;

/** Nobody signed in registers a new profile from the start screen's chooser. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNewProfileTest {

    /**
     * A fresh folder per test keeps server data, the dashboard's candidates.json and the cropped
     * image separate between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;
    private final PreferenceStore prefs = new PreferenceStore();
    /**
     * Taken at construction from Robolectric's application, and shared with the preference reads
     * and writes in every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by every openForm call. Tests destroy the current form through it before they open
     * the next one, so the form's teardown runs, including its draft saving and clearing.
     */
    private ActivityController<RegisterNewProfileActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = ProfileWorld.startServer(folder.getRoot());
        FirebaseDatabase.getInstance().getReference("ShowRegistrationOption").setValue("true");
        // The submission below expects the next id to be 42, which is 41 + 1.
        FirebaseDatabase.getInstance().getReference("CurrentUserRegID").setValue(41);
        // the settings the data sync copies from the database's configuration
        prefs.putString(app, "PREF_APP_DASHBOARD_URL", server.getBaseUrl());
        // Combined with the new id 42, this prefix yields the book id "D42" checked below.
        prefs.putString(app, PreferenceStore.prefRegIdPrefix, "D");
        // Granted for the whole class, so no test goes through a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void stopServer() {
        ProfileWorld.stopServer(server);
    }

    @Test
    public void submitsNewProfile() throws Exception {
        RegisterNewProfileActivity form = openForm(new AppStart().follow(2, 5000).screens.get(1));
        // The save button is shown to someone registering anew.
        assertEquals(View.VISIBLE, form.saveButton.getVisibility());
        String photo = uploadPhoto(form);
        fill(form);
        // fill never types a father name or a mother last name. These values come from the middle
        // name "Ravi" and the last name "Jain" that fill entered.
        assertEquals("Ravi", form.fatherName.getText().toString());
        assertEquals("Jain", form.motherLastName.getText().toString());

        form.saveButton.performClick();
        assertTrue(latestMessage().contains("Mobile Number -9876543210"));
        assertTrue(latestMessage().contains("Email address - asha@example.org\n\nPlease check"));
        // The save button stays disabled while the confirmation dialog is open, which blocks a
        // second submission.
        assertFalse(form.saveButton.isEnabled());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The counter was advanced from 41 and is read back as a Long.
        assertEquals(42L, TestWorld.read("CurrentUserRegID"));
        Map<?, ?> profile = (Map<?, ?>) TestWorld.read("UsersBioData/42");
        assertEquals("D42", profile.get("book_id"));
        assertEquals("Asha Ravi Jain", profile.get("name"));
        assertEquals("Ravi Jain", profile.get("father_name"));
        // Married brothers, then unmarried brothers, joined by a comma and a space; the editor's
        // row format uses "0,1" with no space.
        assertEquals("0, 1", profile.get("brother_info"));
        assertEquals("12 Lake Road, Shivaji Nagar, Pune, Maharashtra, 411005", profile.get("permanent_address"));
        assertEquals(photo, profile.get("image_url"));
        assertEquals("0", profile.get("registration_fee"));
        assertEquals(form.getString(R.string.DefaultProfileUploadStatus), profile.get("database_status"));
        // The new-registration queue is keyed by registration id, while the editor's update queue
        // is keyed by book id.
        assertEquals("D42", TestWorld.read("NEW_REGISTERED_PROFILES/42/BOOK_ID"));
        String waiting = prefs.getString2(app, "PREF_WAITING_FOR_VALIDATION", "NoData");
        assertTrue(waiting, waiting.contains("Your Registration id for the login is D42\n\nThank you"));
        // the dashboard took the new profile into its candidate records
        File records = new File(folder.getRoot(), "candidates.json");
        // Polls for up to 10000; read yields "" while the file is missing or unreadable, so the
        // check keeps waiting instead of throwing.
        assertTrue(await(() -> records.isFile() && read(records).contains("\"book_id\": \"D42\""), 10000));

        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), chooser.getComponent().getClassName());
        // Destroying the form is what clears the draft: the first name goes back to "" and the
        // backend id to "NewUser". The "?" default proves that both keys are still present.
        controller.pause().stop().destroy();
        assertEquals("", prefs.getString2(app, "PREF_EDIT_FIRST_NAME", "?"));
        assertEquals("NewUser", prefs.getString2(app, "PREF_BACKEND_ID", "?"));

        // a second visit is held at the waiting message, whose OK leads back to the chooser
        RegisterNewProfileActivity again = openForm(AppStart.launch(chooser));
        // The stored waiting message is shown verbatim, instead of an empty form.
        assertEquals(waiting, latestMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ChooserActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draftIsKeptThenDeleted() throws Exception {
        RegisterNewProfileActivity form = openForm(new AppStart().follow(2, 5000).screens.get(1));
        // Remembered so the test can show that the same backend id is kept with the draft and
        // replaced once the draft is deleted.
        String backendId = prefs.getString2(app, "PREF_BACKEND_ID", "NewUser");
        String photo = uploadPhoto(form);
        form.firstName.setText("Asha");
        pick(form.gender, "Female");
        form.relative1.performClick();
        AlertDialog relative = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) relative.findViewById(R.id.edittext_editprofile_rel_name)).setText("Kamal, Sr");
        ((EditText) relative.findViewById(R.id.edittext_editprofile_rel_city)).setText("Pune");
        relative.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Backing out keeps the draft and starts the chooser.
        form.onBackPressed();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        // Destroyed before reopening, so the second visit must restore the draft from storage
        // rather than from the live screen.
        controller.pause().stop().destroy();

        form = openForm(AppStart.launch(chooser));
        idle();
        assertEquals("Asha", form.firstName.getText().toString());
        assertEquals("Female", form.gender.getText().toString());
        assertEquals(backendId, prefs.getString2(app, "PREF_BACKEND_ID", "NewUser"));
        // The uploaded photo's address is also kept with the draft.
        assertEquals(photo, prefs.getString2(app, "PREF_IMAGE_SERVER_UPLOAD_URL", "NoData"));
        // the relative's six parts come back into the dialog
        form.relative1.performClick();
        relative = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kamal Sr", ((EditText) relative.findViewById(R.id.edittext_editprofile_rel_name)).getText().toString());
        assertEquals("Pune", ((EditText) relative.findViewById(R.id.edittext_editprofile_rel_city)).getText().toString());
        // Cancelling closes the dialog without changing the relative field.
        relative.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        shadowOf(form).clickMenuItem(R.id.menu_editprofile_deletedraft);
        assertEquals("Are you sure you want to delete this draft ?", latestMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the draft starts a fresh form, which is launched after the old one is
        // destroyed.
        Intent restart = shadowOf(form).getNextStartedActivity();
        controller.pause().stop().destroy();
        RegisterNewProfileActivity fresh = (RegisterNewProfileActivity) AppStart.launch(restart);
        assertEquals("", fresh.firstName.getText().toString());
        assertEquals("", fresh.gender.getText().toString());
        assertEquals("", fresh.relative1.getText().toString());
        assertEquals("NoData", prefs.getString2(app, "PREF_IMAGE_SERVER_UPLOAD_URL", "NoData"));
        // After deletion the photo address is back at its default and a new backend id replaces
        // the old one.
        assertNotEquals(backendId, prefs.getString2(app, "PREF_BACKEND_ID", "NewUser"));
    }

    @Test
    public void submitChecksPhotoAndFields() throws Exception {
        // Filled but without a photo, so the photo check is the first to fail.
        RegisterNewProfileActivity form = openForm(new AppStart().follow(2, 5000).screens.get(1));
        fill(form);
        Object before = ShadowDialog.getLatestDialog();
        form.saveButton.performClick();
        assertEquals("Please select photo", ShadowToast.getTextOfLatestToast());
        // Only a toast reports the missing photo; the dialog is unchanged.
        assertSame(before, ShadowDialog.getLatestDialog());

        uploadPhoto(form);
        form.firstName.setText("");
        form.saveButton.performClick();
        assertTrue(latestMessage(), latestMessage().startsWith("Please enter First Name(*)."));

        form.firstName.setText("Asha");
        form.candidateMobile.setText("98765");
        form.saveButton.performClick();
        // The registration form reports the short number with error_invalid_phonenumber, a
        // different resource from the editor's.
        assertEquals(form.getString(R.string.error_invalid_phonenumber), form.candidateMobile.getError().toString());

        form.candidateMobile.setText("9876543210");
        form.candidateEmail.setText("asha@example");
        form.saveButton.performClick();
        assertTrue(latestMessage().startsWith("Please enter Candidate Email(*)."));

        form.candidateEmail.setText("asha@example.org");
        pick(form.gender, "Male");
        // A birth date of 12 May twenty years ago gives an age of 20, or 19 before 12 May, and
        // both are under 21.
        setBirthDate(form, Calendar.getInstance().get(Calendar.YEAR) - 20);
        form.saveButton.performClick();
        assertEquals("Your age should be above 21 years.", latestMessage());
        // 21 calendar years ago tomorrow: still 20 until that birthday
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.DAY_OF_MONTH, 1);
        birth.add(Calendar.YEAR, -21);
        setBirthDate(form, birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        assertEquals("20", form.age.getText().toString());
        form.saveButton.performClick();
        assertEquals("Your age should be above 21 years.", latestMessage());
        // Unlike a submission that passes, a refused one leaves the save button enabled.
        assertTrue(form.saveButton.isEnabled());
        // Nothing reached the bio-data records.
        assertNull(TestWorld.read("UsersBioData"));
    }

    /** Opens the new-profile form from the chooser's button. */
    private RegisterNewProfileActivity openForm(Activity chooser) {
        chooser.findViewById(R.id.btn_chooser_new_profile).performClick();
        // setup() takes the form through create, start and resume; the controller is kept for the
        // later teardown.
        controller = Robolectric.buildActivity(RegisterNewProfileActivity.class, shadowOf(chooser).getNextStartedActivity()).setup();
        idle();
        return controller.get();
    }

    /** Picks and crops a photo; returns the address it was uploaded to. */
    private String uploadPhoto(RegisterNewProfileActivity form) throws Exception {
        form.profileImage.performClick();
        cropImage(form, folder.getRoot());
        String photo = prefs.getString2(app, "PREF_IMAGE_SERVER_UPLOAD_URL", "NoData");
        // Unlike the editor's time-stamped name, the registration upload is named after the
        // backend id alone: base URL + "/storage/" + backend id + ".JPG".
        assertEquals(server.getBaseUrl() + "/storage/" + prefs.getString2(app, "PREF_BACKEND_ID", "") + ".JPG", photo);
        return photo;
    }

    private static void setBirthDate(RegisterNewProfileActivity form, int year) {
        // Month 4 is May in the picker's zero-based months, so the date is 12 May of the given
        // year.
        setBirthDate(form, year, 4, 12);
    }

    private static void setBirthDate(RegisterNewProfileActivity form, int year, int month, int day) {
        form.birthDate.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Fills the form as a user would, every check passing. */
    private static void fill(RegisterNewProfileActivity form) {
        form.firstName.setText("Asha");
        // Focus moves to each field before it is typed into, and the birth place field takes focus
        // last, as a user's taps between fields would.
        form.middleName.requestFocus();
        form.middleName.setText("Ravi");
        form.lastName.requestFocus();
        form.lastName.setText("Jain");
        form.birthPlace.requestFocus();
        pick(form.gender, "Female");
        pick(form.profileRegisteredFor, "Self");
        // Gives 12 May 1998, well past the 21-year minimum.
        setBirthDate(form, 1998);
        form.birthPlace.setText("Pune");
        pick(form.isMangal, "No");
        pick(form.matchPatrika, "Yes");
        pick(form.height, "5 ft 2 in");
        pick(form.eduCategory, "Engineering");
        form.educationDescription.setText("Bachelor of Engineering");
        pick(form.isMarried, "Single");
        pick(form.isDisability, "No");
        form.candidateMobile.setText("9876543210");
        form.candidateEmail.setText("asha@example.org");
        pick(form.occupationType, "Job");
        form.occupationEmployer.setText("Acme Works");
        pick(form.annualIncome, "Below 2 Lakh");
        form.workCity.setText("Mumbai");
        pick(form.familyStatus, "Middle Class");
        pick(form.fatherOccupation, "Business");
        form.fatherMobile.setText("9812345678");
        form.motherName.setText("Sunita");
        pick(form.motherOccupation, "Housewife");
        form.sakha.setText("Kasliwal");
        // Married 0 and unmarried 1 are the counts that show up as "0, 1" in brother_info after
        // submission.
        pick(form.marriedBrother, "0");
        pick(form.unmarriedBrother, "1");
        pick(form.marriedSister, "0");
        pick(form.unmarriedSister, "0");
        form.addressLine1.setText("12 Lake Road");
        form.addressLine2.setText("Shivaji Nagar");
        form.addressLine4.setText("Pune");
        pick(form.state, "Maharashtra");
        // The pincode ends the stored permanent address.
        form.pincode.setText("411005");
        pick(form.marketingMedium, "WhatsApp");
        form.partnerPreference.setText("Educated");
    }

    /**
     * Returns "" on any failure, so a file still being written only delays the await check.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
