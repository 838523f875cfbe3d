/*
 * Lets the signed-in user edit their own profile on Android. On creation it reads the profile row
 * from a local encrypted SQLite table, filling the form and caching the photo URL and relative
 * strings in preferences. Most fields open pick-lists or pickers rather than taking typed text. A
 * new photo goes through permission check, cropper, preview and a Firebase Storage upload, whose
 * download URL replaces the cached one. Saving runs validateForm, which copies cleaned text into
 * the String fields. saveProfile then writes those fields to the Firebase Realtime Database and
 * back to the same local row before opening the profile viewer.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.config.MasterDbHelper;
import app.core.MeetingServiceStarter;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;
import app.util.ProfileFieldKeys;

/**
 * Activity whose String fields carry values from the form to the save step. onCreate must run
 * initViews before loadProfile, because loadProfile and nearly every handler use prefs, context
 * and the view fields set there. loadProfile sets tableName, bookId and regId, and saveProfile
 * reads them again.
 */
@SuppressWarnings("ALL")
public class EditMyProfile extends AppCompatActivity {
    /**
     * Chosen by loadProfile from the stored table version. saveProfile updates this same table, so
     * the save goes to the table the row was read from.
     */
    public String tableName = null;
    /**
     * Form inputs bound in initViews. Several of them act as buttons that open pick-lists, set up
     * in onCreate, so their text comes from resource arrays rather than typing.
     */
    public EditText nameEdit, birthDateEdit, birthTimeEdit, ageEdit, birthPlaceEdit, mangalikEdit,matchPatrikaEdit, heightEdit, weightEdit, complexionEdit, bloodGroupEdit, aboutMeEdit,
            maritalStatusEdit, maritalDescriptionEdit, disabilityEdit, disabilityDescriptionEdit,
            educationEdit, educationDescriptionEdit,
            occupationTypeEdit, occupationNameEdit, occupationDescriptionEdit, annualIncomeEdit, workingCityEdit,
            relative1Edit, relative2Edit, relative3Edit, candidateMobileEdit, candidateEmailEdit,
            familyStatusEdit, fatherNameEdit, fatherOccupationEdit,fatherOccupationDescriptionEdit, fatherMobileEdit,
            alternateNumberEdit,motherNameEdit, motherOccupationEdit, marriedBrotherEdit, unmarriedBrotherEdit, marriedSisterEdit,
            unmarriedSisterEdit, addressEdit, cityEdit, stateEdit, partnerPreferenceEdit;
    public EditText surnameEdit;
    public EditText sakhaDadisaEdit, sakhaNanisaEdit, sakhaMamajiEdit;
    public EditText extra2Edit;
    public EditText extraField1Edit;
    /**
     * Book id of the signed-in user, read from preferences in onCreate before loadProfile runs;
     * loadProfile matches it case-insensitively against the book id column.
     */
    public String userBookId;
    /**
     * Registration id read from the loaded row; saveProfile uses it as the child key under the
     * profiles node in the Realtime Database.
     */
    public String regId;
    /**
     * bookId is the book id exactly as stored in the row. It keys the local update, the
     * profile-updates node and the id list passed to the viewer.
     */
    public String bookId, dbSurname;
    /**
     * URL of the profile photo, always reloaded from preferences by validateForm and saveProfile
     * rather than trusted from an earlier read.
     */
    public String imageUrl;
    public String extra2 = "";
    public String aboutMe = "";
    public String sakhaDadisa = "";
    public String sakhaNanisa = "";
    public String sakha = "";
    public String surname = "";
    public String extraText = "";
    public String sampraday = "";
    public String relative1 = "";
    public String relative2 = "";
    public String relative3 = "";
    /**
     * Cleaned values captured by validateForm and written by saveProfile. They stay null until the
     * first successful validateForm call.
     */
    public String mangalik, matchPatrika, maritalStatus, maritalDescription, disability, disabilityDescription, birthDate, birthTime, age, birthPlace,weight, height, bloodGroup,
            educationDescription, educationCategory, occupationType, occupationName, occupationDescription,
            annualIncome, workingCity, candidateMobile, candidateEmail, nativeCity,
            fatherName, fatherOccupation, fatherMobile,fatherOccupationDescription,alternateNumber, motherName, motherOccupation, marriedBrother, unmarriedBrother,
            marriedSister, unmarriedSister, address, city, state, complexion,familyStatus,partnerPreference;
    /**
     * The view that last failed validation, or the photo view when no photo URL is cached.
     */
    public View focusedView;
    public PreferenceStore prefs;
    public ProgressBar progressBar;
    public NetworkImageView profileImageView;
    public Calendar birthDateCalendar;
    public Button saveButton;
    public Context context;
    public Menu menu;
    public TextInputLayout hobbiesLayout, selfSurnameLayout, sakhaMamajiLayout, extra2Layout, extra1Layout,
            sakhaDadisaLayout, sakhaNanisaLayout, bloodGroupLayout, nativeCityLayout;
    public FirebaseStorage storage;
    public StorageReference storageRef;
    public TextInputLayout nameLayout;

    /**
     * Hands the URL to the Volley NetworkImageView with the app-wide ImageLoader, which fetches
     * and shows the image.
     */
    private void loadImage(String imgUrl) {
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        profileImageView.setImageUrl(imgUrl, imageLoader);
    }

    /**
     * Returns true only when a photo URL is cached and every required field passes its check. The
     * photo gate needs the preference to be set and at least 7 characters long. loadProfile and a
     * finished upload both write that preference. When the gate passes, every field is read and
     * cleaned into its String field even if a later check fails. A later successful call
     * overwrites them all again.
     */
    private boolean validateForm() {
        imageUrl = prefs.getString2(context, "PREF_IMAGE_SERVER_UPLOAD_URL", "NoData");
        if (!imageUrl.contentEquals("NoData")&&imageUrl.length()>=7) {
            // Single quotes are stripped from almost every value. Free-text fields also lose
            // double quotes, and multi-line ones have newlines turned into spaces, so each stored
            // value stays on one line.
            mangalik = mangalikEdit.getText().toString().replaceAll("'", "");
            matchPatrika = matchPatrikaEdit.getText().toString().replaceAll("'","");
            maritalStatus = maritalStatusEdit.getText().toString().replaceAll("'", "");
            maritalDescription = maritalDescriptionEdit.getText().toString().replaceAll("'", "");
            disability = disabilityEdit.getText().toString().replaceAll("'", "");
            disabilityDescription = disabilityDescriptionEdit.getText().toString().replaceAll("'", "");
            birthDate = birthDateEdit.getText().toString().replaceAll("'","");
            birthTime = birthTimeEdit.getText().toString().replaceAll("'", "");
            age = ageEdit.getText().toString().replaceAll("'","");
            birthPlace = birthPlaceEdit.getText().toString().replaceAll("'","").replaceAll("\"","");
            height = heightEdit.getText().toString().replaceAll("'", "");
            weight = weightEdit.getText().toString().replaceAll("'", "");
            complexion = complexionEdit.getText().toString().replaceAll("'","");
            bloodGroup = bloodGroupEdit.getText().toString().replaceAll("'","");
            educationCategory = educationEdit.getText().toString().replaceAll("'","");
            educationDescription = educationDescriptionEdit.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"","");
            occupationType = occupationTypeEdit.getText().toString().replaceAll("'","");
            occupationName = occupationNameEdit.getText().toString().replaceAll("'","").replaceAll("\"","");
            partnerPreference = partnerPreferenceEdit.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"","");
            occupationDescription = occupationDescriptionEdit.getText().toString().replaceAll("'","").replaceAll("\"","");
            annualIncome = annualIncomeEdit.getText().toString().replaceAll("'","");
            workingCity = workingCityEdit.getText().toString().replaceAll("'","").replaceAll("\"","");
            candidateMobile = candidateMobileEdit.getText().toString().replaceAll("'", "");
            candidateEmail = candidateEmailEdit.getText().toString().replaceAll("'","").replaceAll("\"","");
            familyStatus = familyStatusEdit.getText().toString().replaceAll("'","");
            fatherName = fatherNameEdit.getText().toString().replaceAll("'","");
            fatherOccupation = fatherOccupationEdit.getText().toString().replaceAll("'","");
            fatherOccupationDescription = fatherOccupationDescriptionEdit.getText().toString().replaceAll("'","");
            fatherMobile = fatherMobileEdit.getText().toString().replaceAll("'", "");
            motherName = motherNameEdit.getText().toString().replaceAll("'", "");
            motherOccupation = motherOccupationEdit.getText().toString().replaceAll("'", "");
            // Commas in the gotra fields become spaces. Unlike the others, this value is not
            // stripped of quotes, and surname on the next line is taken as typed.
            sakhaMamaji = sakhaMamajiEdit.getText().toString().replaceAll(","," ");
            surname = surnameEdit.getText().toString();
            sakhaDadisa = sakhaDadisaEdit.getText().toString().replaceAll(","," ").replaceAll("'", "");
            sakhaNanisa = sakhaNanisaEdit.getText().toString().replaceAll(","," ").replaceAll("'", "");
            marriedBrother = marriedBrotherEdit.getText().toString().replaceAll("'","");
            unmarriedBrother = unmarriedBrotherEdit.getText().toString().replaceAll("'","");
            marriedSister = marriedSisterEdit.getText().toString().replaceAll("'", "");
            unmarriedSister = unmarriedSisterEdit.getText().toString().replaceAll("'", "");
            // Address, city and state also lose ampersands, on top of the newline and quote
            // cleaning.
            address = addressEdit.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"","").replaceAll("&","");
            city = cityEdit.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"","").replaceAll("&","");
            state = stateEdit.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"","").replaceAll("&","");
            alternateNumber = alternateNumberEdit.getText().toString().replaceAll("'","");
            extra2 = extra2Edit.getText().toString().replaceAll("'","");
            aboutMe = aboutMeEdit.getText().toString().replaceAll("\n", " ").replaceAll("'", "").replaceAll("\"","");
            nativeCity = nativeCityEdit.getText().toString().replaceAll("'", "").replaceAll("\"","");
            sampraday = extraField1Edit.getText().toString().replaceAll("'", "");
            relative1 = relative1Edit.getText().toString().replaceAll("'","").replaceAll("\"","");
            relative2 = relative2Edit.getText().toString().replaceAll("'","").replaceAll("\"","");
            relative3 = relative3Edit.getText().toString().replaceAll("'","").replaceAll("\"","");
            // The Mama Gotra field (sakhaMamaji) is what saveProfile stores under the sakha key.
            sakha = sakhaMamaji;
            // Checks run left to right and stop at the first failure, so only one field is flagged
            // at a time. checkTextValid rejects any digit, so "Pune" passes but "Sector 9" fails.
            // Address, city and sibling counts use checkNotEmpty instead, so digits are allowed
            // there. Birth time, weight, complexion, income, the descriptions other than
            // education, and the extra fields are not checked at all.
            return checkNotEmpty(birthDate, birthDateEdit) && checkTextValid(birthPlace, birthPlaceEdit)
                    && checkTextValid(mangalik, mangalikEdit) && checkTextValid(matchPatrika, matchPatrikaEdit)
                    && checkNotEmpty(height, heightEdit) && checkTextValid(educationCategory, educationEdit)
                    && checkTextValid(educationDescription, educationDescriptionEdit)
                    && checkTextValid(maritalStatus, maritalStatusEdit) && checkTextValid(disability, disabilityEdit)
                    && checkMinLength(candidateMobile, candidateMobileEdit, 10)
                    && checkEmail(candidateEmail, candidateEmailEdit)
                    && checkTextValid(occupationType, occupationTypeEdit)
                    && checkTextValid(occupationName, occupationNameEdit)
                    && checkTextValid(workingCity, workingCityEdit) && checkTextValid(fatherName, fatherNameEdit)
                    && checkTextValid(fatherOccupation, fatherOccupationEdit)
                    && checkMinLength(fatherMobile, fatherMobileEdit, 10) && checkTextValid(motherName, motherNameEdit)
                    && checkTextValid(motherOccupation, motherOccupationEdit)
                    && checkTextValid(sakhaMamaji, sakhaMamajiEdit) && checkTextValid(surname, surnameEdit)
                    && checkNotEmpty(marriedBrother, marriedBrotherEdit)
                    && checkNotEmpty(unmarriedBrother, unmarriedBrotherEdit)
                    && checkNotEmpty(marriedSister, marriedSisterEdit)
                    && checkNotEmpty(unmarriedSister, unmarriedSisterEdit) && checkNotEmpty(address, addressEdit)
                    && checkNotEmpty(city, cityEdit) && checkNotEmpty(state, stateEdit);
        } else {
            // Without a usable photo URL the form is rejected before any field is read, and focus
            // moves to the photo view.
            focusedView = profileImageView;
            focusedView.requestFocus();
            Toast.makeText(context, "Please select photo", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Picks the read permission by API level: READ_MEDIA_IMAGES from Android 13,
     * READ_EXTERNAL_STORAGE below. If the permission is missing it only sends the request with
     * code 1 and returns. The cropper then starts from onRequestPermissionsResult once the user
     * grants it.
     */
    private void pickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            if (!hasMediaPermission()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                        1
                );
                return;
            }
        } else {
            // Android 12 and below
            if (!hasStoragePermission()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1
                );
                return;
            }
        }

        // If permission granted
        launchCropper();
    }

    /**
     * Checks against the application context from AppController rather than this activity; the
     * grant state is the same for both.
     */
    private boolean hasMediaPermission() {
        return ContextCompat.checkSelfPermission(
                AppController.getAppContext(),
                Manifest.permission.READ_MEDIA_IMAGES
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(
                AppController.getAppContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Positive-button callback of the save confirmation dialog; the dialog index argument is
     * ignored.
     */
    private void onSaveConfirmed(DialogInterface dialog, int which) {
        saveProfile();
    }

    /**
     * Save flow: validate first, then check connectivity, then ask for a confirmation that cannot
     * be dismissed by tapping outside. The dialog is not shown if the activity is already
     * finishing, which avoids attaching a window to a closing activity. Offline, nothing is saved
     * and an alert is shown.
     */
    private void onSaveClicked(View v) {
        if (validateForm()) {
            if (CommonUtils.isOnlineCheck(context, false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                builder.setMessage("Changes done will be reflected in the App shortly.");
                builder.setPositiveButton(context.getString(android.R.string.ok),
                        (dialog, which) -> EditMyProfile.this.onSaveConfirmed(dialog, which));
                builder.setCancelable(false);
                if (!((Activity) context).isFinishing()) {
                    builder.show();
                }
            } else {
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        }
    }

    /**
     * The extra fields are hidden by initViews. A tap makes the field focusable so it can take
     * typed input.
     */
    private void onExtraField1Click(View v) {
        extraField1Edit.setFocusable(true);
        extraField1Edit.setFocusableInTouchMode(true);
    }

    private void onExtra2Click(View v) {
        extra2Edit.setFocusable(true);
        extra2Edit.setFocusableInTouchMode(true);
    }

    /**
     * Builds the "Please enter ..." alert from the hint of the field's TextInputLayout. It assumes
     * that layout is the EditText's grandparent, since the material layout wraps its EditText in
     * an inner frame, and the cast fails for any other nesting. With no hint, no alert is shown,
     * but the error mark set by the caller stays.
     */
    private void showInvalidFieldMessage(EditText editText) {
        TextInputLayout textInputLayout = (TextInputLayout) editText.getParent().getParent();
        String field = textInputLayout.getHint() != null ? textInputLayout.getHint().toString() : null;
        if (field != null) {
            String invalidField = "Please enter " + field + ".\nMake sure you have entered all the compulsory fields marked with (*).";
            CommonUtils.showAlert(context, invalidField);
        }
    }

    /**
     * Opens the cropper on a gallery image only, with a fixed 4:4 (square) frame and rotation off.
     * The output is PNG at quality 50, and customOutputUri is left null so the library chooses
     * where to write. Its result arrives in onCropResult through cropLauncher.
     */
    private void launchCropper() {
        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.scaleType = CropImageView.ScaleType.CENTER;
        cropImageOptions.cropShape = CropImageView.CropShape.RECTANGLE;
        cropImageOptions.guidelines = CropImageView.Guidelines.ON;
        cropImageOptions.aspectRatioX = 4;
        cropImageOptions.aspectRatioY = 4;
        cropImageOptions.fixAspectRatio = true;
        cropImageOptions.allowRotation = false;
        cropImageOptions.borderLineColor = ContextCompat.getColor(this, R.color.white);
        cropImageOptions.activityTitle = "Crop Image";
        cropImageOptions.customOutputUri = null;
        cropImageOptions.outputCompressFormat = Bitmap.CompressFormat.PNG;
        cropImageOptions.outputCompressQuality = 50;
        cropImageOptions.multiTouchEnabled = true;
        cropImageOptions.imageSourceIncludeGallery = true;
        cropImageOptions.imageSourceIncludeCamera = false;
        cropImageOptions.cropMenuCropButtonTitle = "Custom name";
        cropImageOptions.cropMenuCropButtonIcon = R.drawable.app_icon_svg;
        CropImageContractOptions options = new CropImageContractOptions(null, cropImageOptions);

        cropLauncher.launch(options);
    }

    /**
     * Writes the date as dd-MM-yyyy and derives the age in full years: current year minus birth
     * year, less one if this year's birthday has not yet come.
     */
    private void updateAge(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        birthDateEdit.setText(simpleDateFormat.format(birthDateCalendar.getTime()));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        int bDate = Integer.parseInt(dateFormat.format(birthDateCalendar.getTime()));
        Calendar calendar= Calendar.getInstance();
        int currentYear=calendar.get(Calendar.YEAR);
        int totalAge=currentYear-bDate;
        if (CommonUtils.isBirthdayAhead(calendar, birthDateCalendar)) {
            totalAge--;
        }
        ageEdit.setText(totalAge+"");
    }

    /**
     * Static pass-through to the progress bar, used from the upload completion listener.
     */
    public static ProgressBar getProgressBar(EditMyProfile activity) {
        return activity.progressBar;
    }

    /**
     * Static pass-through to the private loadImage, used from the upload completion listener.
     */
    public static void loadImage(EditMyProfile activity, String str) {
        activity.loadImage(str);
    }

    /**
     * Static pass-through to the private pickImage, used by the photo view's click listener.
     */
    public static void pickImage(EditMyProfile activity) {
        activity.pickImage();
    }

    /**
     * Fails only on an exactly empty string; whitespace-only input passes. On failure the field is
     * marked with an error, focused and named in an alert.
     */
    private boolean checkNotEmpty(String s, EditText editText) {
        if ("".equalsIgnoreCase(s)) {
            editText.setError(getString(R.string.error_invalid_stringValue));
            focusedView = editText;
            editText.requestFocus();
            showInvalidFieldMessage(editText);
            return false;
        } else
            return true;
    }

    /**
     * Fails when the value is empty or holds any digit, because ".*\\d.*" matches a digit
     * anywhere. Letters, spaces and punctuation alone pass.
     */
    private boolean checkTextValid(String s, EditText editText) {
        if (s.matches(".*\\d.*") || "".equalsIgnoreCase(s)) {
            editText.setError(getString(R.string.error_invalid_stringValue));
            focusedView = editText;
            editText.requestFocus();
            showInvalidFieldMessage(editText);
            return false;
        } else
            return true;
    }

    /**
     * Fails on empty input with the text-error message, and on fewer than length characters with
     * the number-error message. With length 10, "98765" fails and any ten characters pass, because
     * only the length is checked, not that they are digits.
     */
    public final boolean checkMinLength(String s, EditText editText, int length) {
        if ("".equalsIgnoreCase(s)) {
            editText.setError(getString(R.string.error_invalid_stringValue));
            focusedView = editText;
            editText.requestFocus();
            showInvalidFieldMessage(editText);

            return false;
        } else if (s.length() < length) {
            editText.setError(getString(R.string.error_invalid_numberValue));
            focusedView = editText;
            editText.requestFocus();
            showInvalidFieldMessage(editText);
            return false;
        } else
            return true;
    }

    /**
     * Uses the platform EMAIL_ADDRESS pattern, so an empty value also fails here.
     */
    private boolean checkEmail(String s, EditText editText) {
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
            editText.setError(getString(R.string.error_invalid_stringValue));
            focusedView = editText;
            editText.requestFocus();
            showInvalidFieldMessage(editText);
            return false;
        } else
            return true;
    }

    /**
     * Reads the signed-in user's row and fills the form. The table is CompleteData when the stored
     * table version is "0" and CompleteData1 otherwise. The book id is compared upper-cased on
     * both sides, so case in the stored id does not matter. Only the first matching row is read,
     * and with no match the form stays empty. Besides filling views, it caches the photo URL and
     * the three relative strings in preferences, where validateForm and showRelativeDialog read
     * them.
     */
    public final void loadProfile() {
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = MasterDbHelper.getInstance().getWritableDb();
            if (prefs.getString2(context, "PREF_TABLE_VERSION", "0").equals("0")) {
                tableName = "CompleteData";
            } else {
                tableName = "CompleteData1";
            }
            // The book id is passed as a bound argument; only the table and column names are
            // joined into the SQL text.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") = ?", new String[]{userBookId.toUpperCase()});
            if (cursor != null && cursor.getCount() != 0) {
                String imgUrl;
                cursor.moveToNext();
                bookId = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn));
                regId = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.regIdColumn));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn));
                String birthDate = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.birthDateColumn));
                String birthTime = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.birthTimeColumn));
                String age = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.ageColumn));
                String birthPlace = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.birthPlaceColumn));
                String mangalik = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.mangalikColumn));
                String matchPatrika = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.matchPatrikaColumn));
                String height = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.heightColumn));
                String weight = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.weightColumn));
                String maritalStatus = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalStatusColumn));
                String maritalDescription = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.maritalDescriptionColumn));
                String complexion = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.complexionColumn));
                String disability = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.disabilityColumn));
                String disabilityDescription = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.disabilitySpecificationColumn));
                nameEdit.setText(name);
                birthDateEdit.setText(birthDate);
                birthTimeEdit.setText(birthTime);
                ageEdit.setText(age);
                birthPlaceEdit.setText(birthPlace);
                mangalikEdit.setText(mangalik);
                heightEdit.setText(height);
                weightEdit.setText(weight);
                complexionEdit.setText(complexion);
                maritalStatusEdit.setText(maritalStatus);
                disabilityEdit.setText(disability);
                // A single marital status locks the description field to "Not Applicable". Any
                // other status unlocks it and shows the stored description, matching what the
                // marital status picker does.
                if ("SINGLE".equalsIgnoreCase(maritalStatus)){
                    maritalDescriptionEdit.setFocusable(false);
                    maritalDescriptionEdit.setFocusableInTouchMode(false);
                    maritalDescriptionEdit.setText("Not Applicable");
                }
                else{
                    maritalDescriptionEdit.setFocusableInTouchMode(true);
                    maritalDescriptionEdit.setFocusable(true);
                    maritalDescriptionEdit.setText(maritalDescription);
                }
                // The disability description is editable only when disability is "YES" (any case).
                // Otherwise it is locked to "Not Applicable".
                if ("YES".equalsIgnoreCase(disability)){
                    disabilityDescriptionEdit.setFocusableInTouchMode(true);
                    disabilityDescriptionEdit.setFocusable(true);
                    disabilityDescriptionEdit.setText(disabilityDescription);
                }
                else{
                    disabilityDescriptionEdit.setFocusable(false);
                    disabilityDescriptionEdit.setFocusableInTouchMode(false);
                    disabilityDescriptionEdit.setText("Not Applicable");
                }
                String educationDescription = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduLevelColumn));
                String educationCategory = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.eduFieldColumn));
                String candidateMobile = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.primaryMobileColumn));
                String candidateEmail = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.primaryEmailColumn));
                String occupationType = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.occupationTypeColumn));
                String occupationName = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.occupationNameColumn));
                String occupationDescription = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.occupationJobProfileColumn));
                String annualIncome = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.annualIncomeColumn));
                String nativeCity = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nativeCityColumn));
                String workingCity = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.workingCityColumn));
                //Load Education and Occupation Details
                educationEdit.setText(educationCategory);
                educationDescriptionEdit.setText(educationDescription);
                occupationTypeEdit.setText(occupationType);
                occupationNameEdit.setText(occupationName);
                occupationDescriptionEdit.setText(occupationDescription);
                annualIncomeEdit.setText(annualIncome);
                workingCityEdit.setText(workingCity);
                //Load Contact Details
                candidateMobileEdit.setText(candidateMobile);
                candidateEmailEdit.setText(candidateEmail);
                //Load Family Details
                String familyStatus = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.familyStatusColumn));
                String fatherName = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.fatherNameColumn));
                String fatherMobile = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.parentMobileColumn));
                String alternateNumber = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.alternateNumberColumn));
                String fatherOccupation = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.fatherOccupationColumn));
                String fatherOccupationDescription = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.fatherOccupationDescriptionColumn));
                String motherName = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.motherNameColumn));
                String motherOccupation = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.motherOccupationColumn));
                String partnerPreference = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.partnerPreferenceColumn));
                // Both columns hold "married,unmarried", e.g. "1,0"; a missing second part is
                // shown empty.
                String[] strArr = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.brotherInfoColumn)).split(",");
                String[] strArr2 = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.sisterInfoColumn)).split(",");
                String address = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.permanentAddressColumn));
                String sakha = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.sakhaColumn));
                dbSurname = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.surnameColumn));
                imgUrl = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.imageUrlColumn));
                String city = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.permanentAddressCityColumn));
                String stateName = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.permanentAddressStateColumn));
                String sampraday = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.extra1Column));
                familyStatusEdit.setText(familyStatus);
                fatherNameEdit.setText(fatherName);
                fatherMobileEdit.setText(fatherMobile);
                fatherOccupationEdit.setText(fatherOccupation);
                fatherOccupationDescriptionEdit.setText(fatherOccupationDescription);
                motherNameEdit.setText(motherName);
                motherOccupationEdit.setText(motherOccupation);
                marriedBrotherEdit.setText(strArr[0]);
                unmarriedBrotherEdit.setText(strArr.length > 1 ? strArr[1] : "");
                marriedSisterEdit.setText(strArr2[0]);
                unmarriedSisterEdit.setText(strArr2.length > 1 ? strArr2[1] : "");
                addressEdit.setText(address);
                alternateNumberEdit.setText(alternateNumber);
                cityEdit.setText(city);
                stateEdit.setText(stateName);
                // Caching the stored URL here lets validateForm pass its photo check without a new
                // upload.
                prefs.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL", imgUrl);
                loadImage(imgUrl);
                String relative1 = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.relative1Column));
                String relative2 = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.relative2Column));
                String relative3 = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.relative3Column));
                relative1Edit.setText(relative1);
                relative2Edit.setText(relative2);
                relative3Edit.setText(relative3);
                // The raw comma-joined relative strings are cached so showRelativeDialog can split
                // them back into the dialog fields.
                prefs.putString(context, "PREF_RELATIVE_1", relative1);
                prefs.putString(context, "PREF_RELATIVE_2", relative2);
                prefs.putString(context, "PREF_RELATIVE_3", relative3);
                matchPatrikaEdit.setText(matchPatrika);
                partnerPreferenceEdit.setText(partnerPreference);
                //Load Extra Fields
                String bloodGroup = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.bloodGroupColumn));
                String aboutMe = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.aboutMeColumn));
                bloodGroupEdit.setText(bloodGroup);
                aboutMeEdit.setText(aboutMe);
                nativeCityEdit.setText(nativeCity);
                //Rename Surname as Self Gotra and Sakha Mamaji as Mama Gotra
                selfSurnameLayout.setHint("Self Gotra(*)");
                sakhaMamajiLayout.setHint("Mama Gotra(*)");
                sakhaMamajiEdit.setText(sakha);
                // The hidden extra fields hold the stored sampraday and its details, so saving
                // writes them back unchanged.
                extra2Edit.setText(cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.extra2Column)));
                extraField1Edit.setText(sampraday);
                surnameEdit.setText(dbSurname);
            }
            // The cursor is closed on the normal path; the catch blocks below close it when
            // reading throws.
            if (cursor == null) {
                return;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Uploads the chosen image under a name built from fileName plus "-yyyyMMddHHmm" and ".JPG".
     * For example, book id AB12 becomes "AB12-" followed by twelve date-time digits and ".JPG", so
     * two uploads in the same minute share a name. The full image is re-encoded as JPEG at quality
     * 40. The upload is chained to a download-URL request, and on success that URL is shown and
     * cached for saveProfile. The progress bar appears before the upload and is hidden whether it
     * succeeds or fails.
     */
    public final void uploadImage(String fileName, final Uri filePath) {
        String formattedDate = new SimpleDateFormat("-yyyyMMddHHmm", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        String str = fileName + formattedDate + ".JPG";
        final StorageReference ref = storageRef.child(str);
        profileImageView.setDrawingCacheEnabled(true);
        profileImageView.buildDrawingCache();
        try {
            // Decoding errors here, before any upload starts, are caught below and only logged, so
            // the progress bar is never shown.
            photoBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            byte[] data = baos.toByteArray();
            progressBar.setVisibility(View.VISIBLE);
            UploadTask uploadTask = ref.putBytes(data);
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                    // Rethrowing turns a failed upload into a failed continuation, so the
                    // download-URL request is skipped and onComplete sees the failure.
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    return ref.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(Task<Uri> task) {
                    if (task.isSuccessful()) {
                        Uri downloadUri = task.getResult();
                        CommonUtils.logDebug("Image_Url", "onSuccess: " + downloadUri.toString());
                        loadImage(EditMyProfile.this, downloadUri.toString());
                        prefs.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL", downloadUri.toString());
                    }
                    EditMyProfile.getProgressBar(EditMyProfile.this).setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog to edit relative number i (1 to 3). The relative is stored as one string of
     * six comma-separated parts: name, relation, city, phone, occupation and firm name. Any other
     * i shows the dialog, but Update then stores nothing.
     */
    public void showRelativeDialog(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflateX = getLayoutInflater().inflate(R.layout.add_relative_register_profile_activity, null);
        builder.setView(inflateX);
        EditText relativeNameEdit = (EditText) inflateX.findViewById(R.id.edittext_editprofile_rel_name);
        EditText relationEdit = (EditText) inflateX.findViewById(R.id.edittext_editprofile_rel_relation);
        EditText relativeCityEdit = (EditText) inflateX.findViewById(R.id.edittext_editprofile_rel_city);
        EditText relativePhoneEdit = (EditText) inflateX.findViewById(R.id.edittext_editprofile_rel_phone);
        EditText relativeOccupationEdit = (EditText) inflateX.findViewById(R.id.edittext_editprofile_rel_occupation);
        EditText relativeFirmNameEdit = (EditText) inflateX.findViewById(R.id.edittext_editprofile_rel_firm_name);
        // Occupation is chosen from the same list used for the father's occupation.
        relativeOccupationEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditMyProfile.this.context);
                builder.setTitle(R.string.prompt_edtprofile_title_relative_relation).setItems(R.array.select_father_occupation, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = EditMyProfile.this.getResources().getStringArray(R.array.select_father_occupation);
                        relativeOccupationEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        // The default ",,,,," splits into six empty parts, so a relative with nothing stored opens
        // with all fields empty.
        String str = "";
        if (i == 1) {
            str = prefs.getString2(context, "PREF_RELATIVE_1", ",,,,,");
        } else if (i == 2) {
            str = prefs.getString2(context, "PREF_RELATIVE_2", ",,,,,");
        } else if (i == 3) {
            str = prefs.getString2(context, "PREF_RELATIVE_3", ",,,,,");
        }
        // A limit of -1 keeps trailing empty parts, so "A,B,,,," still gives six entries. A
        // four-part string fills the first four fields. Any other count leaves every field empty.
        String[] split = str.split("\\,", -1);
        int length = split.length;
        if (split.length == 6) {
            relativeNameEdit.setText(split[0]);
            relationEdit.setText(split[1]);
            relativeCityEdit.setText(split[2]);
            relativePhoneEdit.setText(split[3]);
            relativeOccupationEdit.setText(split[4]);
            relativeFirmNameEdit.setText(split[5]);
        } else if (split.length == 4) {
            relativeNameEdit.setText(split[0]);
            relationEdit.setText(split[1]);
            relativeCityEdit.setText(split[2]);
            relativePhoneEdit.setText(split[3]);
        }
        builder.setTitle("Relatives Information");
        builder.setMessage("Enter Relatives details below");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // Commas separate the stored fields, so they are stripped from each value
                String str = relativeNameEdit.getText().toString().replace(",", "") + "," + relationEdit.getText().toString().replace(",", "") + "," + relativeCityEdit.getText().toString().replace(",", "") + "," + relativePhoneEdit.getText().toString().replace(",", "") + "," + relativeOccupationEdit.getText().toString().replace(",", "") + "," + relativeFirmNameEdit.getText().toString().replace(",", "");
                // This is the i passed to showRelativeDialog, not the list index used by the inner
                // occupation picker. It picks which field and preference get the joined string.
                int index = i;
                if (index != 1) {
                    if (index != 2) {
                        if (index == 3) {
                            relative3Edit.setText(str);
                            prefs.putString(context, "PREF_RELATIVE_3", str);
                            return;
                        }
                        return;
                    }
                    relative2Edit.setText(str);
                    prefs.putString(context, "PREF_RELATIVE_2", str);
                    return;
                }
                relative1Edit.setText(str);
                prefs.putString(context, "PREF_RELATIVE_1", str);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Shows a 120x120 preview straight away, then uploads the full cropped image only when online.
     * The preview stays even when offline or when the upload later fails, but the cached URL then
     * still points to the earlier photo.
     */
    public void onImageCropped(Uri uri) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(inputStream), 120, 120, false);
            profileImageView.setImageBitmap(bitmap);
            if (CommonUtils.isOnlineCheck(context, false)) {
                uploadImage(userBookId, uri);
            } else
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets prefs and context first; every later method depends on them. It also binds every view
     * and sets which optional sections show: blood group, hobbies and native city are visible, the
     * gotra sub-fields and the two extra fields are hidden. Finally it gets the root Firebase
     * Storage reference used by uploadImage.
     */
    public final void initViews() {
        prefs = new PreferenceStore();
        context = this;
        nameLayout = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_name);
        nameEdit = (EditText) findViewById(R.id.edittext_editprofile_name);
        birthDateEdit = (EditText) findViewById(R.id.edittext_editprofile_datepicker);
        birthTimeEdit = (EditText) findViewById(R.id.edittext_editprofile_timepicker);
        ageEdit = (EditText) findViewById(R.id.edittext_editprofile_age);
        birthPlaceEdit = (EditText) findViewById(R.id.edittext_editprofile_birthplace);
        mangalikEdit = (EditText) findViewById(R.id.edittext_editprofile_ismangal);
        heightEdit = (EditText) findViewById(R.id.edittext_editprofile_height);
        weightEdit = (EditText) findViewById(R.id.edittext_editprofile_weight);
        complexionEdit = (EditText) findViewById(R.id.edittext_editprofile_complextion);
        bloodGroupEdit = (EditText) findViewById(R.id.edittext_editprofile_bloodgroup);
        aboutMeEdit = (EditText) findViewById(R.id.edittext_editprofile_about_me);
        maritalStatusEdit = (EditText) findViewById(R.id.edittext_editprofile_ismarried);
        maritalDescriptionEdit = (EditText) findViewById(R.id.edittext_editprofile_ismarried_description);
        disabilityEdit = (EditText) findViewById(R.id.edittext_editprofile_isdisability);
        disabilityDescriptionEdit = (EditText) findViewById(R.id.edittext_editprofile_isdisability_description);
        educationEdit = (EditText) findViewById(R.id.edittext_editprofile_edu_cat);
        educationDescriptionEdit = (EditText) findViewById(R.id.edittext_editprofile_education_description);
        occupationTypeEdit = (EditText) findViewById(R.id.edittext_editprofile_occupation_type);
        occupationNameEdit = (EditText) findViewById(R.id.edittext_editprofile_occupation_place_name);
        occupationDescriptionEdit = (EditText) findViewById(R.id.edittext_editprofile_occupation_place_work_description);
        annualIncomeEdit = (EditText) findViewById(R.id.edittext_editprofile_occupation_place_annual_income);
        workingCityEdit = (EditText) findViewById(R.id.edittext_editprofile_work_city);
        candidateMobileEdit = (EditText) findViewById(R.id.edittext_editprofile_candidate_mobile_num);
        candidateEmailEdit = (EditText) findViewById(R.id.edittext_editprofile_candidate_email_id);
        familyStatusEdit = (EditText) findViewById(R.id.edittext_editprofile_family_status);
        fatherNameEdit = (EditText) findViewById(R.id.edittext_editprofile_father_name);
        fatherOccupationEdit = (EditText) findViewById(R.id.edittext_editprofile_father_occupation);
        fatherOccupationDescriptionEdit = (EditText) findViewById(R.id.edittext_editprofile_father_occupation_description);
        fatherMobileEdit = (EditText) findViewById(R.id.edittext_editprofile_father_mobile_num);
        motherNameEdit = (EditText) findViewById(R.id.edittext_editprofile_mother_name);
        motherOccupationEdit = (EditText) findViewById(R.id.edittext_editprofile_mother_occupation);
        marriedBrotherEdit = (EditText) findViewById(R.id.edittext_editprofile_married_brother);
        unmarriedBrotherEdit = (EditText) findViewById(R.id.edittext_editprofile_unmarried_brother);
        marriedSisterEdit = (EditText) findViewById(R.id.edittext_editprofile_married_sister);
        unmarriedSisterEdit = (EditText) findViewById(R.id.edittext_editprofile_unmarried_sister);
        addressEdit = (EditText) findViewById(R.id.edittext_editprofile_addressline1);
        cityEdit = (EditText) findViewById(R.id.edittext_editprofile_city_addressline4);
        stateEdit = (EditText) findViewById(R.id.edittext_editprofile_state_addressline5);
        alternateNumberEdit = (EditText) findViewById(R.id.edittext_editprofile_alternate_number);
        matchPatrikaEdit = (EditText) findViewById(R.id.edittext_editprofile_matchpatrika);
        partnerPreferenceEdit = (EditText) findViewById(R.id.edittext_editprofile_partner_prefrence);
        surnameEdit = (EditText) findViewById(R.id.edittext_editprofile_self_surname);
        sakhaMamajiEdit = (EditText) findViewById(R.id.edittext_editprofile_sakha_mamaji);
        sakhaDadisaEdit = (EditText) findViewById(R.id.edittext_editprofile_sakha_dadisa);
        sakhaNanisaEdit = (EditText) findViewById(R.id.edittext_editprofile_sakha_nanisa);
        extra2Edit = (EditText) findViewById(R.id.edittext_editprofile_extra_2);
        extraField1Edit = (EditText) findViewById(R.id.edittext_editprofile_extra_field_1);
        relative1Edit = (EditText) findViewById(R.id.edittext_editprofile_rel_1);
        relative2Edit = (EditText) findViewById(R.id.edittext_editprofile_rel_2);
        relative3Edit = (EditText) findViewById(R.id.edittext_editprofile_rel_3);
        nativeCityEdit = (EditText) findViewById(R.id.edittext_editprofile_native_city);
        profileImageView = (NetworkImageView) findViewById(R.id.networkimageview_editporfile_cropimage);
        saveButton = (Button) findViewById(R.id.fab_editprofile_savetoserver);
        hobbiesLayout = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_hobbies);
        selfSurnameLayout = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_self_surname);
        sakhaMamajiLayout = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_sakha_mamaji);
        extra2Layout = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_extra2);
        extra1Layout = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_extra1);
        sakhaDadisaLayout = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_sakha_dadisa);
        sakhaNanisaLayout = (TextInputLayout) findViewById(R.id.textinputlayout_editprofile_sakha_nanisa);
        bloodGroupLayout = (TextInputLayout) findViewById(R.id.textinputlayout_edittext_bloodgroup);
        nativeCityLayout = (TextInputLayout) findViewById(R.id.linearLayout_editprofile_native_city);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_editprofile_imageuploader);
        //Setup Visibility
        bloodGroupLayout.setVisibility(View.VISIBLE);
        bloodGroupEdit.setVisibility(View.VISIBLE);
        hobbiesLayout.setVisibility(View.VISIBLE);
        nativeCityEdit.setVisibility(View.VISIBLE);
        nativeCityLayout.setVisibility(View.VISIBLE);
        sakhaDadisaLayout.setVisibility(View.GONE);
        sakhaNanisaLayout.setVisibility(View.GONE);
        extra1Layout.setVisibility(View.GONE);
        extra2Layout.setVisibility(View.GONE);
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
    }

    /**
     * DatePicker months are zero-based, the same as Calendar.MONTH, so the values go in unchanged
     * before the date text and age are rebuilt.
     */
    public final void onDateSet(DatePicker datePicker, int years, int months, int days) {
        birthDateCalendar.set(Calendar.YEAR, years);
        birthDateCalendar.set(Calendar.MONTH, months);
        birthDateCalendar.set(Calendar.DAY_OF_MONTH, days);
        updateAge();
    }

    /**
     * Opens at the date held in birthDateCalendar, which onCreate sets from the stored birth date.
     */
    public final void showDatePicker(DatePickerDialog.OnDateSetListener dateSetListener, View v) {
        new DatePickerDialog(context, dateSetListener,
                birthDateCalendar.get(Calendar.YEAR),
                birthDateCalendar.get(Calendar.MONTH),
                birthDateCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Turns the picker's 24-hour time into 12-hour text with AM/PM. For example, 14:05 becomes
     * "2:05 PM", 0:30 becomes "12:30 AM", 12:00 becomes "12:00 PM" and 9:07 becomes "9:07 AM".
     * Minutes are padded to two digits, but the hour is not.
     */
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        String amPm = "AM";
        if (hour > 12) {
            hour -= 12;
            amPm = "PM";
        } else if (hour == 0) {
            hour += 12;
            amPm = "AM";
        } else if (hour == 12) {
            amPm = "PM";
        } else {
            amPm = "AM";
        }

        String minuteString = (minute < 10) ? "0" + minute : String.valueOf(minute);
        String selectedTime = hour + ":" + minuteString + " " + amPm;
        birthTimeEdit.setText(selectedTime);
    }

    /**
     * Opens at the current time in 12-hour mode, since is24HourView is false; the chosen value
     * goes to onTimeSet.
     */
    public final void showTimePicker(View v) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog.OnTimeSetListener onTimeSetListener = (view, hourOfDay, minuteOfHour) ->
                onTimeSet(view, hourOfDay, minuteOfHour);
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                context,
                onTimeSetListener,
                hour,
                minute,
                false
        );
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Used for the name field, which cannot be changed here. The support address comes from
     * preferences, with a built-in default when none is stored.
     */
    public final void showNonEditableMessage(View v) {
        String supportEmail = prefs.getString2(context, PreferenceStore.prefAppSupportEmailAddress, "support@helpdesk.example");
        String cannotEdit = "This field cannot be edited. For assistance, please contact support at " + supportEmail;
        CommonUtils.showAlert(context, cannotEdit);
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed. AndroidX requires this to happen before the activity is started.
     */
    public final ActivityResultLauncher<CropImageContractOptions> cropLauncher =
            registerForActivityResult(
                    new CropImageContract(),
                    this::onCropResult
            );

    /**
     * A successful crop must carry a content URI, and requireNonNull throws if it does not. A
     * cancel is told apart from a failure by comparing with the library's CancelledResult
     * instance.
     */
    public void onCropResult(CropImageView.CropResult cropResult) {
        if (cropResult.isSuccessful()) {
            Uri imageUri = cropResult.getUriContent();
            onImageCropped(Objects.requireNonNull(imageUri));
        } else if (cropResult.equals(CropImage.CancelledResult.INSTANCE)) {
            onCropError("Cancelled by the user");
        } else {
            onCropError("Image picking failed");
        }
    }

    public void onCropError(String error) {
        Log.e("Camera Error:", error);
        Toast.makeText(context, "Crop failed: " + error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run after a successful validateForm, because it writes the String fields that
     * validateForm filled. It sends three writes without waiting for any of them. updateChildren
     * on the user's profile node replaces only the listed keys. A {BOOK_ID, TIME} entry is set
     * under the profile-updates node, keyed by book id. The same values are written back to the
     * local row in tableName. Sampraday, its details and the edit time go only to the remote node.
     * Afterwards it starts the meeting service, opens the viewer on this profile and finishes.
     */
    public final void saveProfile() {
        imageUrl = prefs.getString2(context, "PREF_IMAGE_SERVER_UPLOAD_URL", "");
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(ProfileFieldKeys.birthDate, birthDate);
        hashMap.put(ProfileFieldKeys.birthTime, birthTime);
        hashMap.put(ProfileFieldKeys.age, age);
        hashMap.put(ProfileFieldKeys.birthPlace, birthPlace);
        hashMap.put(ProfileFieldKeys.mangalik, mangalik);
        hashMap.put(ProfileFieldKeys.matchPatrika, matchPatrika);
        hashMap.put(ProfileFieldKeys.height, height);
        hashMap.put(ProfileFieldKeys.weight, weight);
        hashMap.put(ProfileFieldKeys.eduField, educationCategory);
        hashMap.put(ProfileFieldKeys.eduLevel, educationDescription);
        hashMap.put(ProfileFieldKeys.candidateMobileNo, candidateMobile);
        hashMap.put(ProfileFieldKeys.candidateEmailId, candidateEmail);
        hashMap.put(ProfileFieldKeys.divorcee, maritalStatus);
        hashMap.put(ProfileFieldKeys.maritalStatusDescription, maritalDescription);
        hashMap.put(ProfileFieldKeys.complexion, complexion);
        hashMap.put(ProfileFieldKeys.disability, disability);
        hashMap.put(ProfileFieldKeys.disabilitySpecification, disabilityDescription);
        hashMap.put(ProfileFieldKeys.occupationType, occupationType);
        hashMap.put(ProfileFieldKeys.occupationName, occupationName);
        hashMap.put(ProfileFieldKeys.partnerPreference, partnerPreference);
        hashMap.put(ProfileFieldKeys.occupationDescription, occupationDescription);
        hashMap.put(ProfileFieldKeys.annualIncome, annualIncome);
        hashMap.put(ProfileFieldKeys.nativeCity, nativeCity);
        hashMap.put(ProfileFieldKeys.workingCity, workingCity);
        hashMap.put(ProfileFieldKeys.fatherName, fatherName);
        hashMap.put(ProfileFieldKeys.fatherMobileNo, fatherMobile);
        hashMap.put(ProfileFieldKeys.fatherContactNo, alternateNumber);
        hashMap.put(ProfileFieldKeys.fatherOccupation, fatherOccupation);
        hashMap.put(ProfileFieldKeys.familyStatus, familyStatus);
        hashMap.put(ProfileFieldKeys.fatherOccupationDescription, fatherOccupationDescription);
        hashMap.put(ProfileFieldKeys.motherName, motherName);
        hashMap.put(ProfileFieldKeys.motherOccupation, motherOccupation);
        // Sibling counts are joined back into the "married,unmarried" form that loadProfile
        // splits, e.g. "1,0".
        hashMap.put(ProfileFieldKeys.brotherInfo, marriedBrother + "," + unmarriedBrother);
        hashMap.put(ProfileFieldKeys.sisterInfo, marriedSister + "," + unmarriedSister);
        hashMap.put(ProfileFieldKeys.permanentAddress, address);
        hashMap.put(ProfileFieldKeys.addressCity, city);
        hashMap.put(ProfileFieldKeys.addressState, state);
        hashMap.put(ProfileFieldKeys.sakha, sakha);
        hashMap.put(ProfileFieldKeys.surname, surname);
        hashMap.put(ProfileFieldKeys.imageUrl, imageUrl);
        // The same sampraday value goes under both keys. extraField1Edit is hidden and holds the
        // value loadProfile read, so the stored sampraday is kept.
        hashMap.put(ProfileFieldKeys.sampraday, sampraday);
        hashMap.put(ProfileFieldKeys.sampraday, sampraday);
        hashMap.put(ProfileFieldKeys.sampradayDetails, extra2);
        hashMap.put(ProfileFieldKeys.bloodGroup, bloodGroup);
        hashMap.put(ProfileFieldKeys.hobbies, aboutMe);
        hashMap.put(ProfileFieldKeys.relative1, relative1);
        hashMap.put(ProfileFieldKeys.relative2, relative2);
        hashMap.put(ProfileFieldKeys.relative3, relative3);
        hashMap.put(ProfileFieldKeys.lastEditedTime, new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
        // regId comes from the loaded row, so this write needs loadProfile to have found the row.
        reference.child(AppConstants.PROFILES_NODE).child(regId).updateChildren(hashMap);

        // Both the profile-updates entry and lastEditedTime use the yyyyMMddHHmm pattern, i.e.
        // twelve digits to the minute.
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("BOOK_ID", bookId);
        stringObjectHashMap.put("TIME", new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
        DatabaseReference rf = reference.child(AppConstants.PROFILE_UPDATES_NODE);
        rf.child(bookId).setValue(stringObjectHashMap);

        SQLiteDatabase sqLiteDatabase = MasterDbHelper.getInstance().getWritableDb();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MasterDbHelper.birthDateColumn, birthDate);
        contentValues.put(MasterDbHelper.birthTimeColumn, birthTime);
        contentValues.put(MasterDbHelper.ageColumn, age);
        contentValues.put(MasterDbHelper.birthPlaceColumn, birthPlace);
        contentValues.put(MasterDbHelper.heightColumn, height);
        contentValues.put(MasterDbHelper.weightColumn, weight);
        contentValues.put(MasterDbHelper.complexionColumn, complexion);
        contentValues.put(MasterDbHelper.maritalStatusColumn, maritalStatus);
        contentValues.put(MasterDbHelper.maritalDescriptionColumn, maritalDescription);
        contentValues.put(MasterDbHelper.disabilityColumn, disability);
        contentValues.put(MasterDbHelper.disabilitySpecificationColumn, disabilityDescription);
        contentValues.put(MasterDbHelper.mangalikColumn, mangalik);
        contentValues.put(MasterDbHelper.primaryMobileColumn, candidateMobile);
        contentValues.put(MasterDbHelper.primaryEmailColumn, candidateEmail);
        contentValues.put(MasterDbHelper.eduFieldColumn, educationCategory);
        contentValues.put(MasterDbHelper.eduLevelColumn, educationDescription);
        contentValues.put(MasterDbHelper.occupationTypeColumn, occupationType);
        contentValues.put(MasterDbHelper.occupationNameColumn, occupationName);
        contentValues.put(MasterDbHelper.occupationJobProfileColumn, occupationDescription);
        contentValues.put(MasterDbHelper.annualIncomeColumn, annualIncome);
        contentValues.put(MasterDbHelper.workingCityColumn, workingCity);
        contentValues.put(MasterDbHelper.familyStatusColumn, familyStatus);
        contentValues.put(MasterDbHelper.fatherNameColumn, fatherName);
        contentValues.put(MasterDbHelper.fatherOccupationColumn, fatherOccupation);
        contentValues.put(MasterDbHelper.fatherOccupationDescriptionColumn, fatherOccupationDescription);
        contentValues.put(MasterDbHelper.parentMobileColumn, fatherMobile);
        contentValues.put(MasterDbHelper.motherNameColumn, motherName);
        contentValues.put(MasterDbHelper.motherOccupationColumn, motherOccupation);
        contentValues.put(MasterDbHelper.partnerPreferenceColumn, partnerPreference);
        contentValues.put(MasterDbHelper.bloodGroupColumn, bloodGroup);
        contentValues.put(MasterDbHelper.aboutMeColumn, aboutMe);
        contentValues.put(MasterDbHelper.sakhaColumn, sakha);
        contentValues.put(MasterDbHelper.surnameColumn, surname);
        contentValues.put(MasterDbHelper.brotherInfoColumn, marriedBrother + "," + unmarriedBrother);
        contentValues.put(MasterDbHelper.sisterInfoColumn, marriedSister + "," + unmarriedSister);
        contentValues.put(MasterDbHelper.permanentAddressColumn, address);
        contentValues.put(MasterDbHelper.permanentAddressCityColumn, city);
        contentValues.put(MasterDbHelper.permanentAddressStateColumn, state);
        contentValues.put(MasterDbHelper.nativeCityColumn, nativeCity);
        contentValues.put(MasterDbHelper.alternateNumberColumn, alternateNumber);
        contentValues.put(MasterDbHelper.relative1Column, relative1);
        contentValues.put(MasterDbHelper.relative2Column, relative2);
        contentValues.put(MasterDbHelper.relative3Column, relative3);
        contentValues.put(MasterDbHelper.matchPatrikaColumn, matchPatrika);
        contentValues.put(MasterDbHelper.imageUrlColumn, imageUrl);
        // Matches on bookId as read from the row, so it updates the same row loadProfile found.
        sqLiteDatabase.update(tableName, contentValues, MasterDbHelper.bookIdColumn + "= ?", new String[]{bookId});
        ArrayList<String> arrList_myid = new ArrayList<>();
        arrList_myid.add(bookId);
        // The viewer gets a one-item list holding this user's book id, opened at position "0";
        // onBackPressed sends the same extras.
        MeetingServiceStarter.startMeetingService(context);
        Intent intent = new Intent(context, CandidateViewPagerActivity.class);
        intent.putStringArrayListExtra("arrList_myid_intent", arrList_myid);
        intent.putExtra("strPosition", "0");
        startActivity(intent);
        finish();
    }

    /**
     * Going back always reopens the viewer on this user's profile and closes this screen. Unsaved
     * edits are dropped, and the database is not touched.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ArrayList<String> arrList_myid = new ArrayList();
        arrList_myid.add(bookId);
        Intent intent = new Intent(context, CandidateViewPagerActivity.class);
        intent.putStringArrayListExtra("arrList_myid_intent", arrList_myid);
        intent.putExtra("strPosition", "0");
        startActivity(intent);
        finish();
    }

    /**
     * The order of steps matters. initViews must run before prefs is used, and userBookId must be
     * read before loadProfile queries with it. loadProfile must fill the date text before
     * birthDateCalendar parses it. After that, each field gets its click handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_profile);
        initViews();
        userBookId = prefs.getString2(context, "PREF_USER_BOOKID", "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Pads the first child of the content view by the system bar insets so the form is not
        // drawn under the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), (v, insets) -> {
            Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, barInsets.top, 0, barInsets.bottom);
            return insets;
        });
        // The date picker opens at the stored birth date, or in 1999 when none can be read.
        loadProfile();
        birthDateCalendar = Calendar.getInstance();
        // When parsing fails the calendar keeps today's day and month with the year set to 1999.
        birthDateCalendar.set(Calendar.YEAR, 1999);
        try {
            birthDateCalendar.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(birthDateEdit.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, dayOfMonth) ->
                onDateSet(view, year, month, dayOfMonth);

        birthDateEdit.setOnClickListener(v -> showDatePicker(dateSetListener, v));
        birthTimeEdit.setOnClickListener(v -> showTimePicker(v));
        nameEdit.setOnClickListener(v -> showNonEditableMessage(v));
        // Pick-list pattern used by most fields below. Tapping opens a list from a string-array
        // resource that cannot be dismissed by tapping outside. The chosen entry's text is written
        // into the field. The list is re-read from resources in the callback, so the text always
        // matches what was shown.
        mangalikEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_mangalik).setItems(R.array.select_yes_no_dont_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_yes_no_dont_know);
                        mangalikEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        stateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.state).setItems(R.array.select_state, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_state);
                        stateEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        matchPatrikaEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_matchpatrika).setItems(R.array.select_yes_no_dont_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_yes_no_dont_know);
                        matchPatrikaEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });

        // Choosing anything other than "Single" unlocks and clears the description for typing.
        // "Single" locks it to "Not Applicable", the same rule loadProfile applies.
        maritalStatusEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_ismarried).setItems(R.array.select_yes_no_is_married, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_yes_no_is_married);
                        maritalStatusEdit.setText(stringArray[i]);
                        if (!stringArray[i].equalsIgnoreCase("Single")) {
                            maritalDescriptionEdit.setFocusableInTouchMode(true);
                            maritalDescriptionEdit.setFocusable(true);
                            maritalDescriptionEdit.setText("");
                        } else {
                            maritalDescriptionEdit.setFocusable(false);
                            maritalDescriptionEdit.setFocusableInTouchMode(false);
                            maritalDescriptionEdit.setText("Not Applicable");
                        }
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        // Only "Yes" unlocks and clears the disability description. Any other answer locks it to
        // "Not Applicable".
        disabilityEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_isdisability).setItems(R.array.select_yes_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_yes_no);
                        disabilityEdit.setText(stringArray[i]);
                        if (stringArray[i].equalsIgnoreCase("Yes")) {
                            disabilityDescriptionEdit.setFocusableInTouchMode(true);
                            disabilityDescriptionEdit.setFocusable(true);
                            disabilityDescriptionEdit.setText("");
                        } else {
                            disabilityDescriptionEdit.setFocusable(false);
                            disabilityDescriptionEdit.setFocusableInTouchMode(false);
                            disabilityDescriptionEdit.setText("Not Applicable");
                        }
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        // Both extra fields are hidden by initViews, so these hints and tap handlers only matter
        // if the layouts are shown again.
        extra1Layout.setHint("Sampraday(*)");
        extraField1Edit.setOnClickListener(v -> onExtraField1Click(v));
        extra2Layout.setHint("Sampraday Description(*)");
        extra2Edit.setOnClickListener(v -> onExtra2Click(v));
        marriedBrotherEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_married_brother).setItems(R.array.select_siblings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_siblings);
                        marriedBrotherEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        unmarriedBrotherEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_unmarried_brother).setItems(R.array.select_siblings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_siblings);
                        unmarriedBrotherEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        marriedSisterEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_married_sister).setItems(R.array.select_siblings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_siblings);
                        marriedSisterEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        unmarriedSisterEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_unmarried_sister).setItems(R.array.select_siblings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_siblings);
                        unmarriedSisterEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        // Age is only set by updateAge after a birth date is picked; tapping it just shows a hint.
        ageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Select Birth Date First", Toast.LENGTH_SHORT).show();
            }
        });
        saveButton.setOnClickListener(v -> onSaveClicked(v));
        relative1Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRelativeDialog(1);
            }
        });
        relative2Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRelativeDialog(2);
            }
        });
        relative3Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRelativeDialog(3);
            }
        });
        // Starts the permission check, which leads to cropping, preview and upload.
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(EditMyProfile.this);
            }
        });
        educationEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_edu_cat).setItems(R.array.select_education_category, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_education_category);
                        educationEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        // Picking "Student" or "Not Working" fills name, description and income with "Not
        // Applicable". The name then passes checkTextValid, since it has letters and no digits.
        // Picking another type later does not clear those values.
        occupationTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_occupation_type).setItems(R.array.select_occupation_category_editprofile, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_occupation_category_editprofile);
                        occupationTypeEdit.setText(stringArray[i]);
                        if (stringArray[i].equalsIgnoreCase("Student")||stringArray[i].equalsIgnoreCase("Not Working")){
                            occupationNameEdit.setText("Not Applicable");
                            occupationDescriptionEdit.setText("Not Applicable");
                            annualIncomeEdit.setText("Not Applicable");
                        }
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        annualIncomeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_occupation_place_annual_income).setItems(R.array.select_annual_income, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_annual_income);
                        annualIncomeEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        bloodGroupEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_bloodgroup).setItems(R.array.select_blood_group, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_blood_group);
                        bloodGroupEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        heightEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_height).setItems(R.array.select_height, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_height);
                        heightEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        complexionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edt_complextion).setItems(R.array.select_complextion, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_complextion);
                        complexionEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        fatherOccupationEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_father_occupation).setItems(R.array.select_father_occupation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_father_occupation);
                        fatherOccupationEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        familyStatusEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_family_status).setItems(R.array.family_status, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.family_status);
                        familyStatusEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
        motherOccupationEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt_edtprofile_mother_occupation).setItems(R.array.select_mother_occupation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] stringArray = getResources().getStringArray(R.array.select_mother_occupation);
                        motherOccupationEdit.setText(stringArray[i]);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * The inflated menu is kept in the menu field.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Home runs the same path as back. The save item calls the save button's click handler, so it
     * validates and confirms exactly as the button does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_save_changes) {
            saveButton.callOnClick();
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the only code pickImage uses. The cropper starts only if the first requested
        // permission was granted. Otherwise the user is asked to grant it and nothing else
        // happens.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCropper();
                } else {
                    Toast.makeText(AppController.getAppContext(), "Please give your permission.", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
    /**
     * Filled by validateForm from the Mama Gotra field and copied into sakha, which saveProfile
     * stores.
     */
    public String sakhaMamaji;
    public EditText nativeCityEdit;
    /**
     * The full-size bitmap last decoded by uploadImage before JPEG compression.
     */
    public Bitmap photoBitmap;
}
