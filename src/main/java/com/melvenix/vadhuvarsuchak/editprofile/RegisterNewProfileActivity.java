/*
 * Runs a long profile registration form: initViews binds the widgets, loadSavedDataIntoFields
 * refills them from PreferenceStore keys, and onDestroy writes them back as a draft unless
 * draftCleared was set. Most fields are read-only pickers: a click opens a non-cancelable list
 * dialog that writes the chosen array entry into the field, and a few choices also lock or fill
 * dependent fields. A profile photo goes through a permission check, a square crop, a local
 * preview and an upload to Firebase Storage named after backendId, and the resulting URL stored in
 * preferences is a precondition of validation. Saving runs validateForm, a confirmation dialog and
 * then submitProfile, whose callback obtains the registration id, builds a ServerDataPayload,
 * stores a waiting message, clears the draft, pings a dashboard endpoint and moves to
 * ChooserActivity.
 */
package com.melvenix.vadhuvarsuchak.editprofile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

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
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.melvenix.vadhuvarsuchak.registration.ChooserActivity;
import com.melvenix.vadhuvarsuchak.util.AppController;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;
import app.util.ServerDataPayload;

import eh.k_2;
import eh.o_2;
import eh.p_2;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form state lives in three places that must be kept in step: the EditText widgets the user sees,
 * the *Value string fields that validateForm copies from them and submitProfile reads, and the
 * PreferenceStore keys that carry the draft across launches. Any new field needs a line in
 * initViews, loadSavedDataIntoFields, onDestroy, clearPreferences, validateForm and submitProfile,
 * or it will be lost at one of those stages.
 */
public class RegisterNewProfileActivity extends AppCompatActivity {
    /**
     * Holds the chosen birth date; onCreate creates it, showDatePicker opens the picker on its
     * values, onDateSet writes the picked day into it, and updateAgeFromBirthDate formats it and
     * derives the age from it.
     */
    public Calendar calendar;
    /**
     * Widgets bound in initViews. Many of them are not typed into at all: onCreate gives them
     * click listeners that open list dialogs, so their text is always one entry of a string array,
     * an empty draft value, or a value another picker wrote.
     */
    public EditText firstName, middleName, lastName, familyStatus, birthDate, birthTime, birthPlace, age, educationDescription,
            occupationEmployer, occupationType, partnerPreference, workDescription, workCity, candidateMobile, candidateEmail,
            aadharNumber, fatherMobile, motherOccupation, fatherName, fatherLastName, motherLastName,
            fatherOccupation, fatherOccupationDescription, motherName, sakha, addressLine1, addressLine2, addressLine3,
            addressLine4, state, pincode, alternateNumber, profileRegisteredFor, weight, height, complexion,
            eduCategory, annualIncome, bloodGroup, marriedBrother, unmarriedBrother, marriedSister, unmarriedSister, gender, isMangal, matchPatrika,
            isDisability, isDisabilityDescription, isMarriedDescription, isMarried, nativeCity, aboutMe, sakhaDadisa,
            sakhaNanisa, sampraday, sampradayHeader, relative1, relative2, relative3, marketingMedium;
    /**
     * Wrapping layouts whose hints are set in code; showFieldError reads the hint of the layout
     * around a failing field to build its alert text, so the "(*)" hints set here end up in the
     * error messages.
     */
    public TextInputLayout sampradayLayout, sakhaMamajiLayout, sampradayDescriptionLayout, sakhaDadisaLayout, sakhaNanisaLayout;
    /**
     * Shows the cropped preview bitmap after a pick, and the server copy once setProfileImageUrl
     * gives it a URL and the shared ImageLoader.
     */
    public NetworkImageView profileImage;
    /**
     * Set to this activity in initViews; every dialog, toast and preference call below uses it, so
     * it is null until initViews has run.
     */
    public Context context;
    /**
     * Snapshots of the widget texts. validateForm fills them in one pass before checking, and
     * submitProfile builds the payload from them rather than from the widgets, so the payload
     * matches what was validated. uploadUrl is the stored image URL read at the start of
     * validateForm.
     */
    public String firstNameValue, middleNameValue, lastNameValue, fatherNameValue, fatherLastNameValue, motherLastNameValue,
            birthDateValue, birthTimeValue, birthPlaceValue, ageValue, educationDescriptionValue,
            occupationEmployerValue, occupationTypeValue, partnerPreferenceValue, workDescriptionValue, workCityValue,
            candidateMobileValue, candidateEmailValue, aadharNumberValue, fatherMobileValue, motherOccupationValue,
            fatherOccupationValue, fatherOccupationDescriptionValue, motherNameValue, sakhaValue,
            addressLine1Value, addressLine2Value, addressLine3Value, addressLine4Value, stateValue, pincodeValue, alternateNumberValue,
            profileRegisteredForValue, weightValue, heightValue,
            complexionValue, eduCategoryValue, annualIncomeValue, unmarriedSisterValue, marriedSisterValue, bloodGroupValue,
            unmarriedBrotherValue, marriedBrotherValue, genderValue, isMangalValue, matchPatrikaValue, isDisabilityValue,
            isMarriedValue, isMarriedDescriptionValue, familyStatusValue, nativeCityValue,
            isDisabilityDescriptionValue, uploadUrl;
    /**
     * These start as empty strings so that the payload setters never receive null; validateForm
     * overwrites all but the extra fields with trimmed or cleaned widget text.
     */
    public String sampradayHeaderValue = "";
    public String marketingMediumValue = "";
    public String aboutMeValue = "";
    public String sakhaDadisaValue = "";
    public String sakhaNanisaValue = "";
    public String sakhaMamajiValue = "";
    public String extraField3Value = "";
    public String sampradayValue = "";
    public String relative1Value = "";
    public String relative2Value = "";
    public String relative3Value = "";
    /**
     * extraField1Value and extraField2Value are not assigned anywhere in this class, so
     * submitProfile always sends them as empty strings.
     */
    public String extraField1Value = "";
    public String extraField2Value = "";
    public String currentUserRegIdKey = "CurrentUserRegID";
    /**
     * "NoData" marks that no registration id has been issued yet; submitProfile replaces it with
     * the id from its callback, uploadImageFromPrefs acts only when it differs, and
     * clearPreferences puts the marker back.
     */
    public String registrationId = "NoData";
    /**
     * A string, not a number, because it is passed straight to the payload; validateForm sets it
     * to "10000" or "0" from the age on each save.
     */
    public String registrationFee = "0";
    /**
     * Random 12-character id that names the profile image in storage as backendId + ".JPG"; it is
     * kept under PREF_BACKEND_ID, where "NewUser" means none has been made yet.
     */
    public String backendId = "";
    public String logTag = "Register_New_Profile";
    /**
     * Set by clearPreferences, so onDestroy does not write the old fields back as a draft.
     */
    public boolean draftCleared = false;
    /**
     * Parsed age from the age field; a value that does not parse stays 0, which then fails the age
     * checks for both genders.
     */
    public int ageNumber;
    /**
     * Remembers the last field that failed a check; the validators set it together with the error
     * text and focus.
     */
    public View errorView;
    public ProgressBar progressBar;
    /**
     * Request code passed with both storage permission requests and matched again in
     * onRequestPermissionsResult; the two must stay equal or a grant will not start the cropper.
     */
    public int permissionRequestCode = 1;
    public Button saveButton;
    /**
     * Full-size image read from the picked URI in uploadImage and compressed to JPEG there; the
     * 120×120 preview in onImagePicked uses its own local variable instead.
     */
    public Bitmap bitmap = null;
    public eh.d_2 databaseReference = null;
    /**
     * Key/value store for the draft, ids, image URL and messages; created in initViews, so
     * anything that reads preferences must run after it.
     */
    public PreferenceStore preferences;

    // Image cropper launcher
    public final ActivityResultLauncher<CropImageContractOptions> cropImageLauncher =
            registerForActivityResult(new CropImageContract(), this::onCropResult);

    /* Data Storage Variables */

    public FirebaseStorage storage;
    /**
     * Root reference that image paths are built from with child(); it comes from storage in
     * initViews.
     */
    public StorageReference storageRoot;
    /**
     * Reference to the image file last used, either the existing image looked up in onCreate or
     * the one handled in uploadImageFromPrefs.
     */
    public StorageReference imageReference;
    /**
     * Shared loader from AppController, passed to profileImage whenever a server URL is shown.
     */
    public ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters in the steps below: views and preferences are bound first, the draft is
        // loaded into them, and only then are ids, listeners and dialogs set up, since each of
        // those steps uses the fields the earlier ones filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come before loadSavedDataIntoFields and before any listener is attached, because it
        // assigns every widget field as well as context and preferences.
        initViews();
        // Pads the first child of the content view by the status and navigation bar insets, top
        // and bottom only, so the form is not drawn under the system bars; the insets are returned
        // so children still see them.
        ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                (v, windowInsets) -> {
                    Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(0, insets.top, 0, insets.bottom);
                    return windowInsets;
                });
         // Restores the draft; the married and disability description fields get their locked or
         // editable state from the restored choice here.
         loadSavedDataIntoFields();

        // A stored backend id means an earlier session already made one and may have uploaded an
        // image under it, so that image is looked up and shown; otherwise a fresh id is made and
        // stored straight away so that an upload can use it.
        if (!preferences.getString2(context, "PREF_BACKEND_ID", "NewUser").contentEquals("NewUser")) {
            CommonUtils.logDebug("RegisterNewProfile", "Backend ID already present");
            backendId = preferences.getString2(context, "PREF_BACKEND_ID", "NewUser");
            // The image file name is the backend id plus ".JPG", the same name uploadImage writes
            // to, so an upload replaces this file.
            String existingImagePath = backendId + ".JPG";
            progressBar.setVisibility(View.VISIBLE);
            imageReference = storageRoot.child(existingImagePath);
            // The task result arrives as a Uri in onExistingImageLoaded, which stores and shows
            // it; on failure onImageLoadError only hides the progress bar, leaving the default
            // thumbnail and no stored URL.
            imageReference.g()
                    .addOnSuccessListener(RegisterNewProfileActivity.this,
                            this::onExistingImageLoaded)
                    .addOnFailureListener(this, this::onImageLoadError);
        } else {
            CommonUtils.logDebug("RegisterNewProfile", "New User Generate Backend ID");
            // Twelve characters from a 62-character alphabet; storing it at once means
            // onImagePicked, which refuses to upload while the key still reads "NewUser", can work
            // in this session.
            backendId = generateRandomId(12);
            preferences.putString(context, "PREF_BACKEND_ID", backendId);
        }
        profileImage.setOnClickListener(
                view -> onProfileImageClick(view)
        );

        // The calendar starts at the current date with only the year moved to 1999, so the first
        // date picker opens on today's day and month in 1999 rather than in the current year.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1999);
        // One listener instance is made here and reused by every date picker that birthDate opens;
        // it writes into the shared calendar.
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> onDateSet(view, year,
                monthOfYear, dayOfMonth);
        birthDate.setOnClickListener(
                view -> showDatePicker(date, view)
        );
        birthTime.setOnClickListener(
                this::showTimePicker
        );
        height.setOnClickListener(
                this::showHeightDialog
        );
        complexion.setOnClickListener(
                this::showComplexionDialog
        );
        eduCategory.setOnClickListener(
                view -> showEduCategoryDialog(view)
        );

        occupationType.setOnClickListener(
                this::showOccupationTypeDialog
        );
        annualIncome.setOnClickListener(
                this::showAnnualIncomeDialog
        );
        bloodGroup.setOnClickListener(
                this::showBloodGroupDialog
        );
        marriedBrother.setOnClickListener(
                this::showMarriedBrotherDialog
        );
        unmarriedBrother.setOnClickListener(
                this::showUnmarriedBrotherDialog
        );
        gender.setOnClickListener(
                this::showGenderDialog
        );

        profileRegisteredFor.setOnClickListener(
                this::showProfileForDialog
        );

        isMangal.setOnClickListener(
                view -> showMangalikDialog(view)
        );
        matchPatrika.setOnClickListener(
                view -> showMatchPatrikaDialog(view)
        );
        isMarried.setOnClickListener(
                this::showIsMarriedDialog
        );
        familyStatus.setOnClickListener(
                this::showFamilyStatusDialog
        );
        isDisability.setOnClickListener(
                this::showIsDisabilityDialog
        );
        marriedSister.setOnClickListener(
                this::showMarriedSisterDialog
        );
        unmarriedSister.setOnClickListener(
                this::showUnmarriedSisterDialog
        );
        // The age field is never edited by hand; it is filled by updateAgeFromBirthDate, so a tap
        // only reminds the user to pick the birth date.
        age.setOnClickListener(
                this::showBirthDateHint
        );
        // These three reads capture the draft values once; validateForm reads the widgets again
        // before any check, so these early copies are not what gets validated.
        heightValue = height.getText().toString();

        complexionValue = complexion.getText().toString();
        bloodGroupValue = bloodGroup.getText().toString();

        // The name listeners fire on both gaining and losing focus and overwrite the parent name
        // fields each time, so manual edits to those fields are replaced whenever the middle or
        // last name field changes focus.
        middleName.setOnFocusChangeListener((v, hasFocus)-> onMiddleNameFocusChange(v, hasFocus));
        lastName.setOnFocusChangeListener((v, hasFocus)-> onLastNameFocusChange(v, hasFocus));
        saveButton.setOnClickListener(
                view -> onSaveClicked(view)
        );

        // submitProfile stores this message after a successful registration, and nothing in this
        // class resets it, so once set the form opens behind a non-cancelable dialog whose only
        // button goes to ChooserActivity.
        String waitingForValidationMessage =
                preferences.getString2(context, "PREF_WAITING_FOR_VALIDATION", "NoData");

        if (!waitingForValidationMessage.contentEquals("NoData")) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builderSingle.setMessage(waitingForValidationMessage);
            builderSingle.setPositiveButton(context.getString(android.R.string.ok),
                    (dialog, which) -> onWaitingDialogOk(dialog, which));
            builderSingle.setCancelable(false);
            builderSingle.show();
        }

        // Shown while no image URL has been set or while the network image is loading.
        profileImage.setDefaultImageResId(R.drawable.ic_thumb_image);

        state.setOnClickListener(
                view -> showStateDialog(view)
        );

        motherOccupation.setOnClickListener(
                view -> showMotherOccupationDialog(view)
        );

        // The sampraday header and description rows are hidden in initViews; these hints only
        // matter if those rows are shown, and they would then appear in showFieldError messages.
        sampradayLayout.setHint("Sampraday(*)");
        sampradayHeader.setOnClickListener(
                view -> onSampradayHeaderClick(view)
        );

        // Clicking these two fields only makes them focusable; they start without a click-to-edit
        // picker, so the first tap enables typing.
        sampradayDescriptionLayout.setHint("Sampraday Description(*)");
        sampraday.setOnClickListener(
                view -> onSampradayClick(view)
        );

        // The pickers below share one pattern: the click opens a list dialog and the chosen entry
        // is written into the field.
        marketingMedium.setOnClickListener(
                view -> showMarketingMediumDialog(view)
        );
        fatherOccupation.setOnClickListener(
                view -> showFatherOccupationDialog(view)
        );
        // Each relative slot opens the same six-part dialog with its own slot number, which
        // selects the preference key the slot is loaded from and saved to.
        relative1.setOnClickListener(
                view -> showRelative1Dialog(view)
        );
        relative2.setOnClickListener(
                view -> showRelative2Dialog(view)
        );
        relative3.setOnClickListener(
                view -> showRelative3Dialog(view)
        );
        // Registers a callback for the AppConstants.showRegistrationOption entry; each delivery
        // toggles the save button, so registration can be switched on and off remotely while the
        // form is open.
        eh.g_2.c().g(AppConstants.showRegistrationOption).d(
                new p_2() {
                    @Override
                    public void onCancelled(eh.c_2 error) {
                        error.h();
                    }

                    @Override
                    public void onDataChange(eh.b_2 dataSnapshot) {
                        try {
                            String keyStatus = dataSnapshot.h(String.class);
                            // Only the exact string "true" shows the button; any other string
                            // hides it. A null value makes contentEquals throw, which the catch
                            // swallows, so the button keeps whatever visibility it had.
                            if (keyStatus.contentEquals("true")) {
                                saveButton.setVisibility(View.VISIBLE);
                            } else {
                                saveButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Completion handler for the upload chain in uploadImage; a failed upload, or a failed URL
     * step, arrives here as an unsuccessful task and only the progress bar is hidden, leaving the
     * preference untouched.
     */
    public final void onImageUploaded(Task<Uri> task) {
        if (task.isSuccessful()) {
            Uri downloadUri = task.getResult();
            CommonUtils.logDebug("Image_Url", "onSuccess: " + downloadUri.toString());
            setProfileImageUrl(downloadUri.toString());
            // validateForm reads this key, so saving is possible only after an upload, or the
            // lookup in onCreate, has stored a URL.
            preferences.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL", downloadUri.toString());
        }
        // Set the progress bar visibility false.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The boolean is ignored, so the copy happens both when the middle name field gains focus and
     * when it loses it.
     */
    public final void onMiddleNameFocusChange(View view, boolean b) {
        fatherName.setText(middleName.getText().toString());
    }

    /**
     * Index into the same array the dialog was built from; the dialog and setter must name the
     * same array resource or the index will point at the wrong entry.
     */
    public final void setMarketingMediumValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.marketing_medium);
        marketingMedium.setText(valuesList[which]);
    }

    /**
     * Month numbers from the picker are zero-based, as Calendar expects, so they are stored
     * without change before the text and age are refreshed.
     */
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateAgeFromBirthDate();
    }

    /**
     * The connection is checked a second time because the user may have stayed on the confirmation
     * dialog after going offline; when offline the save button disabled in onSaveClicked is
     * enabled again here.
     */
    public final void onConfirmSubmit(DialogInterface dialog, int which) {
        if (CommonUtils.isOnlineCheck(context, false)) {
            submitProfile();
        } else {
            CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            // Enabling the save button
            saveButton.setEnabled(true);
        }
    }

    public final void onSaveClicked(View view) {
        // Nothing happens here when validation fails, since each validator already shows its own
        // alert and focuses the field.
        if (validateForm()) {
            // The button is disabled before the dialog so it cannot be tapped twice; every exit
            // path must enable it again: "go back", offline in onConfirmSubmit, or a failed
            // callback in submitProfile.
            if (CommonUtils.isOnlineCheck(context, false)) {
                // Disabling the save button
                saveButton.setEnabled(false);
                // message for confirmation dialog
                AlertDialog.Builder builderSingle =
                        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                // The mobile and email shown here are the snapshots validateForm just took, which
                // are the values that will be submitted.
                builderSingle.setMessage("Please check and confirm your communication details :" +
                        "\n\nMobile Number -" + candidateMobileValue +
                        "\n\nEmail address - " + candidateEmailValue +
                        getString(R.string.registration_confirm_message)
                );
                // The dialog is non-cancelable, so one of these two buttons is the only way out,
                // and each of them takes care of the disabled save button.
                builderSingle.setNegativeButton(context.getString(R.string.go_back), (dialog, which) -> enableSaveButton(dialog, which));
                builderSingle.setPositiveButton(context.getString(R.string.confirm_details), (dialog, which) -> onConfirmSubmit(dialog, which));
                builderSingle.setCancelable(false);
                builderSingle.show();
            } else {
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        }
    }

    public final void enableSaveButton(DialogInterface dialog, int which) {
        saveButton.setEnabled(true);
    }

    /**
     * List dialogs in this class are non-cancelable, so the user must pick an entry; there is no
     * way to dismiss without setting the field. create() here builds a dialog that is not used,
     * and show() builds and shows another.
     */
    public final void showMangalikDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edt_mangalik)
                .setItems(
                        R.array.select_yes_no_dont_know,
                        (dialog, which) -> setMangalikValue(dialog, which)
                );
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /**
     * which is the tapped row index, always valid for this array because the dialog lists the same
     * array resource.
     */
    public final void setMangalikValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_yes_no_dont_know);
        isMangal.setText(valuesList[which]);
    }

    public final void showFamilyStatusDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_family_status)
                .setItems(R.array.family_status, (dialog, which) -> setFamilyStatusValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    public final void setFamilyStatusValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.family_status);
        familyStatus.setText(valuesList[which]);
    }


    public final void showIsMarriedDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_ismarried)
                .setItems(
                        R.array.select_yes_no_is_married,
                        (dialog, which) -> setIsMarriedValue(dialog, which)
                );
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /**
     * The married description follows the choice: any entry other than "Single" makes it editable
     * and empties it, so validateForm requires the user to type a description; "Single" locks it
     * with "Not Applicable", which passes the name check.
     */
    public final void setIsMarriedValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_yes_no_is_married);
        isMarried.setText(valuesList[which]);
        String isMarriedValue = valuesList[which];
        // The comparison ignores case, so any entry spelled "single" in another case also locks
        // the description.
        if (!isMarriedValue.equalsIgnoreCase("Single")) {
            isMarriedDescription.setFocusableInTouchMode(true);
            isMarriedDescription.setFocusable(true);
            isMarriedDescription.setText("");
        } else {
            isMarriedDescription.setFocusable(false);
            isMarriedDescription.setFocusableInTouchMode(false);
            isMarriedDescription.setText("Not Applicable");
        }
    }

    public final void showMatchPatrikaDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edt_matchpatrika)
                .setItems(
                        R.array.select_yes_no_dont_know,
                        (dialog, which) -> setMatchPatrikaValue(dialog, which)
                );
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    public final void setMatchPatrikaValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_yes_no_dont_know);
        matchPatrika.setText(valuesList[which]);
    }

    public final void onProfileImageClick(View view) {
        pickImage();
    }

    public final void showIsDisabilityDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_isdisability)
                .setItems(R.array.select_yes_no, (dialog, which) -> setIsDisabilityValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /**
     * Works like setIsMarriedValue but the other way round: only "Yes" opens and empties the
     * description, while every other choice locks it with "Not Applicable".
     */
    public final void setIsDisabilityValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_yes_no);
        isDisability.setText(valuesList[which]);
        String isDisabilityValue = valuesList[which];
        if (isDisabilityValue.equalsIgnoreCase("Yes")) {
            isDisabilityDescription.setFocusableInTouchMode(true);
            isDisabilityDescription.setFocusable(true);
            isDisabilityDescription.setText("");
        } else {
            isDisabilityDescription.setFocusable(false);
            isDisabilityDescription.setFocusableInTouchMode(false);
            isDisabilityDescription.setText("Not Applicable");
        }
    }

    public final void showMarriedSisterDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_married_sister)
                .setItems(
                        R.array.select_siblings,
                        (dialog, which) -> setMarriedSisterValue(dialog, which)
                );
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    public final void setMarriedSisterValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_siblings);
        marriedSister.setText(valuesList[which]);
    }

    public final void showUnmarriedSisterDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_unmarried_sister)
                .setItems(
                        R.array.select_siblings,
                        (dialog, which) -> setUnmarriedSisterValue(dialog, which)
                );
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    public final void setUnmarriedSisterValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_siblings);
        unmarriedSister.setText(valuesList[which]);
    }

    /**
     * Tapping the age field shows this toast; the age itself is only ever written by
     * updateAgeFromBirthDate.
     */
    public final void showBirthDateHint(View view) {
        Toast.makeText(context, "Select Birth Date First", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both parents' last names are copied from the candidate's on each focus change, which
     * overwrites earlier edits to them.
     */
    public final void onLastNameFocusChange(View view, boolean b) {
        fatherLastName.setText(lastName.getText().toString());
        motherLastName.setText(lastName.getText().toString());
    }

    public final void initViews() {
        preferences = new PreferenceStore();
        logTag = "RegisterNewProfileActivity";
        context = RegisterNewProfileActivity.this;
        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview in
        // non-debuggable builds; debuggable builds leave it off so the screen can be captured.
        if (!CommonUtils.isDebuggable(RegisterNewProfileActivity.this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
        profileImage = findViewById(R.id.networkimageview_editporfile_cropimage);
        progressBar = findViewById(R.id.progressbar_editprofile_imageuploader);
        height = findViewById(R.id.edittext_editprofile_height);
        complexion = findViewById(R.id.edittext_editprofile_complextion);
        eduCategory = findViewById(R.id.edittext_editprofile_edu_cat);
        occupationType = findViewById(R.id.edittext_editprofile_occupation_type);
        annualIncome =
                findViewById(R.id.edittext_editprofile_occupation_place_annual_income);
        bloodGroup = findViewById(R.id.edittext_editprofile_bloodgroup);
        marriedBrother = findViewById(R.id.edittext_editprofile_married_brother);
        unmarriedBrother = findViewById(R.id.edittext_editprofile_unmarried_brother);
        marriedSister = findViewById(R.id.edittext_editprofile_married_sister);
        unmarriedSister = findViewById(R.id.edittext_editprofile_unmarried_sister);
        // The loader and storage root are fetched here once so that onCreate and the upload
        // methods can reuse them.
        imageLoader = AppController.getInstance().getImageLoader();

        storage = FirebaseStorage.getInstance();
        storageRoot = storage.m();

        firstName = findViewById(R.id.edittext_editprofile_firstname);
        middleName = findViewById(R.id.edittext_editprofile_middlename);
        lastName = findViewById(R.id.edittext_editprofile_lastname);
        fatherLastName = findViewById(R.id.edittext_editprofile_father_lastname);
        motherLastName = findViewById(R.id.edittext_editprofile_mother_lastname);
        familyStatus = findViewById(R.id.edittext_editprofile_family_status);
        birthPlace = findViewById(R.id.edittext_editprofile_birthplace);
        weight = findViewById(R.id.edittext_editprofile_weight);
        birthDate = findViewById(R.id.edittext_editprofile_datepicker);
        birthTime = findViewById(R.id.edittext_editprofile_timepicker);
        age = findViewById(R.id.edittext_editprofile_age);
        educationDescription = findViewById(R.id.edittext_editprofile_education_description);
        occupationEmployer = findViewById(R.id.edittext_editprofile_occupation_place_name);
        partnerPreference = findViewById(R.id.edittext_editprofile_partner_prefrence);
        workDescription = findViewById(R.id.edittext_editprofile_occupation_place_work_description);
        workCity = findViewById(R.id.edittext_editprofile_work_city);
        candidateMobile = findViewById(R.id.edittext_editprofile_candidate_mobile_num);
        aadharNumber = findViewById(R.id.edittext_editprofile_candidate_aadhar_number);
        candidateEmail = findViewById(R.id.edittext_editprofile_candidate_email_id);
        fatherName = findViewById(R.id.edittext_editprofile_father_name);
        fatherOccupation = findViewById(R.id.edittext_editprofile_father_occupation);
        fatherOccupationDescription =
                findViewById(R.id.edittext_editprofile_father_occupation_description);
        fatherMobile = findViewById(R.id.edittext_editprofile_father_mobile_num);
        motherName = findViewById(R.id.edittext_editprofile_mother_name);
        motherOccupation = findViewById(R.id.edittext_editprofile_mother_occupation);
        // The sakha field is bound to the mama gotra view, and its layout hint is set to "Mama
        // Gotra(*)" below; validateForm copies sakhaValue into sakhaMamajiValue, which is the
        // value sent as sakha.
        sakha = findViewById(R.id.edittext_editprofile_sakha_mamaji);
        gender = findViewById(R.id.edittext_editprofile_gender);
        profileRegisteredFor =
                findViewById(R.id.edittext_editprofile_profile_registred_for);
        isMangal = findViewById(R.id.edittext_editprofile_ismangal);

        matchPatrika =
                findViewById(R.id.edittext_editprofile_matchpatrika);
        isMarried =
                findViewById(R.id.edittext_editprofile_ismarried);
        // familyStatus was already bound a few lines above to the same id; assigning it again
        // makes no difference.
        familyStatus =
                findViewById(R.id.edittext_editprofile_family_status);
        isMarriedDescription =
                findViewById(R.id.edittext_editprofile_ismarried_description);
        isDisability =
                findViewById(R.id.edittext_editprofile_isdisability);
        isDisabilityDescription =
                findViewById(R.id.edittext_editprofile_isdisability_description);

        saveButton = findViewById(R.id.fab_editprofile_savetoserver);

        addressLine1 = findViewById(R.id.edittext_editprofile_addressline1);
        addressLine2 = findViewById(R.id.edittext_editprofile_addressline2);
        addressLine3 = findViewById(R.id.edittext_editprofile_nearestlandmark_addressline3);
        addressLine4 = findViewById(R.id.edittext_editprofile_city_addressline4);
        state = findViewById(R.id.edittext_editprofile_state_addressline5);
        pincode = findViewById(R.id.edittext_editprofile_pincode_addressline6);
        alternateNumber = findViewById(R.id.edittext_editprofile_alternate_number);
        nativeCity = findViewById(R.id.edittext_editprofile_native_city);
        aboutMe = findViewById(R.id.edittext_editprofile_about_me);
        sampradayLayout = findViewById(R.id.textinputlayout_editprofile_extra1);
        sampradayHeader = findViewById(R.id.edittext_editprofile_extra_field_1);
        sampradayDescriptionLayout = findViewById(R.id.textinputlayout_editprofile_extra2);
        sampraday = findViewById(R.id.edittext_editprofile_extra_2);
        sakhaDadisaLayout = findViewById(R.id.textinputlayout_editprofile_sakha_dadisa);
        sakhaMamajiLayout = findViewById(R.id.textinputlayout_editprofile_sakha_mamaji);
        sakhaNanisaLayout = findViewById(R.id.textinputlayout_editprofile_sakha_nanisa);
        sakhaDadisa = findViewById(R.id.edittext_editprofile_sakha_dadisa);
        sakhaNanisa = findViewById(R.id.edittext_editprofile_sakha_nanisa);
        relative1 = findViewById(R.id.edittext_editprofile_rel_1);
        relative2 = findViewById(R.id.edittext_editprofile_rel_2);
        relative3 = findViewById(R.id.edittext_editprofile_rel_3);
        sakhaMamajiLayout.setHint("Mama Gotra(*)");
        // The dadisa, nanisa and sampraday rows are hidden, so their fields stay at draft or empty
        // text; the hidden header and description still pass through the draft and the payload.
        sakhaDadisaLayout.setVisibility(View.GONE);
        sakhaNanisaLayout.setVisibility(View.GONE);
        sampradayHeader.setVisibility(View.GONE);
        sampradayDescriptionLayout.setVisibility(View.GONE);
        marketingMedium = findViewById(R.id.edittext_editprofile_marketing_medium);
    }

    /**
     * The slot number passed on picks which PREF_RELATIVE_n key and which relative field the
     * dialog reads and writes.
     */
    public final void showRelative2Dialog(View view) {
        showRelativeDialog(2);
    }

    public final void showRelative1Dialog(View view) {
        showRelativeDialog(1);
    }

    public final void showRelative3Dialog(View view) {
        showRelativeDialog(3);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_pager_save_edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Switching on resource ids in an activity works because the app module's R ids are
        // constants.
        switch (id) {
            case R.id.menu_editprofile_pickimage:
                pickImage();
                return true;
            // The draft is deleted only after a Yes in this dialog; No closes it without a
            // listener.
            case R.id.menu_editprofile_deletedraft:
                new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage("Are you sure you want to delete this draft ?")
                        .setPositiveButton("Yes", ((dialog, which) -> clearDraft(dialog, which)))
                        .setNegativeButton("No", null)
                        .show();
                return true;
            // The toolbar up arrow goes through onBackPressed, so it also leads to
            // ChooserActivity.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires a connection because uploadImageFromPrefs may act on the stored image; offline
     * nothing is cleared.
     */
    public final void clearDraft(DialogInterface dialog, int which) {
        if (CommonUtils.isOnlineCheck(context, false)) {
            uploadImageFromPrefs();
            // Must run before finish: it sets draftCleared, so this instance's onDestroy skips
            // writing the old widget text back over the cleared keys.
            clearPreferences();
            // The fresh instance finds PREF_BACKEND_ID reset to "NewUser", so it generates a new
            // backend id and starts with empty fields.
            startActivity(new Intent(RegisterNewProfileActivity.this, RegisterNewProfileActivity.class));
            finish();
        } else {
            CommonUtils.showAlert(context, getString(R.string.internet_not_available));
        }
    }

    /**
     * Resets the stored image URL to "NoData" first, so validateForm will demand a new photo; the
     * storage call below runs only after a registration id has been issued.
     */
    public final void uploadImageFromPrefs() {
        preferences.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL", "NoData");
        if (!registrationId.contentEquals("NoData")) {
            // Show Loading progress
            progressBar.setVisibility(View.VISIBLE);
            // Delete the image stored under the current registration id
            String existingImagePath = registrationId + ".JPG";
            imageReference = storageRoot.child(existingImagePath);
            // The reference is named after registrationId, not backendId, so it addresses a
            // different file than the one uploadImage writes unless the two ids happen to be
            // equal.
            imageReference.e();
        }
    }

    /**
     * Sets draftCleared first so that the onDestroy that follows does not undo this work. It
     * resets every draft key that onDestroy writes plus the relative slots, and puts back the
     * "NoData" and "NewUser" markers; the image URL and waiting message keys are left as they are.
     */
    public final void clearPreferences() {
        draftCleared = true;
        registrationId = "NoData";
        preferences.putString(context, "PREF_REGISTRATION_ID", registrationId);
        // Writing "NewUser" makes the next onCreate generate a new backend id rather than reuse
        // the old image name.
        preferences.putString(context, "PREF_BACKEND_ID", "NewUser");
        preferences.putString(context, "PREF_EDIT_FIRST_NAME", "");
        preferences.putString(context, "PREF_EDIT_MIDDLE_NAME", "");
        preferences.putString(context, "PREF_EDIT_LAST_NAME", "");
        preferences.putString(context, "PREF_EDIT_BIRTH_DATE", "");
        preferences.putString(context, "PREF_EDIT_BIRTH_TIME", "");
        preferences.putString(context, "PREF_EDIT_AGE", "");
        preferences.putString(context, "PREF_EDIT_BIRTH_PLACE", "");
        preferences.putString(context, "PREF_EDIT_WEIGHT", "");
        preferences.putString(context, "PREF_EDIT_EDUCATION_DESCRIPTION", "");
        preferences.putString(context, "PREF_EDIT_OCCUPATION_EMPLOYER_NAME", "");
        preferences.putString(context, "PREF_EDIT_OCCUPATION_CONTACT_DETAILS", "");
        preferences.putString(context, "PREF_EDIT_OCCUPATION_WORK_DESCRIPTION", "");
        preferences.putString(context, "PREF_EDIT_WORKING_CITY", "");
        preferences.putString(context, "PREF_EDIT_CANDIDATE_MOBILE_NUM", "");
        preferences.putString(context, "PREF_EDIT_CANDIDATE_EMAIL_ID", "");
        preferences.putString(context, "PREF_EDIT_CANDIDATE_AADHAR_NUMBER", "");
        preferences.putString(context, "PREF_EDIT_FATHER_NAME", "");
        preferences.putString(context, "PREF_EDIT_FATHER_OCCUPATION", "");
        preferences.putString(context, "PREF_EDIT_FATHER_MOBILE_NUM", "");
        preferences.putString(context, "PREF_EDIT_FATHER_EMAIL_ID", "");
        preferences.putString(context, "PREF_EDIT_MOTHER_NAME", "");
        preferences.putString(context, "PREF_EDIT_MOTHER_OCCUPATION", "");
        preferences.putString(context, "PREF_EDIT_SAKHA", "");
        preferences.putString(context, "PREF_ADDRESSLINE_1", "");
        preferences.putString(context, "PREF_ADDRESSLINE_2", "");
        preferences.putString(context, "PREF_ADDRESSLINE_3", "");
        preferences.putString(context, "PREF_ADDRESSLINE_4", "");
        preferences.putString(context, "PREF_ADDRESSLINE_5", "");
        preferences.putString(context, "PREF_ADDRESSLINE_6", "");
        preferences.putString(context, "PREF_EDIT_CONTACT_NUMBER", "");
        preferences.putString(context, "PREF_EDIT_CANDIDATE_SAMPRADAY", "");
        preferences.putString(context, "PREF_EDIT_CANDIDATE_HOBBIES", "");
        preferences.putString(context, "PREF_EDIT_RADIO_SELECT_GENDER", "");
        preferences.putString(context, "PREF_EDIT_RADIO_IS_MANGAL", "");
        preferences.putString(context, "PREF_EDIT_RADIO_MATCH_PATRIKA", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_SELECT_HEIGHT", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_COMPLEXTION", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_BLOOD_GROUP", "");
        preferences.putString(context, "PREF_EDIT_RADIO_IS_MARRIED_PREVIOUSLY", "");
        preferences.putString(context, "PREF_EDIT_RADIO_IS_DISABILITY", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_EDU_CAT", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_OCCU_TYPE", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_ANNUAL_INCOME", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_MARRIED_BROTHER", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_UNMARRIED_BROTHER", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_MARRIED_SISTER", "");
        preferences.putString(context, "PREF_EDIT_SPINNER_UNMARRIED_SISTER", "");
        preferences.putString(context, "PREF_EDIT_PROFILE_REGISTERED_FOR", "");
        preferences.putString(context, "PREF_EDIT_FATHER_OCCUPATION_DESCRIPTION", "");
        preferences.putString(context, "PREF_EDIT_CANDIDATE_SAMPRADAY_HEADER", "");
        preferences.putString(context, "PREF_EDIT_FAMILY_STATUS", "");
        preferences.putString(context, "PREF_MARKETING_MEDIUM", "");
        preferences.putString(context, "PREF_RELATIVE_1", "");
        preferences.putString(context, "PREF_RELATIVE_2", "");
        preferences.putString(context, "PREF_RELATIVE_3", "");

    }

    /**
     * Every read defaults to an empty string, so a first launch shows blank fields; the order of
     * steps does not matter except that the married and disability blocks read values set just
     * before them.
     */
    public final void loadSavedDataIntoFields() {
        firstName.setText(preferences.getString2(context, "PREF_EDIT_FIRST_NAME", ""));
        middleName.setText(preferences.getString2(context, "PREF_EDIT_MIDDLE_NAME", ""));
        lastName.setText(preferences.getString2(context, "PREF_EDIT_LAST_NAME", ""));
        // Both parents' last names come from the candidate's last name key, so whatever was typed
        // into the parent fields is not restored on its own.
        fatherLastName.setText(preferences.getString2(context, "PREF_EDIT_LAST_NAME", ""));
        motherLastName.setText(preferences.getString2(context, "PREF_EDIT_LAST_NAME", ""));
        birthDate.setText(preferences.getString2(context, "PREF_EDIT_BIRTH_DATE", ""));
        birthTime.setText(preferences.getString2(context, "PREF_EDIT_BIRTH_TIME", ""));
        age.setText(preferences.getString2(context, "PREF_EDIT_AGE", ""));
        birthPlace.setText(preferences.getString2(context, "PREF_EDIT_BIRTH_PLACE", ""));
        weight.setText(preferences.getString2(context, "PREF_EDIT_WEIGHT", ""));
        educationDescription.setText(preferences.getString2(context, "PREF_EDIT_EDUCATION_DESCRIPTION", ""));
        occupationEmployer.setText(preferences.getString2(context, "PREF_EDIT_OCCUPATION_EMPLOYER_NAME", ""));
        partnerPreference.setText(preferences.getString2(context, "PREF_EDIT_OCCUPATION_CONTACT_DETAILS", ""));
        workDescription.setText(preferences.getString2(context, "PREF_EDIT_OCCUPATION_WORK_DESCRIPTION", ""));
        workCity.setText(preferences.getString2(context, "PREF_EDIT_WORKING_CITY", ""));
        candidateMobile.setText(preferences.getString2(context, "PREF_EDIT_CANDIDATE_MOBILE_NUM", ""));
        aadharNumber.setText(preferences.getString2(context, "PREF_EDIT_CANDIDATE_AADHAR_NUMBER", ""));
        candidateEmail.setText(preferences.getString2(context, "PREF_EDIT_CANDIDATE_EMAIL_ID", ""));
        profileRegisteredFor.setText(preferences.getString2(context, "PREF_EDIT_PROFILE_REGISTERED_FOR", ""));
        fatherName.setText(preferences.getString2(context, "PREF_EDIT_FATHER_NAME", ""));
        fatherOccupation.setText(preferences.getString2(context, "PREF_EDIT_FATHER_OCCUPATION", ""));
        fatherOccupationDescription.setText(preferences.getString2(context, "PREF_EDIT_FATHER_OCCUPATION_DESCRIPTION", ""));
        fatherMobile.setText(preferences.getString2(context, "PREF_EDIT_FATHER_MOBILE_NUM", ""));
        motherName.setText(preferences.getString2(context, "PREF_EDIT_MOTHER_NAME", ""));
        motherOccupation.setText(preferences.getString2(context, "PREF_EDIT_MOTHER_OCCUPATION", ""));
        sakha.setText(preferences.getString2(context, "PREF_EDIT_SAKHA", ""));
        addressLine1.setText(preferences.getString2(context, "PREF_ADDRESSLINE_1", ""));
        addressLine2.setText(preferences.getString2(context, "PREF_ADDRESSLINE_2", ""));
        addressLine3.setText(preferences.getString2(context, "PREF_ADDRESSLINE_3", ""));
        addressLine4.setText(preferences.getString2(context, "PREF_ADDRESSLINE_4", ""));
        state.setText(preferences.getString2(context, "PREF_ADDRESSLINE_5", ""));
        pincode.setText(preferences.getString2(context, "PREF_ADDRESSLINE_6", ""));
        alternateNumber.setText(preferences.getString2(context, "PREF_EDIT_CONTACT_NUMBER", ""));
        sampraday.setText(preferences.getString2(context, "PREF_EDIT_CANDIDATE_SAMPRADAY", ""));
        sampradayHeader.setText(preferences.getString2(context, "PREF_EDIT_CANDIDATE_SAMPRADAY_HEADER", ""));
        aboutMe.setText(preferences.getString2(context, "PREF_EDIT_CANDIDATE_HOBBIES", ""));
        String genderValue = preferences.getString2(context, "PREF_EDIT_RADIO_SELECT_GENDER", "");
        gender.setText(genderValue);
        String isMangalValue = preferences.getString2(context, "PREF_EDIT_RADIO_IS_MANGAL", "");
        isMangal.setText(isMangalValue);
        String matchPatrikaValue = preferences.getString2(context, "PREF_EDIT_RADIO_MATCH_PATRIKA", "");
        matchPatrika.setText(matchPatrikaValue);
        String heightValue = preferences.getString2(context, "PREF_EDIT_SPINNER_SELECT_HEIGHT", "");
        height.setText(heightValue);
        String complextionValue = preferences.getString2(context, "PREF_EDIT_SPINNER_COMPLEXTION", "");
        complexion.setText(complextionValue);
        String bloodGroupValue = preferences.getString2(context, "PREF_EDIT_SPINNER_BLOOD_GROUP", "");
        bloodGroup.setText(bloodGroupValue);
        String isMarriedPreviouslyValue = preferences.getString2(context, "PREF_EDIT_RADIO_IS_MARRIED_PREVIOUSLY", "");
        isMarried.setText(isMarriedPreviouslyValue);
        // An empty or "Single" value locks the description with "Not Applicable"; any other value
        // opens it but clears its text, since no description key is saved, so the user has to type
        // it again.
        if (!isMarriedPreviouslyValue.isEmpty() && !isMarriedPreviouslyValue.equalsIgnoreCase("Single")) {
            isMarriedDescription.setFocusableInTouchMode(true);
            isMarriedDescription.setFocusable(true);
            isMarriedDescription.setText("");
        } else {
            isMarriedDescription.setFocusable(false);
            isMarriedDescription.setFocusableInTouchMode(false);
            isMarriedDescription.setText("Not Applicable");
        }
        // Unlike the married case, an empty value falls into the locked branch too, because only
        // "Yes" opens the description field.
        String isDisabilityDescriptionValue = preferences.getString2(context, "PREF_EDIT_RADIO_IS_DISABILITY", "");
        isDisability.setText(isDisabilityDescriptionValue);
        if (isDisability.getText().toString().equalsIgnoreCase("Yes")) {
            isDisabilityDescription.setFocusableInTouchMode(true);
            isDisabilityDescription.setFocusable(true);
            isDisabilityDescription.setText("");
        } else {
            isDisabilityDescription.setFocusable(false);
            isDisabilityDescription.setFocusableInTouchMode(false);
            isDisabilityDescription.setText("Not Applicable");
        }
        String eduCatValue = preferences.getString2(context, "PREF_EDIT_SPINNER_EDU_CAT", "");
        eduCategory.setText(eduCatValue);
        String occupTypeValue = preferences.getString2(context, "PREF_EDIT_SPINNER_OCCU_TYPE", "");
        occupationType.setText(occupTypeValue);
        String annualIncomeValue = preferences.getString2(context, "PREF_EDIT_SPINNER_ANNUAL_INCOME", "");
        annualIncome.setText(annualIncomeValue);
        String marriedBrotherValue = preferences.getString2(context, "PREF_EDIT_SPINNER_MARRIED_BROTHER", "");
        marriedBrother.setText(marriedBrotherValue);
        String unmarriedBrotherValue = preferences.getString2(context, "PREF_EDIT_SPINNER_UNMARRIED_BROTHER", "");
        unmarriedBrother.setText(unmarriedBrotherValue);
        String marriedSisterValue = preferences.getString2(context, "PREF_EDIT_SPINNER_MARRIED_SISTER", "");
        marriedSister.setText(marriedSisterValue);
        String unmarriedSisterValue = preferences.getString2(context, "PREF_EDIT_SPINNER_UNMARRIED_SISTER", "");
        unmarriedSister.setText(unmarriedSisterValue);
        String prefRelative1 = preferences.getString2(context, "PREF_RELATIVE_1", "");
        String prefRelative2 = preferences.getString2(context, "PREF_RELATIVE_2", "");
        String prefRelative3 = preferences.getString2(context, "PREF_RELATIVE_3", "");
        String familyStatusPref = preferences.getString2(context, "PREF_EDIT_FAMILY_STATUS", "");
        String marketingMediumPref = preferences.getString2(context, "PREF_MARKETING_MEDIUM", "");
        familyStatus.setText(familyStatusPref);
        marketingMedium.setText(marketingMediumPref);
        // Each relative string has "//|" replaced by "//," before display; saveRelativeDetails
        // stores plain comma-joined text, so this only changes values that contain that exact
        // sequence.
        String prefRel1Value = prefRelative1.replace("//|", "//,");
        String prefRel2Value = prefRelative2.replace("//|", "//,");
        String prefRel3Value = prefRelative3.replace("//|", "//,");
        relative1.setText(prefRel1Value);
        relative2.setText(prefRel2Value);
        relative3.setText(prefRel3Value);

    }

    @Override
    public void onDestroy() {
        // The draft is written after the framework teardown. Relative slots are not written here
        // because saveRelativeDetails stores them the moment they are updated.
        super.onDestroy();
        // A cleared draft stays cleared.
        if (draftCleared) {
            // Returning here keeps the empty draft written by clearPreferences from being
            // overwritten with the text still in the widgets.
            return;
        }
        // save data to shared preferences
        preferences.putString(context, "PREF_REGISTRATION_ID", registrationId);
        // Each key gets the widget text as shown, with no validation, so a half-filled form is
        // restored as it was left; the keys must match the ones read in loadSavedDataIntoFields.
        preferences.putString(context, "PREF_EDIT_FIRST_NAME", firstName.getText().toString());
        preferences.putString(context, "PREF_EDIT_MIDDLE_NAME", middleName.getText().toString());
        preferences.putString(context, "PREF_EDIT_LAST_NAME", lastName.getText().toString());
        preferences.putString(context, "PREF_EDIT_BIRTH_DATE", birthDate.getText().toString());
        preferences.putString(context, "PREF_EDIT_BIRTH_TIME", birthTime.getText().toString());
        preferences.putString(context, "PREF_EDIT_AGE", age.getText().toString());
        preferences.putString(context, "PREF_EDIT_BIRTH_PLACE", birthPlace.getText().toString());
        preferences.putString(context, "PREF_EDIT_WEIGHT", weight.getText().toString());
        preferences.putString(context, "PREF_EDIT_EDUCATION_DESCRIPTION", educationDescription.getText().toString());
        preferences.putString(context, "PREF_EDIT_OCCUPATION_EMPLOYER_NAME", occupationEmployer.getText().toString());
        preferences.putString(context, "PREF_EDIT_OCCUPATION_CONTACT_DETAILS", partnerPreference.getText().toString());
        preferences.putString(context, "PREF_EDIT_OCCUPATION_WORK_DESCRIPTION", workDescription.getText().toString());
        preferences.putString(context, "PREF_EDIT_WORKING_CITY", workCity.getText().toString());
        preferences.putString(context, "PREF_EDIT_CANDIDATE_MOBILE_NUM", candidateMobile.getText().toString());
        preferences.putString(context, "PREF_EDIT_CANDIDATE_AADHAR_NUMBER", aadharNumber.getText().toString());
        preferences.putString(context, "PREF_EDIT_CANDIDATE_EMAIL_ID", candidateEmail.getText().toString());
        preferences.putString(context, "PREF_EDIT_PROFILE_REGISTERED_FOR", profileRegisteredFor.getText().toString());
        preferences.putString(context, "PREF_EDIT_FATHER_NAME", fatherName.getText().toString());
        preferences.putString(context, "PREF_EDIT_FATHER_OCCUPATION", fatherOccupation.getText().toString());
        preferences.putString(context, "PREF_EDIT_FATHER_OCCUPATION_DESCRIPTION", fatherOccupationDescription.getText().toString());
        preferences.putString(context, "PREF_EDIT_FATHER_MOBILE_NUM", fatherMobile.getText().toString());
        preferences.putString(context, "PREF_EDIT_MOTHER_NAME", motherName.getText().toString());
        preferences.putString(context, "PREF_EDIT_MOTHER_OCCUPATION", motherOccupation.getText().toString());
        preferences.putString(context, "PREF_EDIT_SAKHA", sakha.getText().toString());
        preferences.putString(context, "PREF_ADDRESSLINE_1", addressLine1.getText().toString());
        preferences.putString(context, "PREF_ADDRESSLINE_2", addressLine2.getText().toString());
        preferences.putString(context, "PREF_ADDRESSLINE_3", addressLine3.getText().toString());
        preferences.putString(context, "PREF_ADDRESSLINE_4", addressLine4.getText().toString());
        preferences.putString(context, "PREF_ADDRESSLINE_5", state.getText().toString());
        preferences.putString(context, "PREF_ADDRESSLINE_6", pincode.getText().toString());
        preferences.putString(context, "PREF_EDIT_CONTACT_NUMBER", alternateNumber.getText().toString());
        preferences.putString(context, "PREF_EDIT_CANDIDATE_SAMPRADAY", sampraday.getText().toString());
        preferences.putString(context, "PREF_EDIT_CANDIDATE_SAMPRADAY_HEADER", sampradayHeader.getText().toString());
        preferences.putString(context, "PREF_EDIT_CANDIDATE_HOBBIES", aboutMe.getText().toString());
        preferences.putString(context, "PREF_EDIT_RADIO_SELECT_GENDER", gender.getText().toString());
        preferences.putString(context, "PREF_EDIT_RADIO_IS_MANGAL", isMangal.getText().toString());
        preferences.putString(context, "PREF_EDIT_RADIO_MATCH_PATRIKA", matchPatrika.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_SELECT_HEIGHT", height.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_COMPLEXTION", complexion.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_BLOOD_GROUP", bloodGroup.getText().toString());
        preferences.putString(context, "PREF_EDIT_RADIO_IS_MARRIED_PREVIOUSLY", isMarried.getText().toString());
        preferences.putString(context, "PREF_EDIT_RADIO_IS_DISABILITY", isDisability.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_EDU_CAT", eduCategory.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_OCCU_TYPE", occupationType.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_ANNUAL_INCOME", annualIncome.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_MARRIED_BROTHER", marriedBrother.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_UNMARRIED_BROTHER", unmarriedBrother.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_MARRIED_SISTER", marriedSister.getText().toString());
        preferences.putString(context, "PREF_EDIT_SPINNER_UNMARRIED_SISTER", unmarriedSister.getText().toString());
        preferences.putString(context, "PREF_EDIT_FAMILY_STATUS", familyStatus.getText().toString());
        preferences.putString(context, "PREF_MARKETING_MEDIUM", marketingMedium.getText().toString());

    }

    /**
     * Success handler for the lookup in onCreate; storing the URL makes validateForm accept the
     * form without a new photo.
     */
    public final void onExistingImageLoaded(Uri downloadUrl) {
        preferences.putString(context, "PREF_IMAGE_SERVER_UPLOAD_URL", downloadUrl.toString());
        setProfileImageUrl(downloadUrl.toString());
        progressBar.setVisibility(View.GONE);
    }

    /**
     * On failure no URL is stored, so the user must pick a photo before saving passes.
     */
    public final void onImageLoadError(Exception e) {
        // Hide Loading progress
        progressBar.setVisibility(View.GONE);
    }

    /*
     *  Show Gender dialog */
    public final void showGenderDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edt_gender)
                .setItems(R.array.select_gender, (dialog, which) -> setGenderValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Show Marketing Medium Dialog */
    public final void showMarketingMediumDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edt_marketing_medium)
                .setItems(R.array.marketing_medium, (dialog, which) -> setMarketingMediumValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Set Gender Value */
    public final void setGenderValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_gender);
        gender.setText(valuesList[which]);
    }

    /**
     * Index into select_mother_occupation, the same array that showMotherOccupationDialog lists.
     */
    public final void setMotherOccupationValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_mother_occupation);
        motherOccupation.setText(valuesList[which]);
    }

    public final void showMotherOccupationDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_mother_occupation)
                .setItems(R.array.select_mother_occupation, (dialog, which) -> setMotherOccupationValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    public final void showFatherOccupationDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_father_occupation)
                .setItems(R.array.select_father_occupation,
                        (dialog, which) -> setFatherOccupationValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /**
     * Only the "Not Applicable" choice touches the description, setting it to the same text; any
     * other choice leaves the description as it was, including an earlier "Not Applicable".
     */
    public final void setFatherOccupationValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_father_occupation);
        fatherOccupation.setText(valuesList[which]);
        String occupationValue = valuesList[which];
        if (occupationValue.equalsIgnoreCase("Not Applicable")) {
            fatherOccupationDescription.setText("Not Applicable");
        }
    }

    public final void showStateDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.state)
                .setItems(R.array.select_state, (dialog, which) -> setStateValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    public final void setStateValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_state);
        state.setText(valuesList[which]);
    }

    /**
     * Builds a six-field dialog for one relative slot (1 to 3), fills it from that slot's stored
     * string, and on "Update" hands the field widgets to saveRelativeDetails. Any other dialogId
     * leaves strValue empty, so the fields start blank and saving changes nothing.
     */
    public void showRelativeDialog(final int dialogId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();

        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        final View dialogView =
                inflater.inflate(R.layout.add_relative_register_profile_activity, null);
        builder.setView(dialogView);

        final EditText contactName =
                dialogView.findViewById(R.id.edittext_editprofile_rel_name);
        final EditText contactRel =
                dialogView.findViewById(R.id.edittext_editprofile_rel_relation);
        final EditText contactCity =
                dialogView.findViewById(R.id.edittext_editprofile_rel_city);
        final EditText contactPhone =
                dialogView.findViewById(R.id.edittext_editprofile_rel_phone);
        final EditText contactOccupation =
                dialogView.findViewById(R.id.edittext_editprofile_rel_occupation);
        // The occupation field works like the form's pickers, with a nested non-cancelable list
        // built from the father occupation array that writes the chosen entry into the dialog's
        // field.
        contactOccupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder occupationDialogBox =
                        new AlertDialog.Builder(context);
                occupationDialogBox.setTitle(R.string.prompt_edtprofile_title_relative_relation)
                        .setItems(R.array.select_father_occupation,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String[] valuesList = getResources()
                                                .getStringArray(R.array.select_father_occupation);
                                        contactOccupation.setText(valuesList[which]);
                                    }
                                });
                occupationDialogBox.create();
                occupationDialogBox.setCancelable(false);
                occupationDialogBox.show();
            }
        });
        final EditText contactFirm = dialogView.findViewById(R.id.edittext_editprofile_rel_firm_name);

        // The default ",,,,," splits into six empty parts, so an unsaved slot still takes the
        // six-field branch and shows blank fields.
        String strValue = "";
        switch (dialogId) {
            case 1:
                strValue = preferences.getString2(context, "PREF_RELATIVE_1", ",,,,,");
                break;
            case 2:
                strValue = preferences.getString2(context, "PREF_RELATIVE_2", ",,,,,");
                break;
            case 3:
                strValue = preferences.getString2(context, "PREF_RELATIVE_3", ",,,,,");
                break;
        }
        // A limit of -1 keeps trailing empty strings, so "A,B,,,," gives six parts, not two;
        // without it a stored value with empty tail fields would fail the length check.
        String[] allValues = strValue.split("\\,", -1);
        int dataLength = allValues.length;
        // Only a value with exactly six parts is spread into the fields; any other count leaves
        // all six blank.
        if (allValues.length == 6) {
            // name, relation, city, phone, occupation, firm
            contactName.setText(allValues[0]);
            contactRel.setText(allValues[1]);
            contactCity.setText(allValues[2]);
            contactPhone.setText(allValues[3]);
            contactOccupation.setText(allValues[4]);
            contactFirm.setText(allValues[5]);
        }


        builder.setTitle("Relatives Information");
        builder.setMessage("Enter Relatives details below");

        // The listener captures the six field widgets and the slot number; the values are read
        // when the button is pressed, not when the dialog is built.
        builder.setPositiveButton("Update", (dialog, which) -> saveRelativeDetails(contactName, contactRel, contactCity, contactPhone, contactOccupation, contactFirm, dialogId, dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            /** Do nothing */
        });
        final Dialog relativeDialog = builder.create();
        relativeDialog.show();
    }

    /**
     * Joins the six fields into one comma-separated string after removing commas from each, so the
     * result always splits back into exactly six parts in showRelativeDialog; for example, a name
     * of "A,B" is stored as "AB".
     */
    public final void saveRelativeDetails(EditText contactName, EditText contactRel, EditText contactCity, EditText contactPhone, EditText contactOccupation, EditText contactFirm, int dialogId, DialogInterface dialog, int which) {
        String userContact =
                contactName.getText().toString().replace(",", "") + "," +
                        contactRel.getText().toString().replace(",", "") + "," +
                        contactCity.getText().toString().replace(",", "") + "," +
                        contactPhone.getText().toString().replace(",", "") + "," +
                        contactOccupation.getText().toString().replace(",", "") + "," +
                        contactFirm.getText().toString().replace(",", "");
        // Both the visible field and the preference are written, so the slot survives even when
        // the draft in onDestroy is skipped; an unknown slot number stores nothing.
        switch (dialogId) {
            case 1:
                relative1.setText(userContact);
                preferences.putString(context, "PREF_RELATIVE_1", userContact);
                break;
            case 2:
                relative2.setText(userContact);
                preferences.putString(context, "PREF_RELATIVE_2", userContact);
                break;
            case 3:
                relative3.setText(userContact);
                preferences.putString(context, "PREF_RELATIVE_3", userContact);
                break;
        }
    }

    /**
     * Opens on whatever the shared calendar holds: the 1999 start date at first, then the last
     * picked date.
     */
    public final void showDatePicker(DatePickerDialog.OnDateSetListener dateSetListener, View view) {
        new DatePickerDialog(this, dateSetListener, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The time picker opens on the current time in 12-hour mode; its result is formatted by
     * onTimeSet, not stored in any Calendar.
     */
    public final void showTimePicker(View view) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(RegisterNewProfileActivity.this, (timePicker, selectedHour, selectedMinute) -> onTimeSet(timePicker, selectedHour, selectedMinute), hour, minute,
                false
        );//No 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Turns the 24-hour value into 12-hour text: 0 becomes "12 AM", 12 stays "12 PM", and 13 to 23
     * lose 12 and get "PM"; 1 to 11 keep "AM". For example 9 and 5 give "9:05 AM", and 18 and 30
     * give "6:30 PM".
     */
    public final void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
        String amPm = "AM";
        if (selectedHour > 12) {
            selectedHour = selectedHour - 12;
            amPm = "PM";
        } else if (selectedHour == 12) {
            amPm = "PM";
        } else if (selectedHour == 0) {
            selectedHour = selectedHour + 12;
            amPm = "AM";
        }
        // Minutes get a leading zero below 10 so that 7 shows as "07"; hours get no padding.
        String minutes =
                selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute);
        String showTime = selectedHour + ":" + minutes + " " + amPm;
        birthTime.setText(showTime);
    }

    /*
     * Show Height Dialog */
    public final void showHeightDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edt_height)
                .setItems(R.array.select_height, (dialog, which) -> setHeightValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    public final void setHeightValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_height);
        height.setText(valuesList[which]);
    }

    /*
     * Show Complextion Dialog */
    public final void showComplexionDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edt_complextion)
                .setItems(R.array.select_complextion, (dialog, which) -> setComplexionValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Set Complextion Value */
    public final void setComplexionValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_complextion);
        complexion.setText(valuesList[which]);
    }

    /*
     * Show Education Category Dialog */
    public final void showEduCategoryDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_edu_cat)
                .setItems(R.array.select_education_category,
                        (dialog, which) -> setEduCategoryValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Set Education Category Value */
    public final void setEduCategoryValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_education_category);
        eduCategory.setText(valuesList[which]);
    }

    /*
     * Show Occupation Category Dialog */
    public final void showOccupationTypeDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_occupation_type)
                .setItems(R.array.select_occupation_category_editprofile,
                        (dialog, which) -> setOccupationTypeValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Set Occupation Value */
    public final void setOccupationTypeValue(DialogInterface dialog, int which) {
        // Student or Not Working fill the employer, work description and income with "Not
        // Applicable", which pass validation; any other type clears all three, so an income chosen
        // before the occupation type is erased and must be picked again.
        String[] valuesList =
                getResources().getStringArray(R.array.select_occupation_category_editprofile);
        occupationType.setText(valuesList[which]);
        String occupationValue = valuesList[which];
        if (occupationValue.equalsIgnoreCase("Student") ||
                occupationValue.equalsIgnoreCase("Not Working")) {
            occupationEmployer.setText("Not Applicable");
            workDescription.setText("Not Applicable");
            annualIncome.setText("Not Applicable");
        } else {
            occupationEmployer.setText("");
            workDescription.setText("");
            annualIncome.setText("");
        }
    }

    /*
     * Show Year Income Dialog */
    public final void showAnnualIncomeDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_occupation_place_annual_income)
                .setItems(R.array.select_annual_income,
                        (dialog, which) -> setAnnualIncomeValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Set Year income Value */
    public final void setAnnualIncomeValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_annual_income);
        annualIncome.setText(valuesList[which]);
    }

    /*
     * Show Blood Group Dialog */
    public final void showBloodGroupDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edt_bloodgroup)
                .setItems(R.array.select_blood_group,
                        (dialog, which) -> setBloodGroupValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Set Blood Group Value */
    public final void setBloodGroupValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_blood_group);
        bloodGroup.setText(valuesList[which]);
    }

    /*
     * Show Married Brother Dialog */
    public final void showMarriedBrotherDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_married_brother)
                .setItems(R.array.select_siblings,
                        (dialog, which) -> setMarriedBrotherValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Set Married Brother Value */
    public final void setMarriedBrotherValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_siblings);
        marriedBrother.setText(valuesList[which]);
    }

    /*
     * Show UnMarried Brother Dialog */
    public final void showUnmarriedBrotherDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edtprofile_unmarried_brother)
                .setItems(R.array.select_siblings,
                        (dialog, which) -> setUnmarriedBrotherValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Set UnMarried Brother Value */
    public final void setUnmarriedBrotherValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_siblings);
        unmarriedBrother.setText(valuesList[which]);
    }

    /*
     * Show Profile Registered For Dialog */
    public final void showProfileForDialog(View view) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.prompt_edt_profile_for)
                .setItems(R.array.select_profile_for_option,
                        (dialog, which) -> setProfileForValue(dialog, which));
        builderSingle.create();
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /*
     * Set Profile For Option */
    public final void setProfileForValue(DialogInterface dialog, int which) {
        String[] valuesList = getResources().getStringArray(R.array.select_profile_for_option);
        profileRegisteredFor.setText(valuesList[which]);
    }

    /*
    * Method to pick an image for profile */
    public final void pickImage() {
        // From API 33 (TIRAMISU) image access uses READ_MEDIA_IMAGES, and older versions use
        // READ_EXTERNAL_STORAGE; in both branches a missing grant asks for it, and the cropper
        // starts from onRequestPermissionsResult once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasImagePermission()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                        permissionRequestCode);
            } else {
                launchCropper();
            }
        } else {
            if (!hasStoragePermission()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        permissionRequestCode);
            } else {
                launchCropper();
            }
        }
    }

    /**
     * Checked against the application context from AppController; a permission grant applies to
     * the whole app, so the result is the same as for the activity.
     */
    public final boolean hasImagePermission() {
        final int result =
                ContextCompat.checkSelfPermission(AppController.getAppContext(), Manifest.permission.READ_MEDIA_IMAGES);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasStoragePermission() {
        final int result =
                ContextCompat.checkSelfPermission(AppController.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds cropper options for a fixed square crop: 4 by 4 gives a 1:1 ratio that the user
     * cannot change and cannot rotate. Only the gallery is offered as a source. Output is PNG, and
     * the cropper's result URI is what onImagePicked then reads.
     */
    public final void launchCropper() {
        CropImageOptions options = new CropImageOptions();
        options.scaleType = CropImageView.ScaleType.CENTER;
        options.cropShape = CropImageView.CropShape.RECTANGLE;
        options.guidelines = CropImageView.Guidelines.ON;
        options.aspectRatioX = 4;
        options.aspectRatioY = 4;
        options.fixAspectRatio = true;
        options.allowRotation = false;
        options.borderLineColor = ContextCompat.getColor(this, R.color.white);
        options.activityTitle = "Crop Image";
        options.customOutputUri = null;
        // For PNG, Bitmap.compress ignores the quality value, so the 50 below has no effect on the
        // cropped output.
        options.outputCompressFormat = Bitmap.CompressFormat.PNG;
        options.outputCompressQuality = 50;
        options.multiTouchEnabled = true;
        options.imageSourceIncludeGallery = true;
        options.imageSourceIncludeCamera = false;
        options.cropMenuCropButtonTitle = "Custom name";
        // drawable resource id
        options.cropMenuCropButtonIcon = R.drawable.app_icon_svg;

        // A null source URI lets the cropper ask for the image itself; the result comes back to
        // onCropResult through the launcher registered at construction.
        CropImageContractOptions cropRequest = new CropImageContractOptions(null, options);
        cropImageLauncher.launch(cropRequest);
    }

    /**
     * Three outcomes: success passes the content URI on, the cancel singleton means the user
     * backed out, and anything else counts as a failure; the last two only show a toast.
     */
    public void onCropResult(CropImageView.CropResult result) {
        if (result.isSuccessful()) {
            Uri uri = result.getUriContent();
            // requireNonNull throws on a null URI, so a successful result without content ends in
            // an exception rather than an empty upload.
            onImagePicked(Objects.requireNonNull(uri));
        } else if (result.equals(CropImage.CancelledResult.INSTANCE)) {
            // The check against CropImage.CancelledResult.INSTANCE separates a user cancel from a
            // real failure, so each gets its own message.
            showCropError("Cancelled by the user");
        } else {
            showCropError("Image picking failed");
        }
    }

    /*
     * Method called after image is picked up by image picker */
    public void onImagePicked(Uri selectedImage) {
        // The stream is closed by the try-with-resources block. The preview is scaled to 120×120
        // without filtering, but the upload reads the full image again from the URI.
        Bitmap bitmap = null;
        try (InputStream imageStream = getContentResolver().openInputStream(selectedImage)) {
            bitmap = BitmapFactory.decodeStream(imageStream);
            // createScaledBitmap throws when decodeStream returns null, and that exception is not
            // an IOException, so this catch does not stop it.
            bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
            profileImage.setImageBitmap(bitmap);
            /*  Upload image to server */
            if (CommonUtils.isOnlineCheck(context, false)) {
                // The upload needs a stored backend id; "NewUser" here means the id was reset
                // without a restart, and the user is told to clear the draft from the menu.
                String currentUserRegIdValue =
                        preferences.getString2(context, "PREF_BACKEND_ID", "NewUser");
                if (!currentUserRegIdValue.contentEquals("NewUser")) {
                    backendId = preferences.getString2(context, "PREF_BACKEND_ID", "NewUser");
                    uploadImage(selectedImage);
                } else {
                    Toast.makeText(context, "Something went wrong please click " +
                            "trash icon in menu to start again", Toast.LENGTH_SHORT).show();
                }
            } else {
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This fills the birth date text and derives the age from it. The age counts full years: the
     * current year minus the birth year, less one if this year's birthday has not yet come.
     */
    public final void updateAgeFromBirthDate() {
        // The date is written back as day-month-year text before the age is derived, so the field
        // always matches the calendar.
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        birthDate.setText(simpleDateFormat.format(calendar.getTime()));

        //Calculate age below
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String yearValue = sdf.format(calendar.getTime());
        int birthYear = Integer.parseInt(yearValue);

        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int age = currentYear - birthYear;
        // Starting from the difference in years, one is taken off while this year's birthday has
        // not passed: a 25-year difference gives 25, or 24 when CommonUtils.isBirthdayAhead
        // returns true.
        if (CommonUtils.isBirthdayAhead(today, calendar)) {
            age--;
        }
        this.age.setText("" + age);
    }

    /**
     * Returns true only if every check passes, showing an alert for the first failure only: the
     * photo URL, then the age limit for the chosen gender, then a chain of field checks joined
     * with &&, which stops at the first failing field.
     */
    public final boolean validateForm() {
        // A missing key defaults to "NoData", whose 6 characters are below 7, so the inner check
        // always rejects it; any stored URL skips the check without its length being tested.
        uploadUrl = preferences.getString2(context, "PREF_IMAGE_SERVER_UPLOAD_URL", "NoData");
        if (!uploadUrl.contentEquals("NoData")) {
            // do nothing
        } else {
            if (uploadUrl.length() < 7) {
                errorView = profileImage;
                profileImage.requestFocus();
                Toast.makeText(context, "Please select photo", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /* collect all string values from input fields */
        genderValue = gender.getText().toString();
        isMangalValue = isMangal.getText().toString();
        matchPatrikaValue = matchPatrika.getText().toString();
        isMarriedValue = isMarried.getText().toString();
        isMarriedDescriptionValue = isMarriedDescription.getText().toString();
        isDisabilityValue = isDisability.getText().toString();
        isDisabilityDescriptionValue = isDisabilityDescription.getText().toString();
        firstNameValue = firstName.getText().toString();
        middleNameValue = middleName.getText().toString();
        lastNameValue = lastName.getText().toString();
        birthDateValue = birthDate.getText().toString();
        birthTimeValue = birthTime.getText().toString();
        ageValue = age.getText().toString();
        birthPlaceValue = birthPlace.getText().toString();
        familyStatusValue = familyStatus.getText().toString();
        heightValue = height.getText().toString();
        weightValue = weight.getText().toString();
        complexionValue = complexion.getText().toString();
        bloodGroupValue = bloodGroup.getText().toString();
        eduCategoryValue = eduCategory.getText().toString();
        educationDescriptionValue = educationDescription.getText().toString();
        occupationTypeValue = occupationType.getText().toString();
        occupationEmployerValue = occupationEmployer.getText().toString();
        partnerPreferenceValue = partnerPreference.getText().toString();
        workDescriptionValue = workDescription.getText().toString();
        annualIncomeValue = annualIncome.getText().toString();
        workCityValue = workCity.getText().toString();
        candidateMobileValue = candidateMobile.getText().toString();
        profileRegisteredForValue = profileRegisteredFor.getText().toString();
        aadharNumberValue = aadharNumber.getText().toString();
        marketingMediumValue = marketingMedium.getText().toString();
        candidateEmailValue = candidateEmail.getText().toString();
        fatherNameValue = fatherName.getText().toString();
        fatherLastNameValue = fatherLastName.getText().toString();
        fatherOccupationValue = fatherOccupation.getText().toString();
        fatherOccupationDescriptionValue = fatherOccupationDescription.getText().toString();
        fatherMobileValue = fatherMobile.getText().toString();
        motherNameValue = motherName.getText().toString();
        motherLastNameValue = motherLastName.getText().toString();
        motherOccupationValue = motherOccupation.getText().toString();
        sakhaValue = sakha.getText().toString();
        sakhaDadisaValue = sakhaDadisa.getText().toString();
        sakhaNanisaValue = sakhaNanisa.getText().toString();
        marriedBrotherValue = marriedBrother.getText().toString();
        unmarriedBrotherValue = unmarriedBrother.getText().toString();
        marriedSisterValue = marriedSister.getText().toString();
        unmarriedSisterValue = unmarriedSister.getText().toString();
        addressLine1Value = addressLine1.getText().toString();
        addressLine2Value = addressLine2.getText().toString();
        addressLine3Value = addressLine3.getText().toString();
        addressLine4Value = addressLine4.getText().toString();
        stateValue = state.getText().toString();
        pincodeValue = pincode.getText().toString();
        alternateNumberValue = alternateNumber.getText().toString();
        // Commas in the sampraday texts become spaces; the about-me text loses quotes, double
        // quotes and line breaks without a space in their place, so "a\nb" becomes "ab".
        sampradayHeaderValue = sampradayHeader.getText().toString().replaceAll(",", " ");
        sampradayValue = sampraday.getText().toString().replaceAll(",", " ");
        aboutMeValue = aboutMe.getText().toString().replaceAll("'", "")
                .replaceAll("\"", "")
                .replaceAll("\n", "")
                .replaceAll("\r", "");
        nativeCityValue = nativeCity.getText().toString();
        relative1Value = relative1.getText().toString();
        relative2Value = relative2.getText().toString();
        relative3Value = relative3.getText().toString();
        // The payload sends sakhaMamajiValue, a copy of the sakha field, as its sakha value.
        sakhaMamajiValue = sakhaValue;


        /* Updating Registration Fee as per Age
         * Age above 35 years Registration fee is 10000
         */

        ageNumber = 0;
        // A blank or non-numeric age leaves ageNumber at 0, which then fails the age check for
        // either gender.
        try {
            ageNumber = Integer.parseInt(ageValue);
        } catch (NumberFormatException nfe) {
            // keep this empty, a non-numeric age is treated as 0
        }

        // Only an age of 36 or more raises the fee to "10000". Below that the fee is "0".
        registrationFee = ageNumber > 35 ? "10000" : "0";


        // The limits are 21 for "Male" and 18 for "Female" with < comparisons, so a male of 21
        // passes and one of 20 fails; any other gender text skips both checks and is caught later
        // by isNotEmpty only if empty.
        if (genderValue.contentEquals("Male") && ageNumber < 21) {
            CommonUtils.showAlert(context, "Your age should be above 21 years.");
            return false;
        }
        if (genderValue.contentEquals("Female") && ageNumber < 18) {
            CommonUtils.showAlert(context, "Your age should be above 18 years.");
            return false;
        }
        // Fields are checked top to bottom, and the first failure sets an error, focuses the field
        // and shows an alert, after which no further check runs. isValidName also rejects digits,
        // so picker values such as "Not Applicable" pass but a typed education text containing a
        // number fails.
        return isValidName(this.firstNameValue, firstName) &&
                isValidName(this.middleNameValue, middleName) &&
                isValidName(this.lastNameValue, lastName) &&
                isNotEmpty(this.genderValue, gender) &&
                isNotEmpty(this.birthDateValue, birthDate) &&
                isValidName(this.birthPlaceValue, birthPlace) &&
                isValidName(this.isMangalValue, isMangal) &&
                isValidName(this.matchPatrikaValue, matchPatrika) &&
                isNotEmpty(this.heightValue, height) &&
                isValidName(this.eduCategoryValue, eduCategory) &&
                isValidName(this.educationDescriptionValue, educationDescription) &&
                isValidName(this.isMarriedValue, isMarried) &&
                isValidName(this.isMarriedDescriptionValue, isMarriedDescription) &&
                isValidName(this.isDisabilityValue, isDisability) &&
                isValidName(this.isDisabilityDescriptionValue, isDisabilityDescription) &&
                isNotEmpty(this.profileRegisteredForValue, profileRegisteredFor) &&
                isValidPhone(this.candidateMobileValue, candidateMobile, 10) &&
                isValidEmail(this.candidateEmailValue, candidateEmail) &&
                isValidName(this.occupationTypeValue, occupationType) &&
                isValidName(this.occupationEmployerValue, occupationEmployer) &&
                isNotEmpty(this.annualIncomeValue, annualIncome) &&
                isValidName(this.workCityValue, workCity) &&
                isValidName(this.familyStatusValue, familyStatus) &&
                isValidName(this.fatherNameValue, fatherName) &&
                isValidName(this.fatherLastNameValue, fatherLastName) &&
                isValidName(this.fatherOccupationValue, fatherOccupation) &&
                isValidPhone(this.fatherMobileValue, fatherMobile, 10) &&
                isValidName(this.motherNameValue, motherName) &&
                isValidName(this.motherLastNameValue, motherLastName) &&
                isValidName(this.motherOccupationValue, motherOccupation) &&
                isValidName(this.sakhaValue, sakha) &&
                isNotEmpty(this.marriedBrotherValue, marriedBrother) &&
                isNotEmpty(this.unmarriedBrotherValue, unmarriedBrother) &&
                isNotEmpty(this.marriedSisterValue, marriedSister) &&
                isNotEmpty(this.unmarriedSisterValue, unmarriedSister) &&
                isNotEmpty(this.addressLine1Value, addressLine1) &&
                isNotEmpty(this.addressLine2Value, addressLine2) &&
                isNotEmpty(this.addressLine4Value, addressLine4) &&
                isNotEmpty(this.stateValue, state) &&
                isValidMinLength(this.pincodeValue, pincode, 6) &&
                isNotEmpty(this.marketingMediumValue, marketingMedium) &&
                isNotEmpty(this.partnerPreferenceValue, partnerPreference);
    }

    /*
     * Save details to server */
    public final void submitProfile() {

        // Firebase: Generating unique registration id on server
        eh.g_2.c().f()
                .w(AppConstants.currentUserRegId)
                .B(new o_2.b_2() {
            // Called once the chained operation completes; it returns early and enables the save
            // button again when there is an error, a false flag or no snapshot, so the user can
            // retry.
            @Override
            public void a(eh.c_2 databaseError, boolean b,
                          eh.b_2 dataSnapshot) {
                if (databaseError != null || !b || dataSnapshot == null) {
                    CommonUtils.showAlert(context, getString(R.string.internet_not_available));
                    saveButton.setEnabled(true);
                    return;
                }
                /* Save registration ID to shared preferences */
                preferences.putString(context, "PREF_REGISTRATION_ID",
                        dataSnapshot.g().toString());
                // The id is read once as a string; an id of 42 with a stored prefix of "X" gives a
                // book id of "X42" below, and the same text is shown in the waiting message.
                registrationId =
                        dataSnapshot.g().toString();
                // Names are joined with single spaces, so an empty middle name would leave two
                // spaces; validateForm blocks empty names before this point.
                String name = firstNameValue + " " + middleNameValue +
                        " " + lastNameValue;
                String address = String.format("%s, %s, %s, %s, %s", addressLine1Value,
                        addressLine2Value,
                        addressLine4Value,
                        stateValue,
                        pincodeValue
                ).replace("'", "");
                /* Storing data in server */
                ServerDataPayload payload = new ServerDataPayload();
                String prefix =
                        preferences.getString2(context, PreferenceStore.prefRegIdPrefix, "");
                String defaultStatus =
                        context.getString(R.string.DefaultProfileUploadStatus);
                payload.setRegistrationId(registrationId);
                // The book id is the stored prefix joined directly to the registration id, so an
                // empty prefix gives just the registration id.
                payload.setBookId(prefix + registrationId);
                payload.setProfileRegisteredFor(profileRegisteredForValue);
                // Free-text fields below get the same clean-up: line breaks become spaces and
                // single and double quotes are dropped; picker fields are sent as chosen.
                payload.setFullName(name.replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setGender(genderValue);
                payload.setBirthDate(birthDateValue);
                payload.setBirthTime(birthTimeValue);
                payload.setBirthPlace(birthPlaceValue);
                payload.setAge(ageValue);
                payload.setIsMangal(isMangalValue);
                payload.setIsMarried(isMarriedValue);
                payload.setIsMarriedDescription(isMarriedDescriptionValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setIsDisability(isDisabilityValue);
                payload.setIsDisabilityDescription(isDisabilityDescriptionValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setHeight(heightValue);
                payload.setWeight(weightValue);
                payload.setComplexion(complexionValue);
                payload.setBloodGroup(bloodGroupValue);
                payload.setAboutMe(aboutMeValue);
                payload.setEduCategory(eduCategoryValue);
                payload.setEducationDescription(educationDescriptionValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setOccupationType(occupationTypeValue);
                payload.setOccupationEmployer(occupationEmployerValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setWorkDescription(workDescriptionValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                // Occupation contact details are always sent empty, even though the draft stores
                // the partner preference under the occupation contact details key.
                payload.setOccupationContactDetails("");
                payload.setWorkCity(workCityValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setAnnualIncome(annualIncomeValue);
                payload.setFamilyStatus(familyStatusValue);
                payload.setFatherDetails(
                        (fatherNameValue + " " + fatherLastNameValue)
                                .replaceAll("\n", " ")
                                .replaceAll("'", "")
                                .replaceAll("\"", ""));
                payload.setMotherDetails(
                        (motherNameValue + " " + motherLastNameValue)
                                .replaceAll("\n", " ")
                                .replaceAll("'", "")
                                .replaceAll("\"", ""));
                payload.setFatherOccupation(fatherOccupationValue);
                payload.setFatherOccupationDescription(fatherOccupationDescriptionValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setMotherOccupation(motherOccupationValue);
                payload.setLastName(lastNameValue);
                payload.setSakha(sakhaMamajiValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                // Sibling counts are sent as "married, unmarried" pairs, for example "1, 0".
                payload.setBrothers(marriedBrotherValue + ", " + unmarriedBrotherValue);
                payload.setSisters(marriedSisterValue + ", " + unmarriedSisterValue);
                payload.setAddress(address
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setCity(addressLine4Value
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setState(stateValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setNativeCity(nativeCityValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setFatherMobile(fatherMobileValue);
                payload.setCandidateMobile(candidateMobileValue);
                payload.setCandidateEmail(candidateEmailValue);
                payload.setAlternateNumber(alternateNumberValue);
                payload.setRelative1(relative1Value
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setRelative2(relative2Value
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setRelative3(relative3Value
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                payload.setMatchPatrika(matchPatrikaValue);
                payload.setPartnerPreference(partnerPreferenceValue
                        .replaceAll("\n", " ")
                        .replaceAll("'", "")
                        .replaceAll("\"", ""));
                // uploadUrl is the stored image URL that validateForm required to be set.
                payload.setImageUrl(uploadUrl);
                // A random number is requested from CommonUtils with bounds 100000 and 999999.
                payload.setRandomNumber(CommonUtils.randomNumberString(
                        100000, 999999));
                payload.setRegistrationFee(registrationFee);
                // Timestamps use yyyyMMddHHmm in English digits, so they sort as plain strings.
                payload.setCreatedAt(new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
                payload.setStatusDescription(defaultStatus);
                payload.setAadharNumber(aadharNumberValue);
                payload.setMarketingMedium(marketingMediumValue);
                payload.setExtraField1(extraField1Value);
                payload.setExtraField2(extraField2Value);
                // "NoData" is sent when no IP address has been stored.
                payload.setIpAddress(preferences.getString2(context, "PREF_USER_IP_ADDRESS", "NoData"));

                CommonUtils.uploadData(payload);
                /* To store book id under the new registration id.*/
                Map<String, String> postValue = new HashMap<>();
                // The book id and time are stored together again under the new-profiles entry for
                // this registration id.
                postValue.put("BOOK_ID", prefix + registrationId);
                postValue.put("TIME", new SimpleDateFormat("yyyyMMddHHmm",
                        Locale.ENGLISH).format(Calendar.getInstance().getTime()));

                eh.g_2.c().f()
                        .w(AppConstants.newRegisteredProfiles)
                        .w(registrationId)
                        .D(postValue);

                // Support contacts come from preferences with built-in fallbacks and are only used
                // inside the waiting message below.
                String appSupportNumber = preferences.getString2(context,
                        PreferenceStore.prefAppSupportPhoneNumber, "910000000000");
                String appSupportEmail = preferences.getString2(context,
                        PreferenceStore.prefAppSupportEmailAddress, "support@helpdesk.example");
                // Stored before the draft is cleared, and clearPreferences does not touch this
                // key, so the next onCreate shows it in the blocking dialog.
                preferences.putString(context, "PREF_WAITING_FOR_VALIDATION",
                        "Thanks for registering your profile in " +
                        getString(R.string.app_name) + " App.\n\nYour Registration id for the " +
                        "login is " + prefix + registrationId +
                        getString(R.string.thank_you_message) +
                        "\n\nFor any further assistance please drop an email on " + appSupportEmail +
                        " or whatsapp us on " + appSupportNumber);
                // Runs while registrationId still holds the new id, so the storage call in
                // uploadImageFromPrefs uses it; clearPreferences then resets the id to "NoData".
                uploadImageFromPrefs();
                clearPreferences();
                // Notify Dashboard
                notifyDashboardSync();
                // The activity finishes right after this, and draftCleared keeps onDestroy from
                // saving the submitted form as a draft.
                startActivity(
                        new Intent(RegisterNewProfileActivity.this, ChooserActivity.class)
                );
                finish();
            }

            // Computes the new value: when mutableData.b() gives null, c receives 1; otherwise c
            // receives the Long from b() plus one, so 41 becomes 42. The cast means a non-Long
            // value would throw a ClassCastException.
            @Override
            public o_2.c_2 b(k_2 mutableData) {
                if (mutableData.b() == null) {
                    mutableData.c(1);
                } else {
                    Long currentValue = ((Long) mutableData.b()) + 1;
                    mutableData.c(currentValue);

                }
                // The updated mutableData is returned through o_2.b, and the resulting snapshot
                // reaches a() above.
                return o_2.b(mutableData);
            }
        });

    }

    /**
     * Sends one GET to the dashboard sync script with Basic authentication; the response is only
     * logged, and errors go to onSyncError.
     */
    public void notifyDashboardSync() {
        // The base URL comes from preferences with a "null" fallback, which would produce the
        // request URL "null/usersbiodata/sync.php".
        String apiEndpoint =
                preferences.getString2(context, "PREF_APP_DASHBOARD_URL", "null") +
                        "/usersbiodata/sync.php";
        // A new request queue is created on every call; the activity finishes straight after this
        // is called, so the result callbacks may run once the screen is gone.
        RequestQueue queue = Volley.newRequestQueue(this);

        // 0 is Volley's Request.Method.GET.
        Request<String> stringRequest =
                new StringRequest(
                        0, apiEndpoint,
                        response -> Log.e("OnResponse", response),
                        this::onSyncError
                ) {
                    /**
                     * Passing some request headers
                     */
                    @Override
                    public Map<String, String> getHeaders() {
                        // getHeaders runs when Volley sends the request, so the password is read
                        // from preferences at that moment, with "null" as the fallback.
                        String password =
                                preferences.getString2(context,
                                        "PREF_APP_DASHBOARD_PASSWORD", "null");
                        String credentials = "adm1n" + ":" + password;
                        // Basic authentication is "Basic " plus the Base64 of "user:password";
                        // NO_WRAP keeps the header on one line, since a line break would make it
                        // invalid.
                        String auth = "Basic "
                                + Base64.encodeToString(credentials.getBytes(),
                                Base64.NO_WRAP);
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", auth);
                        return headers;
                    }
                };
        // 10000 ms timeout, one retry, backoff multiplier 1, so the retry waits as long as the
        // first attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1
        ));
        queue.add(stringRequest);

    }

    /**
     * Every error is logged, and only TimeoutError also shows a toast; the other branches are
     * empty.
     */
    public final void onSyncError(VolleyError error) {
        Log.e("OnErrorResponse", error.toString());
        if (error instanceof NetworkError) {
        } else if (error instanceof ServerError) {
        } else if (error instanceof AuthFailureError) {
        } else if (error instanceof ParseError) {
        } else if (error instanceof NoConnectionError) {
        } else if (error instanceof TimeoutError) {
            Toast.makeText(context, "Oops. Timeout error!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fails on an empty string or on any digit anywhere, for example "A1" or "" fail while "Not
     * Applicable" passes; letters, spaces and punctuation are all allowed.
     */
    public final boolean isValidName(String name, EditText editTextID) {
        boolean matched = true;
        if (name.matches(".*\\d.*") || "".equalsIgnoreCase(name)) {
            editTextID.setError(getString(R.string.error_invalid_stringValue));
            errorView = editTextID;
            editTextID.requestFocus();
            showFieldError(editTextID);
            matched = false;
        }

        return matched;
    }

    /**
     * Relies on the EditText sitting two levels inside a TextInputLayout; a field laid out any
     * other way throws a ClassCastException here. Without a hint, no alert is shown.
     */
    public final void showFieldError(EditText editText) {
        TextInputLayout parent = (TextInputLayout) editText.getParent().getParent();
        // The hint text, for example "Mama Gotra(*)", is used as the field name in the alert.
        String fieldId = parent.getHint() != null ? parent.getHint().toString() : null;
        if (fieldId != null) {
            String errorMessage =
                    "Please enter " + fieldId + ".\n" +
                            "Make sure you have entered all the compulsory fields marked " +
                            "with (*).";
            CommonUtils.showAlert(context, errorMessage);
        }
    }

    /**
     * Only an empty string fails; whitespace alone passes.
     */
    public final boolean isNotEmpty(String valueField, EditText editTextID) {
        boolean matched = true;
        if ("".equalsIgnoreCase(valueField)) {
            editTextID.setError(getString(R.string.error_invalid_stringValue));
            errorView = editTextID;
            editTextID.requestFocus();
            showFieldError(editTextID);
            matched = false;
        }
        return matched;
    }

    /**
     * Accepts ten digits starting with 7, 8 or 9, for example "9876543210", optionally after the
     * literal text "0/91"; "5876543210" or "98765" fail.
     */
    public final boolean isValidPhone(String phone, EditText editTextID, int minLength) {
        Pattern ptrn = Pattern.compile("(0/91)?[7-9][0-9]{9}");
        Matcher match = ptrn.matcher(phone);

        // find plus the equality test amounts to a whole-string match: a longer string that only
        // contains a valid number, such as "x9876543210", is rejected.
        if (!(match.find() && match.group().equals(phone))) {
            editTextID.setError(getString(R.string.error_invalid_phonenumber));
            errorView = editTextID;
            editTextID.requestFocus();
            showFieldError(editTextID);
            return false;

        }
        return true;
    }

    /**
     * Uses Android's built-in Patterns.EMAIL_ADDRESS and must match the whole value, so an empty
     * string fails as well.
     */
    public final boolean isValidEmail(String emailValue, EditText editTextID) {
        boolean matched = true;
        Pattern pattern =
                Patterns.EMAIL_ADDRESS;
        if (!pattern.matcher(emailValue).matches()) {
            editTextID.setError(getString(R.string.error_invalid_stringValue));
            errorView = editTextID;
            editTextID.requestFocus();
            showFieldError(editTextID);
            matched = false;
        }

        return matched;
    }

    /**
     * Empty and too-short values get different error texts: "40001" gets the number error for a
     * length of 6, while "400001" passes; longer values and non-digits are not rejected here.
     */
    public final boolean isValidMinLength(String valueToCheck, EditText editTextID, int allowedLength) {
        boolean matched = true;
        if ("".equalsIgnoreCase(valueToCheck)) {
            editTextID.setError(getString(R.string.error_invalid_stringValue));
            errorView = editTextID;
            editTextID.requestFocus();
            showFieldError(editTextID);
            matched = false;
        } else if (valueToCheck.length() < allowedLength) {
            editTextID.setError(getString(R.string.error_invalid_numberValue));
            errorView = editTextID;
            editTextID.requestFocus();
            showFieldError(editTextID);
            matched = false;
        }
        return matched;
    }

    /**
     * The shared image loader fetches the URL and also handles caching and the default image.
     */
    public final void setProfileImageUrl(String s) {
        profileImage.setImageUrl(s.toString(), imageLoader);
    }

    /**
     * Upload Image to firebase */
    public final void uploadImage(Uri imageUri) {
        // The file is named after backendId, the same name onCreate looks up, so a new upload
        // replaces the earlier image for this backend id.
        String filename = backendId + ".JPG";
        final StorageReference fileReference = storageRoot.child(filename);
        profileImage.setDrawingCacheEnabled(true);
        profileImage.buildDrawingCache();
        try {
            // Reads the full-size image again rather than the 120×120 preview, then compresses it
            // to JPEG at quality 50 in memory.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] data = baos.toByteArray();

            // The progress bar is hidden in onImageUploaded, whatever the upload result.
            progressBar.setVisibility(View.VISIBLE);
            fileReference
                    .putBytes(data)
                    .continueWithTask(task -> {
                        // Rethrowing turns a failed upload into a failed chained task, so
                        // onImageUploaded gets isSuccessful() false and skips the URL step.
                        if (!task.isSuccessful()) {
                            throw task.getException();
                        }
                        // The Uri this task gives is what onImageUploaded stores and displays.
                        return fileReference.g();
                    })
                    .addOnCompleteListener(task -> onImageUploaded(task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs and shows the reason given by onCropResult; nothing is retried.
     */
    public void showCropError(String message) {
        Log.e("Camera Error:", message);
        Toast.makeText(context, "Crop failed: " + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the image permission request uses this code; a grant starts the cropper at once,
        // and a denial asks the user to grant it in settings, since this code does not ask again.
        if (requestCode == permissionRequestCode) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                launchCropper();
            } else {
                Toast.makeText(AppController.getAppContext(),
                        "Please give your permission manually.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then ChooserActivity is started and this activity
        // finished; the draft is written in onDestroy.
        super.onBackPressed(); // Allow system to handle Back button normally
        Intent i = new Intent(RegisterNewProfileActivity.this, ChooserActivity.class);
        startActivity(i);
        finish();
    }

    /*
     * Generate Random Alphanumeric ID, used as the image name on server */
    public String generateRandomId(int length) {
        // SecureRandom draws each index from 0 to 61 across 62 characters, so 12 characters give
        // 62^12 possible ids; the alphabet is limited to letters and digits, which keeps the ids
        // usable as file names.
        String ALPHANUMERIC_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        Random random = new SecureRandom();

        StringBuilder randomAlphaNumeric = new StringBuilder(length);
        int n;

        for (int i = 0; i < length; i++) {
            n = random.nextInt(ALPHANUMERIC_STRING.length());
            char myChar = ALPHANUMERIC_STRING.charAt(n);
            randomAlphaNumeric.append(myChar);
        }

        return randomAlphaNumeric.toString();
    }

    /**
     * The waiting dialog's only button: it leaves for ChooserActivity, so the form cannot be used
     * while a waiting message is stored.
     */
    public final void onWaitingDialogOk(DialogInterface dialog, int which) {
        Intent intent = new Intent(RegisterNewProfileActivity.this, ChooserActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * These fields start out non-focusable, so the first tap only enables typing and a second tap
     * brings up the keyboard.
     */
    public final void onSampradayHeaderClick(View view) {
        sampradayHeader.setFocusable(true);
        sampradayHeader.setFocusableInTouchMode(true);
    }

    public final void onSampradayClick(View view) {
        sampraday.setFocusable(true);
        sampraday.setFocusableInTouchMode(true);
    }
}
