/*
 * Runs the register-or-sign-in screen: it checks the form and requires the password to match an
 * admin key, then looks up the email in the usersWithEmailId database node. If the email is there
 * it signs in; if not, it creates a Firebase Auth account. After a new account, it uploads a
 * UserProfile, writes the uid-to-email entry that later lookups will find, and stores user
 * preferences. After a sign-in, UserInfoListener copies the stored user record into preferences.
 * An auth state listener, attached in onStart and removed in onStop, opens MainActivity once
 * whenever shouldRedirect is set and a user is signed in.
 */
package com.melvenix.vadhuvarsuchak.registration;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import com.rishteydhaage.mumbaidigambarjainsamiti1.databinding.ActivityRegisterBinding;

import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;
import app.util.UserProfile;

public class RegisterActivity extends AppCompatActivity {

    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

    public View rootView;
    public PreferenceStore prefs;
    public Context context;
    public ActivityRegisterBinding binding;

    // Firebase instance variables
    public FirebaseAuth auth;
    /**
     * Created in onCreate but attached only in onStart, so no redirect can fire before the
     * activity is visible.
     */
    public FirebaseAuth.AuthStateListener authStateListener;

    /**
     * Guards the redirect in onAuthStateChanged so MainActivity is started at most once per
     * sign-in or registration attempt. signIn and registerUser set it back to true.
     */
    public boolean shouldRedirect = true;
    /**
     * Holds the last field that failed validation in attemptRegistration, which gets focus when
     * the attempt is cancelled.
     */
    public View focusedView;

    /**
     * Upper-cases only the first character and leaves the rest untouched, for example "acme"
     * becomes "Acme". Null or empty input gives "", and a string that already starts upper-case is
     * returned as is.
     */
    private String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    /**
     * Avoids repeating the maker in the name. With maker "acme" and model "acme X1", the model
     * starts with the maker, so the result is "Acme X1". With model "X1", the result is "Acme X1"
     * built from both parts. The prefix check is case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Scans every device account and keeps the last whose name is a valid address containing
     * "gmail". It returns "" when none match, which leaves the email field empty.
     */
    private String getGmailAccount(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        String possibleEmail = "";
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                if (account.name.contains("gmail"))
                    possibleEmail = account.name;
            }
        }
        return possibleEmail;
    }

    /**
     * Formats the date noOfYear years before today as dd-MM-yyyy. onRegisterComplete uses this
     * with 1 for non-admin users.
     */
    public final String getPastDate(int noOfYear) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.YEAR, -noOfYear);
        return sdf2.format(cal2.getTime());
    }

    /**
     * Mirror of getPastDate that moves the date forward by noOfYear years. onRegisterComplete uses
     * it with 2 for the admin password.
     */
    private String getFutureDate(int noOfYear) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.YEAR, +noOfYear);
        return sdf2.format(cal2.getTime());
    }

    private boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Compares case-insensitively against the master password stored in preferences, falling back
     * to a default when that preference is unset, and also against one fixed string.
     * attemptRegistration cancels unless this returns true, so the password typed on the form must
     * also be an accepted admin key.
     */
    public final boolean isValidAdminPassword(String password) {
        return password.equalsIgnoreCase(prefs.getString2(context, PreferenceStore.prefAppMasterPassword, "MASTER_PASSWORD_PLACEHOLDER")) || password.equalsIgnoreCase("ADMIN_PASSWORD_PLACEHOLDER");
    }

    /**
     * Five characters counts as short and six does not.
     */
    private boolean isShortPassword(String password) {
        return password.length() < 6;
    }

    /**
     * Switching the input type between the password and visible-password variations masks or
     * reveals the typed text in place.
     */
    private void onShowPasswordToggled(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            // hide password
            binding.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            // show password
            binding.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Both buttons share one listener, so each listener passed in must tell them apart by the
     * which argument.
     */
    private void showPermissionDialog(String prompt, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(RegisterActivity.this).setTitle(prompt).setPositiveButton("OK", listener).setNegativeButton("Cancel", listener).create().show();
    }

    /**
     * Valid account names go into a HashSet, which drops duplicates, and the set becomes the
     * autocomplete list. The field text itself is overwritten with the result of getGmailAccount.
     */
    private void loadAccountEmails() {
        Account[] accounts = AccountManager.get(this).getAccounts();
        Set<String> emailSet = new HashSet<>();
        for (Account account : accounts) {
            if (EMAIL_PATTERN.matcher(account.name).matches()) {
                emailSet.add(account.name);
            }
        }
        binding.emailField.setText(getGmailAccount(context));
        binding.emailField.setAdapter(new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(emailSet)));
    }

    /**
     * The register button checks connectivity before calling this, and attemptRegistration checks
     * it again.
     */
    private void submitForm() {
        attemptRegistration();
    }

    /**
     * Sets visibility both before the fade and again in onAnimationEnd, so the form and the
     * spinner end in the requested state once the animation finishes.
     */
    private void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        binding.formView.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.formView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.formView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        binding.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Resetting shouldRedirect lets the auth state listener move to MainActivity once this sign-in
     * succeeds.
     */
    private void signIn(String email, String password) {
        shouldRedirect = true;
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, this::onSignInComplete);
    }

    /**
     * When the exception is not a FirebaseAuthException, errorCode stays "" and the default branch
     * shows the exception's localized message. On success, it reads the users/<uid> record once,
     * and UserInfoListener copies its fields into preferences.
     */
    public final void onSignInComplete(@NonNull Task<AuthResult> task) {
        if (!task.isSuccessful()) {
            String errorCode = "";
            if (task.getException() instanceof FirebaseAuthException) {
                errorCode = ((FirebaseAuthException) task.getException()).getErrorCode();
            }
            String errorMessage = "";
            switch (errorCode) {
                case "ERROR_EMAIL_ALREADY_IN_USE":
                    errorMessage = "This email address is already used. Use another email address to login.";
                    break;
                case "ERROR_USER_NOT_FOUND":
                    errorMessage = "This email address is incorrect. Use the same email address which you have used for login first time.";
                    break;
                case "ERROR_USER_DISABLED":
                    errorMessage = "The user account has been disabled by an administrator.";
                    break;
                case "ERROR_WRONG_PASSWORD":
                    errorMessage = "This password is incorrect. If you forgot your password click Forgot Password to reset it.";
                    break;
                default:
                    errorMessage = task.getException().getLocalizedMessage();
                    break;
            }
            CommonUtils.showAlert(context, errorMessage);
            showProgress(false);
        } else {
            showProgress(false);
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference();
            String uniqueID = firebaseUser.getUid();

            firebaseDatabase.child(AppConstants.users).child(uniqueID).addListenerForSingleValueEvent(new UserInfoListener(this));
        }

    }

    /**
     * All checks run, so every bad field gets its error, but focusedView keeps the last one set.
     * Because the admin check runs last, a failing admin password always moves focus to the
     * password field. The email is lower-cased first, so the database lookup and account creation
     * use the same form.
     */
    private void attemptRegistration() {
        // Reset errors.
        binding.emailField.setError(null);
        binding.passwordField.setError(null);
        binding.mobileField.setError(null);
        binding.nameField.setError(null);

        // Store values at the time of the login attempt.
        String email = binding.emailField.getText().toString().toLowerCase();
        String password = binding.passwordField.getText().toString();
        String name = binding.nameField.getText().toString();
        String mobileNo = binding.mobileField.getText().toString();

        boolean cancel = false;
        focusedView = null;

        // Check for a valid name.
        if (TextUtils.isEmpty(name)) {
            binding.nameField.setError(getString(R.string.error_invalid_name));
            focusedView = binding.nameField;
            cancel = true;
        }

        // Check for a valid mobile number.
        if (TextUtils.isEmpty(mobileNo)) {
            binding.mobileField.setError(getString(R.string.error_invalid_mobile));
            focusedView = binding.mobileField;
            cancel = true;
        }

        // Check for a valid count of number.
        if (mobileNo.length() != 10) {
            binding.mobileField.setError(getString(R.string.error_invalid_mobile_length));
            focusedView = binding.mobileField;
            cancel = true;
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || isShortPassword(password)) {
            binding.passwordField.setError(getString(R.string.error_invalid_password));
            focusedView = binding.passwordField;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            binding.emailField.setError(getString(R.string.error_field_required));
            focusedView = binding.emailField;
            cancel = true;
        } else if (!isValidEmail(email)) {
            binding.emailField.setError(getString(R.string.error_invalid_email));
            focusedView = binding.emailField;
            cancel = true;
        }

        // Shows an alert right away, on top of any field errors already set above.
        if (!isValidAdminPassword(password)) {
            String errorMessage = getString(R.string.error_invalid_password_franchisee);
            CommonUtils.showAlert(context, errorMessage);
            focusedView = binding.passwordField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt registration and focus the last
            // form field with an error.
            focusedView.requestFocus();
        } else {
            // Show a progress spinner, and look up whether the email address is
            // already registered.
            if (CommonUtils.isOnlineCheck(context, false)) {
                // The spinner stays up until a callback hides it: the lookup's onCancelled, or the
                // completion handlers of signIn or registerUser.
                showProgress(true);
                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference(AppConstants.usersWithEmailId);
                // Entries in usersWithEmailId map a uid to the registered email, as written in
                // onRegisterComplete. Matching on the value therefore finds whether any uid
                // already owns this email.
                Query q = dbRef.orderByValue().equalTo(email);
                q.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        showProgress(false);
                        CommonUtils.showAlert(context, error.getMessage());
                    }

                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A match means an account exists, so the password is used to sign in.
                        // Otherwise a new account is created with the email passed as both the
                        // book id and the address.
                        if (snapshot.exists()) {
                            //do sign in
                            signIn(email, password);
                        } else {
                            //do register user
                            registerUser(email, email, password, name, mobileNo);
                        }
                    }
                });
            } else {
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        }
    }

    /**
     * The registration date is formatted as dd-MM-yyyy and the time in 12-hour form such as
     * "03:07:09 PM". The user type comes from PREF_USER_TYPE, defaulting to 0. It is wrapped in a
     * one-element array so the completion lambda can capture it.
     */
    public void registerUser(String bookID, String email, String password, String name, String mobileNo) {
        shouldRedirect = true;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String currentRegDate = sdf.format(new Date());
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH);
        String currentRegTime = sdf2.format(new Date());
        int userType = prefs.getInt2(context, "PREF_USER_TYPE", 0);

        final String thisEmail = email;
        int finalUserType[] = {userType};
        String finalCurrentRegTime = currentRegTime;
        String finalCurrentRegDate = currentRegDate;

        auth.createUserWithEmailAndPassword(thisEmail, password).addOnCompleteListener(this, task -> onRegisterComplete(thisEmail, finalUserType, name, mobileNo, password, finalCurrentRegTime, finalCurrentRegDate, bookID, task));
    }

    /**
     * The failure branch maps the same error codes as onSignInComplete. On success, it builds the
     * profile from the form values and device data. The admin password gets an event day two years
     * ahead, 90 days and 80 contact views; other passwords get last year's date and the preference
     * defaults. It then uploads the profile, writes the uid-to-email entry used by later lookups,
     * and saves the local preferences.
     */
    public final void onRegisterComplete(String thisEmail, int[] finalUserType, String name, String mobileNo, String password, String finalCurrentRegTime, String finalCurrentRegDate, String bookID, @NonNull Task<AuthResult> task) {
        if (!task.isSuccessful()) {

            String errorCode = "";
            if (task.getException() instanceof FirebaseAuthException) {
                errorCode = ((FirebaseAuthException) task.getException()).getErrorCode();
            }
            String errorMessage = "";
            switch (errorCode) {
                case "ERROR_EMAIL_ALREADY_IN_USE":
                    errorMessage = "This email address is already used. Use another email address to login.";
                    break;
                case "ERROR_USER_NOT_FOUND":
                    errorMessage = "This email address is incorrect. Use the same email address which you have used for login first time.";
                    break;
                case "ERROR_USER_DISABLED":
                    errorMessage = "The user account has been disabled by an administrator.";
                    break;
                case "ERROR_WRONG_PASSWORD":
                    errorMessage = "This password is incorrect. If you forgot your password click Forgot Password to reset it.";
                    break;
                default:
                    errorMessage = task.getException().getLocalizedMessage();
                    break;
            }

            CommonUtils.showAlert(context, errorMessage);
            showProgress(false);

        } else {
            showProgress(false);
            prefs.getString2(context, "PREF_APP_DEFAULT_PAYMENT_DATE", "31-12-2024");
            String defaultUserDays = prefs.getString2(context, "PREF_DEFAULT_USER_DAYS", "0");
            String defaultUserProfileViewCount = prefs.getString2(context, "PREF_DEFAULT_USER_PROFILE_VIEW_COUNT", "0");
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

            UserProfile userProfile = new UserProfile();
            userProfile.setUid(firebaseUser.getUid());
            userProfile.setBookId(thisEmail);
            userProfile.setInstallationType("A");
            userProfile.setEmailAddress(firebaseUser.getEmail());
            userProfile.setImeiNumber(CommonUtils.getAndroidId(context));
            userProfile.setDeviceName(getDeviceName());
            // Stored as a string because the profile field is a string; "" + 0 gives "0".
            userProfile.setViewerTypePref("" + finalUserType[0]);
            userProfile.setUserName(name);
            userProfile.setPhoneNumber(mobileNo);
            userProfile.setPassword(password);
            userProfile.setNotes("admin");
            userProfile.setRegTime(finalCurrentRegTime);
            userProfile.setRegDate(finalCurrentRegDate);
            // This is the same case-insensitive fixed-string comparison made in
            // isValidAdminPassword.
            if (password.equalsIgnoreCase("ADMIN_PASSWORD_PLACEHOLDER")) {
                userProfile.setEventDay(getFutureDate(2));
                userProfile.setRegDays("90");
                userProfile.setViewContacts("" + 80);
            } else {
                userProfile.setEventDay(getPastDate(1));
                userProfile.setRegDays(defaultUserDays);
                userProfile.setViewContacts(defaultUserProfileViewCount);
            }

            CommonUtils.uploadUserData(userProfile);

            DatabaseReference rootUrl = FirebaseDatabase.getInstance().getReference();
            String uidSave = firebaseUser.getUid();
            // This usersWithEmailId/<uid> = bookID entry is what the orderByValue query in
            // attemptRegistration matches on the next attempt with this email.
            rootUrl.child(AppConstants.usersWithEmailId).child(uidSave).setValue(bookID);

            try {
                // Writes the user type read in registerUser back to preferences, falling back to 1
                // if parsing throws.
                final int userType = Integer.parseInt("" + finalUserType[0]);
                prefs.putInt(context, "PREF_USER_TYPE", userType);
            } catch (Exception e) {
                prefs.putInt(context, "PREF_USER_TYPE", 1);
            }

            prefs.putString(context, "PREF_INSTALLATION_TYPE", "A");
            prefs.putBoolean(context, PreferenceStore.prefUserWithBookId, false);
            prefs.putString(context, "PREF_USER_BOOKID", bookID);
            // PREF_USER_NAME holds the account's email here, as it does in UserInfoListener.
            prefs.putString(context, "PREF_USER_NAME", firebaseUser.getEmail());
            prefs.putString(context, "PREF_DEVICE_IMEI", CommonUtils.getAndroidId(context));
        }
    }

    /**
     * Runs on every auth change while the listener is attached in onStart. Clearing shouldRedirect
     * before starting MainActivity stops a later callback from launching it a second time, and
     * finish() keeps this screen out of the back stack.
     */
    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        FirebaseDatabase.getInstance().getReference();
        if (user != null && shouldRedirect) {
            shouldRedirect = false;
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    /**
     * Request code 10 is only logged, and every other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                CommonUtils.logDebug("RegisterActivity", "got response");
                break;
            default:
                break;
        }
    }

    /**
     * Back goes to ChooserActivity and closes this screen, rather than popping the stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ChooserActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);

        // Pads the top and bottom of the layout root by the system bar insets, so the content is
        // not drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return insets;
        });

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        context = this;

        // FLAG_SECURE blocks screenshots and the recent-apps preview, except in debuggable builds.
        if (!CommonUtils.isDebuggable(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        auth = FirebaseAuth.getInstance();
        prefs = new PreferenceStore();
        binding.versionText.setText("Version - 4.103.2505141155");

        // loadAccountEmails below sets this same value again and also attaches the suggestion
        // list.
        binding.emailField.setText(getGmailAccount(context));
        binding.forgotPasswordLink.setClickable(true);
        // Finishing here means returning from the forgot-password screen will not land back on
        // this form.
        binding.forgotPasswordLink.setOnClickListener(view -> {
            startActivity(new Intent(context, ForgotPasswordActivity.class));
            finish();
        });
        binding.registerButton.setOnClickListener(view -> {
            if (CommonUtils.isOnlineCheck(context, false)) {
                submitForm();
            } else {
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        });
        binding.showPasswordCheckBox.setOnCheckedChangeListener((compoundButton, aBoolean) -> onShowPasswordToggled(compoundButton, aBoolean));

        loadAccountEmails();
        /*************************************************
         ************** AUTH LISTENER
         *************************************************/
        authStateListener = this::onAuthStateChanged;

        binding.nameField.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The toolbar up arrow behaves like the back button and goes to ChooserActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                startActivity(new Intent(this, ChooserActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the contacts request made by requestContactsPermission and
        // onContactsRationaleOk. When it is granted, calling requestContactsPermission again
        // reaches its already-granted branch and loads the email suggestions. When it is denied,
        // the dialog either asks again or points to app settings, depending on whether a rationale
        // should be shown.
        if (requestCode == 1) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestContactsPermission();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    showPermissionDialog(getString(R.string.read_contact), this::onContactsRationaleOk);
                } else {
                    showPermissionDialog(getString(R.string.read_contact), this::openContactsSettings);
                }
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonUtils.logDebug("RegisterActivity", "permission was granted, yay! Do the contacts-related task you need to do.");
                attemptRegistration();
            } else {
                CommonUtils.logDebug("RegisterActivity", "permission denied, boo! Disable the functionality that depends on this permission.");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    showPermissionDialog(getString(R.string.read_phone_state), this::requestPhoneStatePermission);
                } else {
                    showPermissionDialog(getString(R.string.read_phone_state_settings), this::openPhoneStateSettings);
                }
            }
        }
    }

    /**
     * Only OK opens this app's details page in system settings, where the permission can be
     * granted by hand. Cancel does nothing.
     */
    public final void openPhoneStateSettings(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }

    /**
     * The requestPermissions call uses request code 1, which onRequestPermissionsResult maps back
     * to the contacts branch.
     */
    private void requestContactsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    1);
        } else {
            // Permission already granted: fill the email suggestions.
            loadAccountEmails();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so redirects only happen while the activity is
        // started.
        auth.addAuthStateListener(authStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (authStateListener != null) {
            auth.removeAuthStateListener(authStateListener);
        }
    }

    /**
     * OK repeats the contacts request under code 1, and Cancel leaves the permission denied.
     */
    public final void onContactsRationaleOk(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(RegisterActivity.this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        1);
                break;
        }
    }

    /**
     * OK repeats the phone-state request under code 2, which retries registration if it is
     * granted.
     */
    private void requestPhoneStatePermission(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(RegisterActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        2);
                break;
        }
    }

    /**
     * Same settings shortcut as openPhoneStateSettings, used when the contacts permission may no
     * longer be requested from inside the app.
     */
    private void openContactsSettings(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }

    /**
     * Static nested class that reaches the activity's prefs and context through an explicit
     * reference rather than an implicit outer instance.
     */
    private static class UserInfoListener implements ValueEventListener {

        private final RegisterActivity activity;

        public UserInfoListener(RegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }

        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            String instType = String.valueOf(dataSnapshot.child("UserInstallationType").getValue());
            String prefType = String.valueOf(dataSnapshot.child("UserViewerTypePref").getValue());
            String userBookId = String.valueOf(dataSnapshot.child("UserBookID").getValue());
            String userEmailId = String.valueOf(dataSnapshot.child("UserEmailAddr").getValue());
            String userDeviceId = (String) dataSnapshot.child("UserIMEINumber").getValue();

            activity.prefs.putString(activity.context, "PREF_INSTALLATION_TYPE", instType);
            try {
                final int userType = Integer.parseInt(prefType);
                activity.prefs.putInt(activity.context, "PREF_USER_TYPE", userType);
            } catch (Exception e) {
                activity.prefs.putInt(activity.context, "PREF_USER_TYPE", 1);
            }
            activity.prefs.putString(activity.context, "PREF_USER_BOOKID", userBookId);
            activity.prefs.putString(activity.context, "PREF_USER_NAME", userEmailId);
            activity.prefs.putString(activity.context, "PREF_DEVICE_IMEI", CommonUtils.getAndroidId(activity.context));
        }
    }
}
