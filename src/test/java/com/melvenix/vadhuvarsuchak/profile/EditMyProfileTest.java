/*
 * Robolectric tests that drive the member's own-profile editor end to end against a local server
 * whose data lives in a per-test temporary folder. Both tests reach the editor through openEditor,
 * which seeds a signed-in member, their candidate row and the edit-enabled flag, then walks from
 * the app start through the drawer and the profile viewer's edit menu. The first test changes a
 * picker, the birth date, a relative and the photo, saves, and checks the remote record, the
 * update queue, the local CompleteData row and the return to the viewer. The second test checks
 * that a save is refused for a missing photo, an empty birth place, a short mobile number and a
 * malformed email, and that nothing is queued. startServer must run before each test and
 * stopServer after it, because ProfileWorld sets and clears system properties around the server.
 */
package com.melvenix.vadhuvarsuchak.profile;

import static com.melvenix.vadhuvarsuchak.profile.ProfileWorld.cropImage;
import static com.melvenix.vadhuvarsuchak.profile.ProfileWorld.idle;
import static com.melvenix.vadhuvarsuchak.profile.ProfileWorld.latestMessage;
import static com.melvenix.vadhuvarsuchak.profile.ProfileWorld.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.EditMyProfile;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.config.MasterDbHelper;
import app.util.PreferenceStore;
import localserver.LocalServer;

/** A member edits their own profile: from the profile viewer's edit menu to the saved profile. */
@RunWith(RobolectricTestRunner.class)
public class EditMyProfileTest {

    /**
     * Each test gets a fresh folder, so server data, database files and the cropped image never
     * carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = ProfileWorld.startServer(folder.getRoot());
    }

    @After
    public void stopServer() {
        ProfileWorld.stopServer(server);
    }

    @Test
    public void editsAndSavesOwnProfile() throws Exception {
        // Seeds the remote record with three fields. The test checks at the end that all three
        // still hold these values after the save.
        Map<String, Object> stored = new HashMap<>();
        stored.put("name", "Asha Ravi Jain");
        stored.put("sampraday", "Digambar");
        stored.put("sampraday_details", "Bispanthi");
        FirebaseDatabase.getInstance().getReference("UsersBioData/42").setValue(stored);
        // The editor opens filled from the candidate row, as the next two asserts show. For
        // example, brother_info "0,1" in the row puts its second part, "1", into the
        // unmarried-brother field.
        EditMyProfile form = openEditor("D42", "42", "http://127.0.0.1:1/storage/D42.JPG");
        assertEquals("Pune", form.birthPlaceEdit.getText().toString());
        assertEquals("1", form.unmarriedBrotherEdit.getText().toString());

        pick(form.heightEdit, "5 ft 4 in");
        form.birthDateEdit.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 0 is January, and the field shows
        // day-month-year as "03-01-1997".
        date.updateDate(1997, 0, 3);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("03-01-1997", form.birthDateEdit.getText().toString());
        // full years: one less until this year's birthday on 3 January
        Calendar today = Calendar.getInstance();
        // Worked example: if today is 2 January of year Y, DAY_OF_YEAR is 2, which is less than 3,
        // so the age is Y - 1997 - 1.
        int age = today.get(Calendar.YEAR) - 1997 - (today.get(Calendar.DAY_OF_YEAR) < 3 ? 1 : 0);
        assertEquals(String.valueOf(age), form.ageEdit.getText().toString());

        // a relative: the commas typed into a part are dropped, so the record keeps its six parts
        form.relative2Edit.performClick();
        AlertDialog relative = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) relative.findViewById(R.id.edittext_editprofile_rel_name)).setText("Kamal, Sr");
        ((EditText) relative.findViewById(R.id.edittext_editprofile_rel_relation)).setText("Aunt");
        relative.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The typed "Kamal, Sr" becomes "Kamal Sr". Name and relation are followed by four empty
        // parts, which gives five commas in all.
        assertEquals("Kamal Sr,Aunt,,,,", form.relative2Edit.getText().toString());

        // a new photo: the first tap asks for the permission; once given, crop and upload
        form.profileImageView.performClick();
        // With the permission not yet granted, the first tap only requests READ_MEDIA_IMAGES and
        // does not open the cropper.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The test grants the permission, then calls the screen's callback itself with request
        // code 1 and a granted result, so that the cropper starts.
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Answers the started cropper with a 200 by 200 PNG crop result, which triggers the
        // upload.
        cropImage(form, folder.getRoot());
        String photo = new PreferenceStore().getString2(form, "PREF_IMAGE_SERVER_UPLOAD_URL", "NoData");
        // The editor names the upload after the book id, a hyphen and twelve digits, for example
        // D42-123456789012.JPG, under this server's /storage path.
        assertTrue(photo, photo.matches(server.getBaseUrl() + "/storage/D42-\\d{12}\\.JPG"));
        HttpURLConnection served = (HttpURLConnection) new URL(photo).openConnection();
        // Proves the server really holds the uploaded file, not just that a URL was stored.
        assertEquals(200, served.getResponseCode());

        // Save first shows a confirmation dialog; the records below are checked only after its OK
        // button has been pressed and the looper has run.
        form.saveButton.performClick();
        assertEquals("Changes done will be reflected in the App shortly.", latestMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Map<?, ?> profile = (Map<?, ?>) TestWorld.read("UsersBioData/42");
        assertEquals("5 ft 4 in", profile.get("height"));
        assertEquals("03-01-1997", profile.get("birth_date"));
        assertEquals("Kamal Sr,Aunt,,,,", profile.get("relative_2"));
        assertEquals(photo, profile.get("image_url"));
        assertEquals("Asha Ravi Jain", profile.get("name"));
        assertEquals("Digambar", profile.get("sampraday"));
        assertEquals("Bispanthi", profile.get("sampraday_details"));
        // The update queue is keyed by book id, not by registration id.
        assertEquals("D42", TestWorld.read("UPDATED_PROFILES/D42/BOOK_ID"));
        // The local CompleteData table must reflect the new height and photo address as well as
        // the remote record.
        try (Cursor row = MasterDbHelper.getInstance().getWritableDb().rawQuery(
                "SELECT height, image_url FROM CompleteData WHERE book_id = ?", new String[]{"D42"})) {
            row.moveToFirst();
            assertEquals("5 ft 4 in", row.getString(0));
            assertEquals(photo, row.getString(1));
        }
        // After saving, the editor starts the viewer with a list holding only this book id and
        // finishes itself.
        Intent viewer = shadowOf(form).getNextStartedActivity();
        assertEquals(CandidateViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList("D42"), viewer.getStringArrayListExtra("arrList_myid_intent"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void saveChecksPhotoAndFields() throws Exception {
        // An empty photo address means the form starts with no photo, so the first save hits the
        // photo check.
        EditMyProfile form = openEditor("D43", "43", "");
        // Granting the permission up front lets the photo tap open the cropper directly, without
        // the permission callback used in the first test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Object before = ShadowDialog.getLatestDialog();
        form.saveButton.performClick();
        assertEquals("Please select photo", ShadowToast.getTextOfLatestToast());
        // The missing photo is reported only by a toast; the latest dialog is the same object as
        // before the click, so no dialog was shown.
        assertSame(before, ShadowDialog.getLatestDialog());

        form.profileImageView.performClick();
        cropImage(form, folder.getRoot());
        form.birthPlaceEdit.setText("");
        form.saveButton.performClick();
        // Only the start of the message is checked, since more text follows the field name.
        assertTrue(latestMessage(), latestMessage().startsWith("Please enter Birth Place(*)."));

        form.birthPlaceEdit.setText("Pune");
        form.candidateMobileEdit.setText("98765");
        form.saveButton.performClick();
        // A five-digit mobile number is reported as an error on the field itself, not in a dialog.
        assertEquals(form.getString(R.string.error_invalid_numberValue), form.candidateMobileEdit.getError().toString());

        form.candidateMobileEdit.setText("9876543210");
        // "asha@example" has no dot after the domain, which is enough to fail the email check.
        form.candidateEmailEdit.setText("asha@example");
        form.saveButton.performClick();
        assertTrue(latestMessage().startsWith("Please enter Candidate Email(*)."));
        // None of the refused saves left anything in the update queue.
        assertNull(TestWorld.read("UPDATED_PROFILES"));
    }

    /**
     * From the app's start: the member (signed in with the book id, their row in the local data)
     * opens their own profile from the drawer, then the viewer's edit menu.
     */
    private EditMyProfile openEditor(String bookId, String regId, String photo) throws Exception {
        TestWorld.member(bookId.toLowerCase() + "@example.org", bookId, null);
        TestWorld.candidate(row(bookId, regId, photo));
        Context app = RuntimeEnvironment.getApplication();
        new PreferenceStore().putString(app, "PREF_USER_BOOKID", bookId);
        new PreferenceStore().putBoolean(app, PreferenceStore.prefUserWithBookId, true);
        // Enables profile editing remotely; the viewer's edit menu item is asserted visible below,
        // and that check fails without this flag.
        FirebaseDatabase.getInstance().getReference("EditProfileEnabled").setValue("true");
        // the manifest's androidx.startup provider, as the device creates it (it sets up WorkManager)
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");

        // Runs the app start with follow(2, 5000) and takes the second screen it reached; the
        // drawer lookup on the next line treats that screen as the main screen.
        Activity main = new AppStart().follow(2, 5000).screens.get(1);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_own_profile, 0);
        Activity viewer = AppStart.launch(AppStart.awaitNextStarted(main, 3000));
        idle();
        // Fails fast here if the edit menu item stays hidden, before the editor launch is
        // attempted.
        assertTrue(((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_edit_profile).isVisible());
        shadowOf(viewer).clickMenuItem(R.id.menu_edit_profile);
        return (EditMyProfile) AppStart.launch(shadowOf(viewer).getNextStartedActivity());
    }

    /**
     * Builds the candidate row from an array that alternates key and value. An odd-length array
     * would make values[i + 1] throw an ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> row(String bookId, String regId, String photo) {
        String[] values = {"reg_id", regId, "book_id", bookId, "name", "Asha Ravi Jain", "gender", "Female",
                "birth_date", "12-05-1998", "birth_time", "6:30 AM", "birth_place", "Pune", "age", "28",
                "mangalik", "No", "match_patrika", "Yes", "maritial_status", "Single", "disability", "No",
                "height", "5 ft 2 in", "weight", "52", "complexion", "Fair", "blood_group", "B+",
                "about_me", "Reading", "edu_field", "Engineering", "edu_level", "Bachelor of Engineering",
                "occupation_type", "Job", "occupation_name", "Acme Works", "occupation_job_profile", "Design",
                "annual_income", "Below 2 Lakh", "working_city", "Mumbai", "primary_mobile", "9876543210",
                "primary_email", "asha@example.org", "family_status", "Middle Class", "father_name", "Ravi Jain",
                "father_occupation", "Business", "father_occupation_description", "Shop", "parent_mobile", "9812345678",
                "alternate_number", "", "mother_name", "Sunita Jain", "mother_occupation", "Housewife",
                "brother_info", "0,1", "sister_info", "1,0", "permanent_address", "12 Lake Road",
                "permanent_address_city", "Pune", "permanent_address_state", "Maharashtra", "native_city", "Sangli",
                "partner_preference", "Educated", "sakha", "Kasliwal", "surname", "Jain",
                "relative_1", "Mohan,Uncle,Pune,9800000001,Business,Mohan Traders", "relative_2", "", "relative_3", "",
                "image_url", photo, "extra_1", "Digambar", "extra_2", "Bispanthi"};
        Map<String, String> row = new HashMap<>();
        // Stepping by two pairs each key with the value that follows it; a repeated key keeps only
        // its last value.
        for (int i = 0; i < values.length; i += 2) {
            row.put(values[i], values[i + 1]);
        }
        return row;
    }
}
