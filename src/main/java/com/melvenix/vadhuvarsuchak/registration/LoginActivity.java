/*
 * Lets a user log in with a book ID, email and password, checking the book ID against a local
 * SQLCipher table before calling Firebase. attemptLogin first runs validateInputs, which
 * normalises the fields and, through checkUserGender, also stores the user type and gender in
 * preferences. A lookup keyed by bookId under AppConstants.usersWithBookId then decides the path.
 * One branch goes to signInWithEmail. The other runs verifyBookLogin against the local password
 * and then calls registerUser, passing an optional profile restored from a backup. The completion
 * callbacks write preferences and remote user data, and onAuthStateChanged opens MainActivity at
 * most once per pending attempt; typed fields are saved in onStop and restored in onStart.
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
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.config.MasterDbHelper;
import com.rishteydhaage.mumbaidigambarjainsamiti1.databinding.ActivityLoginBinding;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.DataUtils;
import app.util.PreferenceStore;
import app.util.UserProfile;

import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.p_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class LoginActivity extends AppCompatActivity {

    public static final Pattern emailPattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$",
            Pattern.CASE_INSENSITIVE);

    public PreferenceStore prefs;
    public FirebaseAuth firebaseAuth;
    public SQLiteDatabase database;
    /**
     * Built in onCreate to forward to onAuthStateChanged. onStart passes it to firebaseAuth.c and
     * onStop passes it to firebaseAuth.k.
     */
    public FirebaseAuth.a_2 authStateListener;
    public ActivityLoginBinding binding;
    public Context context;
    public View rootView;

    /**
     * Set by validateInputs on each attempt: email is trimmed and lower-cased, bookId trimmed and
     * upper-cased, password trimmed. The asynchronous listeners in attemptLogin read these fields
     * later, not the text boxes.
     */
    public String email = "";
    public String bookId = "";
    public String password = "";

    /**
     * Holds the last field flagged by a check; later checks overwrite it, so it ends up on the
     * last failing field in check order.
     */
    public View focusView = null;
    /**
     * Set to true before each sign-in or registration call and cleared by onAuthStateChanged, so
     * repeated state events start MainActivity only once per attempt.
     */
    public boolean mainNavigationPending = true;

    /**
     * Used by onRegisterComplete to write the book ID under AppConstants.usersWithBookId for the
     * new user.
     */
    public eh.d_2 databaseRef = eh.g_2.c().f();
    /**
     * Written by verifyBookLogin from the matching local row. The backup-restore callback in
     * attemptLogin passes userName and userExtra straight on to registerUser, so verifyBookLogin
     * must run first.
     */
    public String serverPassword, userName, userExtra;

    /**
     * Static accessor that lets UserDataListener reach this activity's context when it writes
     * preferences.
     */
    public static Context getContext(LoginActivity activity) {
        return activity.context;
    }

    /**
     * Starts the login attempt.
     */
    public final void onLoginClicked() {
        // Shared entry point for the login button and the keyboard action in the password field.
        attemptLogin();
    }

    /**
     * Uses the platform EMAIL_ADDRESS pattern, which has no 2-to-4-letter limit on the last label,
     * unlike the emailPattern field.
     */
    private boolean isValidEmail(String v) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(v).matches();
    }

    /**
     * Finishes this activity after starting the forgot-password screen, so this instance is gone
     * from the back stack.
     */
    private void openForgotPassword(View view) {
        Intent forgotIntent = new Intent(context, ForgotPasswordActivity.class);
        startActivity(forgotIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        setContentView(rootView);

        // Pads the root view top and bottom by the system bar insets so the form is not drawn
        // under the status or navigation bars; left and right are left at zero.
        ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return windowInsets;
        });

        // Initialize views
        initView();

        binding.textVersion.setText("Version - 4.103.2505141155");
        // Action id 0 is EditorInfo.IME_NULL, sent for example by an Enter key. This path calls
        // onLoginClicked directly, without the connectivity check that the login button makes.
        binding.editPassword.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == 0) {
                onLoginClicked();
                return true;
            }
            return false;
        });
        // Login runs only when CommonUtils.isOnlineCheck passes; otherwise the user sees the
        // no-internet alert and nothing else happens.
        binding.btnLogin.setOnClickListener((view) -> {
            if (CommonUtils.isOnlineCheck(context, false)) {
                onLoginClicked();
            } else {
                CommonUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        });
        binding.editBookId.setVisibility(View.VISIBLE);
        binding.editPassword.setVisibility(View.VISIBLE);
        binding.editEmail.setVisibility(View.VISIBLE);
        binding.btnLogin.setText("Log In");
        // Add change listener to show/hide password
        binding.checkShowPassword.setOnCheckedChangeListener(this::onPasswordVisibilityChanged);
        // Open the forgot password screen
        binding.textForgotPassword.setOnClickListener(this::openForgotPassword);

        // getBookIdList returns null when the database query fails, and then the book ID field
        // simply gets no suggestion adapter.
        ArrayList<String> bookIdList = getBookIdList();
        if (bookIdList != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(bookIdList));
            binding.editBookId.setAdapter(adapter);
        }
        // Only created here. Attaching it to firebaseAuth happens in onStart, which runs after
        // onCreate.
        authStateListener = firebaseAuth -> {
            onAuthStateChanged(firebaseAuth);
        };
        // Email suggestions from the device's accounts, once the permissions are granted
        loadContactsOrRequest();
    }

    /**
     * Must run before the rest of onCreate, because getBookIdList and the listeners read context,
     * prefs and firebaseAuth, which are only set here.
     */
    private void initView() {
        ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException if the theme provides no support action bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        context = this;
        prefs = new PreferenceStore();
        firebaseAuth = FirebaseAuth.getInstance();
        binding.textForgotPassword.setClickable(true);
        binding.editBookId.requestFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow goes through onBackPressed, so it also leads to ChooserActivity rather than
        // to the parent activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * When the user presses OK, openAppSettings opens this app's system settings page, where a
     * permanently denied permission can be granted by hand.
     */
    public final void showContactsDeniedDialog() {
        showConfirmDialog(getString(R.string.read_contact), (dialog, which) -> openAppSettings(dialog, which));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is used only for READ_CONTACTS (loadContactsOrRequest,
        // onContactsRationaleConfirmed) and code 1 only for GET_ACCOUNTS (loadAccountEmails,
        // onAccountsRationaleConfirmed).
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant the chain starts again, so loadAccountEmails can go on to ask for
                // GET_ACCOUNTS with code 1.
                loadContactsOrRequest();
                return;
            } else {
                // If a rationale should be shown, the dialog's OK asks again. Otherwise the denial
                // is treated as final and the user is sent towards app settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.READ_CONTACTS)) {
                    showConfirmDialog(getString(R.string.read_contact), (dialog, which) -> onContactsRationaleConfirmed(dialog, which));
                    return;
                }
                showContactsDeniedDialog();
                return;
            }
        }
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAccountEmails();
                return;
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.GET_ACCOUNTS)) {
                    showConfirmDialog(getString(R.string.get_account), (dialog, which) -> onAccountsRationaleConfirmed(dialog, which));
                    return;
                }
                // A final GET_ACCOUNTS denial also shows the contacts dialog, so its message is
                // the read_contact string, not get_account.
                showContactsDeniedDialog();
                return;
            }
        }
    }

    public final String findGmailAccount(Context context) {
        Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        String str = "";
        boolean result = false;
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                // contains is case-sensitive, so an address with "GMAIL" in it only counts in the
                // fallback pass.
                if (account.name.contains("gmail")) {
                    str = account.name;
                    result = true;
                }
            }
        }
        if (!result) {
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    str = account.name;
                }
            }
        }
        return str;
    }

    @Override
    public void onStart() {
        super.onStart();
        firebaseAuth.c(authStateListener);
        CommonUtils.logDebug("onstart", "LoginActivity");
        // Restores whatever onStop or onRefreshDatabase last saved, with "" as the default, so a
        // field can be cleared here.
        binding.editEmail.setText(prefs.getString2(context, PreferenceStore.prefSaveLoginEmail, ""));
        binding.editBookId.setText(prefs.getString2(context, PreferenceStore.prefSaveLoginRegId, ""));
        binding.editPassword.setText(prefs.getString2(context, PreferenceStore.prefSaveLoginPass, ""));
    }

    @Override
    public void onBackPressed() {
        // The default back action runs first; ChooserActivity is then started and this activity
        // finished, so back never just returns to the previous screen.
        super.onBackPressed();
        Intent chooserIntent = new Intent(LoginActivity.this, ChooserActivity.class);
        startActivity(chooserIntent);
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (authStateListener != null) {
            // The null check guards against onStop running without the listener having been set.
            firebaseAuth.k(authStateListener);
        }
        CommonUtils.logDebug("onstop", "LoginActivity");
        // Saves the current text of all three fields so the next onStart, in this or a new
        // instance, can put it back.
        prefs.putString(context, PreferenceStore.prefSaveLoginEmail, binding.editEmail.getText().toString());
        prefs.putString(context, PreferenceStore.prefSaveLoginRegId, binding.editBookId.getText().toString());
        prefs.putString(context, PreferenceStore.prefSaveLoginPass, binding.editPassword.getText().toString());
    }

    /**
     * Collects the book ID column of every row, ordered by the user sequence column. It returns an
     * empty list for an empty table and null on any exception, such as a missing table or column.
     */
    public ArrayList<String> getBookIdList() {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null, resultCursor = null;
        try {
            database = MasterDbHelper.getInstance().getWritableDb();
            String tableVersion = prefs.getString2(context, "PREF_TABLE_VERSION", "0");
            String normalVersionTableName = "CompleteData";
            // PREF_TABLE_VERSION "0" (the default) selects CompleteData; any other value, for
            // example "2", selects CompleteData1. checkUserGender and verifyBookLogin use the same
            // rule.
            String query = "SELECT * FROM " + (tableVersion.equals("0") ? normalVersionTableName : normalVersionTableName + "1") + " ORDER BY " + MasterDbHelper.userSequenceColumn;
            CommonUtils.logDebug("Query", query);
            cursor = database.rawQuery(query, null);
            if (null != cursor) {
                resultCursor = cursor;
                int count = resultCursor.getCount();
                if (count != 0) {
                    while (resultCursor.moveToNext()) {
                        // getColumnIndexOrThrow throws if the column is absent, and the catch
                        // below then turns that into a null result.
                        String bookIdVal = resultCursor.getString(resultCursor.getColumnIndexOrThrow(MasterDbHelper.bookIdColumn));
                        list.add(bookIdVal);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Switches between masked and plain-text password input, keeping the text class in both cases.
     */
    public final void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            binding.editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            binding.editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Repeats the empty, email-format and minimum-length checks on the values it is given. Each
     * failure hides the progress view, marks the field and returns before any call to
     * firebaseAuth.
     */
    public final void signInWithEmail(String inputEmail, String inputPassword) {
        // Check for a valid email address.
        if (TextUtils.isEmpty(inputEmail) || TextUtils.isEmpty(inputPassword)) {
            showProgress(false);
            // Check for a valid email address.
            if (TextUtils.isEmpty(inputEmail)) {
                binding.editEmail.setError(getString(R.string.error_field_required));
                focusView = binding.editEmail;

            }

            // Check for a valid password, if the user entered one.
            if (TextUtils.isEmpty(inputPassword)) {
                binding.editPassword.setError(getString(R.string.error_field_required));
                focusView = binding.editPassword;
            }
            if (focusView != null) {
                focusView.requestFocus();
            }
            return;
        }
        if (!isValidEmail(inputEmail)) {
            showProgress(false);
            binding.editEmail.setError(getString(R.string.error_invalid_emailid));
            focusView = binding.editEmail;
            focusView.requestFocus();
            return;
        } else if (!isValidPassword(inputPassword)) {
            showProgress(false);
            binding.editPassword.setError(getString(R.string.error_invalid_password));
            focusView = binding.editPassword;
            focusView.requestFocus();
            return;
        }
        // Re-armed before the call so that the next state event after this attempt can open
        // MainActivity.
        mainNavigationPending = true;
        // The callback is tied to this activity and gets the raw password, which onSignInComplete
        // hands to UserDataListener.
        firebaseAuth.p(inputEmail, inputPassword).addOnCompleteListener(LoginActivity.this,
                task -> onSignInComplete(inputPassword, task));
    }

    /**
     * Runs in order: local validation, showing the progress view, then a lookup keyed by bookId.
     * Each failure path hides the progress view again and puts focus on the failing field.
     */
    public final void attemptLogin() {
        // Reset errors.
        if (validateInputs()) {
            showProgress(false);
            focusView.requestFocus();
            return;
        }
        // Show a progress spinner, and kick off a background task to
        // perform the user login attempt.
        showProgress(true);
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showProgress(false);
            // Check for a valid email address.
            if (TextUtils.isEmpty(email)) {
                binding.editEmail.setError(getString(R.string.error_field_required));
                focusView = binding.editEmail;

            }

            // Check for a valid password, if the user entered one.
            if (TextUtils.isEmpty(password)) {
                binding.editPassword.setError(getString(R.string.error_field_required));
                focusView = binding.editPassword;
            }
            if (focusView != null) {
                focusView.requestFocus();
            }
            return;
        }

        // The listener picks the branch from dataSnapshot.c(): when it is true, the email and
        // password go to signInWithEmail; otherwise the book ID must first pass the local password
        // check.
        eh.g_2.c().g(AppConstants.usersWithBookId).m().h(bookId).d(new p_2() {
            @Override
            public void onDataChange(eh.b_2 dataSnapshot) {
                if (dataSnapshot.c()) {
                    signInWithEmail(email, password);
                } else {
                    // verifyBookLogin also fills userName and userExtra and stores
                    // PREF_USER_BOOKID and PREF_USER_NAME when it succeeds.
                    if (verifyBookLogin(bookId, password)) {
                        // A second lookup, built from AppConstants.usersBackupForRestore,
                        // "UserBookID" and bookId, supplies profile values to carry over into the
                        // registration.
                        eh.g_2.c().g(AppConstants.usersBackupForRestore).l("UserBookID").h(bookId).d(new p_2() {
                            @Override
                            public void onCancelled(eh.c_2 databaseError) {

                            }

                            @Override
                            public void onDataChange(eh.b_2 dataSnapshot) {
                                UserProfile profile = new UserProfile();
                                if (dataSnapshot.c()) {
                                    // Copies the notes, event day, registration days and
                                    // view-contacts values from each entry in turn. With several
                                    // entries, the last one's values are the ones kept.
                                    for (eh.b_2 data : dataSnapshot.d()) {
                                        profile.setNotes(data.b("UserNotes").h(String.class));
                                        profile.setEventDay(data.b("UserEventDay").h(String.class));
                                        profile.setRegDays(data.b("UserRegDays").h(String.class));
                                        profile.setViewContacts(data.b("UserViewContacts").h(String.class));
                                    }
                                } else {
                                    // With a null profile, onRegisterComplete uses its
                                    // preference-based defaults for these four values.
                                    profile = null;
                                }
                                registerUser(bookId, email, password, userName, userExtra, profile);
                            }
                        });
                    } else {
                        // The local password did not match, or the lookup failed, so only the
                        // password field is flagged.
                        showProgress(false);
                        binding.editPassword.setError(getString(R.string.error_incorrect_password));
                        focusView = binding.editPassword;
                        focusView.requestFocus();
                    }
                }
            }

            @Override
            public void onCancelled(eh.c_2 databaseError) {

            }
        });

    }

    /**
     * Upper-cases only the first character. For example "acme" becomes "Acme", a string that
     * already starts in upper case is returned as is, and null or "" gives "".
     */
    public final String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns the consumer friendly device name
     */
    public String getDeviceName() {
        // The startsWith check is case-sensitive. For example, MANUFACTURER "acme" and MODEL "X1"
        // give "Acme X1", while MODEL "acme X1" gives "Acme X1" without repeating the maker.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns true only when a row with this book ID exists. As a side effect it stores
     * PREF_USER_TYPE and PREF_USER_GENDER, which registerUser later reads back as viewerTypePref.
     */
    public boolean checkUserGender(String id) {
        Cursor cursor = null;
        String bookIdToVerify = id;
        Boolean canLogin = false;
        String normalTableName = "CompleteData";
        try {
            database = MasterDbHelper.getInstance().getWritableDb();
            String tableVersion = prefs.getString2(context, "PREF_TABLE_VERSION", "0");
            String query = "SELECT * FROM "
                    + (tableVersion.equals("0") ? normalTableName : normalTableName + "1")
                    + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") = ?";

            CommonUtils.logDebug("Query", query);
            // Both sides are upper-cased, so "ab12" matches a stored "AB12".
            cursor = database.rawQuery(query, new String[]{bookIdToVerify.toUpperCase()});
            if (null != cursor) {
                int count = cursor.getCount();
                if (count != 0) {
                    // Only the first matching row is read; any further rows with the same book ID
                    // are ignored.
                    cursor.moveToNext();
                    String gender = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.genderColumn));
                    // Any gender text equal to MALE in any case gives type 1. Every other value,
                    // including "" or "Female", gives type 2 and FEMALE. A null gender throws, and
                    // the catch returns false.
                    if (gender.toUpperCase().contentEquals("MALE")) {
                        prefs.putInt(context, "PREF_USER_TYPE", 1);
                        prefs.putString(context, "PREF_USER_GENDER", "MALE");
                    } else {
                        prefs.putInt(context, "PREF_USER_TYPE", 2);
                        prefs.putString(context, "PREF_USER_GENDER", "FEMALE");
                    }
                    canLogin = true;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return canLogin;
    }

    /**
     * Looks up the book ID the same way as checkUserGender and allows login when the typed
     * password equals the row's password column, or equals the stored app master password when
     * that preference is non-empty. A missing row, a mismatch or any exception returns false.
     */
    public boolean verifyBookLogin(String id, String userPassword) {
        Cursor cursor = null;
        String bookIdToVerify = id, userPass = userPassword;
        // Reset on every call, so these placeholder values remain when no row is found or the read
        // throws.
        serverPassword = "ERROR";
        userName = "Not Available";
        userExtra = "Not Available";
        Boolean canLogin = false;
        String normalTableName = "CompleteData";
        String tableVersion;
        try {
            database = MasterDbHelper.getInstance().getWritableDb();
            tableVersion = prefs.getString2(context, "PREF_TABLE_VERSION", "0");
            String query = "SELECT * FROM " + (tableVersion.equals("0") ? normalTableName : normalTableName + "1") + " WHERE upper(" + MasterDbHelper.bookIdColumn + ") = ?";

            CommonUtils.logDebug("Query", query);
            cursor = database.rawQuery(query, new String[]{bookIdToVerify.toUpperCase()});
            if (null != cursor) {
                int count = cursor.getCount();
                if (count != 0) {
                    cursor.moveToNext();
                    serverPassword = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.passwordColumn));
                    userName = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn));
                    userExtra = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.primaryMobileColumn));
                    String savedPassword = prefs.getString2(context, PreferenceStore.prefAppMasterPassword, "");
                    if (userPass.equals(serverPassword) || (!savedPassword.isEmpty() && userPass.contentEquals(savedPassword))) {
                        canLogin = true;
                        // Stored only on success. PREF_USER_BOOKID keeps the book ID as passed in,
                        // which attemptLogin has already upper-cased.
                        prefs.putString(context, "PREF_USER_BOOKID", bookIdToVerify);
                        prefs.putString(context, "PREF_USER_NAME",
                                cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.nameColumn)));

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return canLogin;
    }

    /**
     * Repeats the empty, email-format and length checks, then reads the clock and the user type
     * before calling firebaseAuth.d with the email and password. The callback gets everything
     * onRegisterComplete needs to build the profile.
     */
    public void registerUser(String bookId, String emailId, String password, String userName, String userExtra, UserProfile profile) {
        String mBookid = bookId;
        String emailField = emailId;
        String passField = password;
        String userNameStr = userName;
        String userExtraStr = userExtra;
        final UserProfile userProfile = profile;
        // Check for a valid email address.
        if (TextUtils.isEmpty(emailField) || TextUtils.isEmpty(passField)) {
            showProgress(false);
            // Check for a valid email address.
            if (TextUtils.isEmpty(emailField)) {
                binding.editEmail.setError(getString(R.string.error_field_required));
                focusView = binding.editEmail;

            }

            // Check for a valid password, if the user entered one.
            if (TextUtils.isEmpty(passField)) {
                binding.editPassword.setError(getString(R.string.error_field_required));
                focusView = binding.editPassword;
            }
            if (focusView != null) {
                focusView.requestFocus();
            }
            return;
        }
        if (!isValidEmail(emailField)) {
            showProgress(false);
            binding.editEmail.setError(getString(R.string.error_invalid_emailid));
            focusView = binding.editEmail;
            focusView.requestFocus();
            return;
        } else if (!isValidPassword(passField)) {
            showProgress(false);
            binding.editPassword.setError(getString(R.string.error_invalid_password));
            focusView = binding.editPassword;
            focusView.requestFocus();
            return;
        }
        // Re-armed so that onAuthStateChanged can open MainActivity after this registration.
        mainNavigationPending = true;
        // English locale, so the month and the AM/PM marker are formatted the same whatever the
        // device language; the time uses a 12-hour clock.
        SimpleDateFormat ft2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat ft = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH);
        String currentTime = ft.format(new Date());
        String regDate = ft2.format(new Date());
        // The value checkUserGender stored during validateInputs: 1 for male, 2 otherwise, and 0
        // if it was never set.
        int viewerTypePref = prefs.getInt2(context, "PREF_USER_TYPE", 0);
        firebaseAuth.d(emailId, passField).addOnCompleteListener(LoginActivity.this,
                task -> onRegisterComplete(mBookid, viewerTypePref, userNameStr, userExtraStr, passField, currentTime, regDate, userProfile, task));
    }

    /**
     * Method validate input fields.
     */
    public final boolean validateInputs() {
        // Clears old errors and focusView, then normalises the three fields into the email, bookId
        // and password fields. It returns true when the login must stop.
        binding.editBookId.setError(null);
        binding.editPassword.setError(null);
        binding.editEmail.setError(null);
        focusView = null;
        bookId = binding.editBookId.getText().toString().trim().toUpperCase();
        password = binding.editPassword.getText().toString().trim();
        email = binding.editEmail.getText().toString().trim().toLowerCase();

        boolean cancel = false;
        // Check for a valid password, if the user entered one.
        if (!isValidPassword(password)) {
            binding.editPassword.setError(getString(R.string.error_invalid_password));
            focusView = binding.editPassword;
            cancel = true;
        }
        if (TextUtils.isEmpty(password)) {
            binding.editPassword.setError(getString(R.string.error_field_required));
            focusView = binding.editPassword;
            cancel = true;
        }

        // Check for a valid book Id address.
        if (TextUtils.isEmpty(bookId)) {
            focusView = binding.editBookId;
            // showWrongBookIdDialog always returns true, so any book ID failure cancels the login.
            cancel = showWrongBookIdDialog();
        } else if (!isBookIdValid(bookId)) {
            focusView = binding.editBookId;
            cancel = showWrongBookIdDialog();
        }
        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            binding.editEmail.setError(getString(R.string.error_field_required));
            focusView = binding.editEmail;

            cancel = true;
        } else if (!isValidEmail(email)) {
            binding.editEmail.setError(getString(R.string.error_invalid_emailid));
            focusView = binding.editEmail;
            cancel = true;
        }
        // For example, a valid email, a known book ID and the password "ab" return true, with
        // focus on the password field.
        return cancel;
    }

    /**
     * Delegates to checkUserGender, so a successful check also updates PREF_USER_TYPE and
     * PREF_USER_GENDER.
     */
    public final boolean isBookIdValid(String mBookId) {
        return checkUserGender(mBookId);
    }

    public final boolean isValidPassword(String password2) {
        // Only a length rule: "ab" fails and "abc" passes. A null argument would throw, but every
        // caller passes a trimmed string.
        return password2.length() > 2;
    }

    /**
     * Shows a non-cancellable message that includes the support phone number from preferences, or
     * a fixed default when none is stored. Its only button calls onRefreshDatabase. It always
     * returns true so validateInputs can use it directly as its cancel result.
     */
    public final boolean showWrongBookIdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        String phoneNumber = prefs.getString2(context, PreferenceStore.prefAppSupportPhoneNumber, "910000000000");
        builder.setMessage(String.format(getString(R.string.bookid_wrong), phoneNumber));
        builder.setPositiveButton(context.getString(R.string.refresh_database),
                (dialog, i) -> onRefreshDatabase(dialog, i));
        builder.setCancelable(false);
        builder.show();
        return true;
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    public final void showProgress(final boolean show) {
        // Cross-fades the form and the spinner over the system short animation time.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Visibility is set at once and again when each animation ends, so the final state is
        // right even if an animation is skipped or cut short.
        binding.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.loginForm.animate().setDuration(shortAnimTime)
                .alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        binding.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });

        binding.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.loginProgress.animate().setDuration(shortAnimTime)
                .alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        binding.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });

    }

    /**
     * Contacts permission comes first. Only once it is granted does loadAccountEmails run, and
     * that may in turn ask for GET_ACCOUNTS.
     */
    public final void loadContactsOrRequest() {
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
            return;
        }
        loadAccountEmails();
    }

    /**
     * Needs GET_ACCOUNTS. When it is missing, this only requests it, and
     * onRequestPermissionsResult calls back here once it is granted.
     */
    public void loadAccountEmails() {
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.GET_ACCOUNTS}, 1);
            return;
        }
        Account[] accounts = AccountManager.get(LoginActivity.this).getAccounts();
        // The HashSet removes duplicate addresses, so the suggestion order is not the account
        // order.
        Set<String> emailAddressesSet = new HashSet<>();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String emailAddress = account.name;
                emailAddressesSet.add(emailAddress);
            }
        }
        // Pre-fills the field using findGmailAccount's choice, which can be "" and can be an
        // address that the dropdown filter left out.
        binding.editEmail.setText(findGmailAccount(context));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(emailAddressesSet));
        binding.editEmail.setAdapter(adapter);
    }

    /**
     * The same listener is attached to both buttons, so every handler passed in must check for
     * BUTTON_POSITIVE itself.
     */
    public final void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(LoginActivity.this).setMessage(message).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", onClickListener).create().show();
    }

    public final void openAppSettings(DialogInterface dialog, int i) {
        if (i == AlertDialog.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package: URI of this app makes the settings screen open on this app's own details
            // page.
            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Writes the typed fields itself, because the new LoginActivity instance starts before this
     * one reaches onStop and reads the preferences in its onStart. It then calls
     * DataUtils.startSync and restarts this screen.
     */
    public final void onRefreshDatabase(DialogInterface dialog, int which) {
        prefs.putString(context, PreferenceStore.prefSaveLoginEmail, binding.editEmail.getText().toString());
        prefs.putString(context, PreferenceStore.prefSaveLoginRegId, binding.editBookId.getText().toString());
        prefs.putString(context, PreferenceStore.prefSaveLoginPass, binding.editPassword.getText().toString());
        DataUtils.startSync(context, "ChooserActivity", true);
        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only OK asks again; Cancel does nothing, so the contacts and account suggestions stay off
     * until the next onCreate.
     */
    public final void onContactsRationaleConfirmed(DialogInterface dialog, int i) {
        if (i != AlertDialog.BUTTON_POSITIVE) {
            return;
        }
        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
    }

    public final void onAccountsRationaleConfirmed(DialogInterface dialog, int i) {
        if (i != AlertDialog.BUTTON_POSITIVE) {
            return;
        }
        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.GET_ACCOUNTS}, 1);
    }

    /**
     * The parameter str is the typed password. On failure, handleAuthError shows the message and
     * the progress view is hidden. On success, a UserDataListener is attached under
     * AppConstants.users and the user's b2() value; it writes preferences and then calls
     * saveUserPassword.
     */
    public final void onSignInComplete(String str, Task<AuthResult> task) {
        if (!task.isSuccessful()) {
            handleAuthError(task);
            showProgress(false);
            return;
        }
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().f();
        eh.d_2 myRef = eh.g_2.c().f();
        String uid = firebaseUser.b2();
        myRef.w(AppConstants.users).w(uid).d(new UserDataListener(this, str));
    }

    /**
     * Starts MainActivity when firebaseAuth.f() is not null and a navigation is still pending. The
     * flag is cleared before startActivity so a repeated event cannot start it twice.
     */
    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        if (firebaseAuth.f() != null && mainNavigationPending) {
            mainNavigationPending = false;
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * On success, builds a UserProfile from the Firebase user, this device and the values computed
     * in registerUser. It uploads the profile, links the book ID under usersWithBookId and writes
     * the login preferences. No navigation happens here; MainActivity is started only from
     * onAuthStateChanged.
     */
    public final void onRegisterComplete(String mBookid, int viewerTypePref, String userNameStr, String userExtraStr, String passField, String currentTime, String regDate, UserProfile userProfile, Task<AuthResult> task) {
        if (!task.isSuccessful()) {
            handleAuthError(task);
            showProgress(false);
        } else {
            showProgress(false);
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().f();

            // These preferences supply the default event day, registration days and view count. A
            // non-null restored profile replaces them below.
            String installationDate = prefs.getString2(context, "PREF_APP_DEFAULT_PAYMENT_DATE", "31-12-2022");
            String regDays = prefs.getString2(context, "PREF_DEFAULT_USER_DAYS", "0");
            String viewContacts = prefs.getString2(context, "PREF_DEFAULT_USER_PROFILE_VIEW_COUNT", "0");
            UserProfile profile = new UserProfile();
            profile.setUid(firebaseUser.b2());
            profile.setBookId(mBookid);
            profile.setInstallationType("B");
            profile.setEmailAddress(firebaseUser.W1());
            profile.setImeiNumber(CommonUtils.getAndroidId(context));
            profile.setDeviceName(getDeviceName());
            profile.setViewerTypePref(viewerTypePref + "");
            profile.setUserName(userNameStr);
            profile.setPhoneNumber(userExtraStr);
            profile.setPassword(passField);
            profile.setNotes("");
            profile.setRegTime(currentTime);
            profile.setRegDate(regDate);
            profile.setEventDay(installationDate);
            profile.setRegDays(regDays);
            profile.setViewContacts(viewContacts);
            // A profile from the backup lookup overrides the notes, event day, registration days
            // and view-contacts values, so a restored user keeps those.
            if (userProfile != null) {
                profile.setNotes(userProfile.getNotes());
                profile.setEventDay(userProfile.getEventDay());
                profile.setRegDays(userProfile.getRegDays());
                profile.setViewContacts(userProfile.getViewContacts());
            }
            CommonUtils.uploadUserData(profile);
            // This is the same usersWithBookId path that attemptLogin consults first.
            databaseRef.w(AppConstants.usersWithBookId).w(firebaseUser.b2()).D(mBookid);

            prefs.putString(context, "PREF_INSTALLATION_TYPE", "B");
            try {
                // viewerTypePref is an int turned into a string and parsed back, so the stored
                // type equals the value read in registerUser.
                int userType = Integer.parseInt(viewerTypePref + "");
                prefs.putInt(context, "PREF_USER_TYPE", userType);
            } catch (Exception e) {
                prefs.putInt(context, "PREF_USER_TYPE", 1);
            }
            prefs.putString(context, "PREF_USER_BOOKID", mBookid);
            prefs.putBoolean(context, PreferenceStore.prefUserWithBookId, true);

            prefs.putString(context, "PREF_USER_NAME", userNameStr);
            prefs.putString(context, "PREF_DEVICE_IMEI", CommonUtils.getAndroidId(context));
        }
    }

    /**
     * Turns the task's error into a user message. Four FirebaseAuthException codes get fixed text;
     * any other code, or any other exception type (which gives an empty code), falls back to the
     * exception's localized message. Anything thrown here is swallowed, which is why callers also
     * hide the progress view themselves.
     */
    public final void handleAuthError(Task<AuthResult> task) {
        try {
            Exception exception = task.getException();
            String firebaseErrorCode = exception instanceof FirebaseAuthException ? ((FirebaseAuthException) exception).a() : "";
            String msg;
            switch (firebaseErrorCode) {
                case "ERROR_EMAIL_ALREADY_IN_USE": //email address is already in use by another account.
                    msg = "This email address is already used. Use another email address to login.";
                    break;
                case "ERROR_USER_DISABLED": //The user account has been disabled by an administrator.
                    msg = "This user has been disabled by an administrator.";
                    break;
                case "ERROR_WRONG_PASSWORD": //The password is invalid
                    msg = "This password is incorrect. If you forgot your password click Forgot Password to reset it.";
                    break;
                case "ERROR_USER_NOT_FOUND": //There is no user record corresponding to this identifier.
                    msg = "This email address is incorrect. Use the same email address which you have used for login first time.";
                    break;
                default:
                    msg = task.getException().getLocalizedMessage();
            }
            CommonUtils.showAlert(context, msg);
            showProgress(false);
        } catch (Exception e) {

        }
    }

    /**
     * Stores CommonUtils.hashPassword(password, uid) in the UserPassword child of this user under
     * AppConstants.users. Any exception is swallowed.
     */
    public void saveUserPassword(String userPassword) {
        try {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().f();
            eh.d_2 myRef = eh.g_2.c().f();
            String uid = firebaseUser.b2();
            myRef.w(AppConstants.users).w(uid).w("UserPassword").D(CommonUtils.hashPassword(userPassword, uid));
        } catch (Exception e) {

        }
    }
}
