/*
 * Holds typed references to the login layout's views, found once when the layout is inflated.
 * inflate inflates activity_login with no parent, then bind looks up each id under that root. It
 * throws on the first view it cannot find, so a renamed or removed id fails at inflation, not on
 * first use. The caller must attach getRoot() itself, for example with setContentView.
 */
package com.rishteydhaage.mumbaidigambarjainsamiti1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

/**
 * View binding for res/layout/activity_login.xml, as the Android build's view binding generates it
 * (one field per view with an id, named in camel case). This build has no view-binding step, so
 * it is written out here.
 */
public final class ActivityLoginBinding {
    /**
     * bind casts the inflated root to LinearLayout, so the layout's top element must be one or
     * inflation throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final CheckBox checkShowPassword;

    /**
     * The two fields are AutoCompleteTextView, so the layout must use that element for these ids;
     * a plainer EditText fails the cast in bind.
     */
    @NonNull
    public final AutoCompleteTextView editBookId;

    @NonNull
    public final AutoCompleteTextView editEmail;

    @NonNull
    public final EditText editPassword;

    @NonNull
    public final ScrollView loginForm;

    @NonNull
    public final ProgressBar loginProgress;

    @NonNull
    public final TextView textForgotPassword;

    @NonNull
    public final TextView textVersion;

    /**
     * Private, so bind is the only caller, and every field is set to a view it has already
     * checked.
     */
    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
            @NonNull CheckBox checkShowPassword, @NonNull AutoCompleteTextView editBookId,
            @NonNull AutoCompleteTextView editEmail, @NonNull EditText editPassword,
            @NonNull ScrollView loginForm, @NonNull ProgressBar loginProgress,
            @NonNull TextView textForgotPassword, @NonNull TextView textVersion) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.checkShowPassword = checkShowPassword;
        this.editBookId = editBookId;
        this.editEmail = editEmail;
        this.editPassword = editPassword;
        this.loginForm = loginForm;
        this.loginProgress = loginProgress;
        this.textForgotPassword = textForgotPassword;
        this.textVersion = textVersion;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root detached, and any layout_
        // attributes on it are not applied until it is added to a parent.
        View root = inflater.inflate(R.layout.activity_login, null, false);
        return bind(root);
    }

    @NonNull
    private static ActivityLoginBinding bind(@NonNull View rootView) {
        // Arguments are evaluated left to right, so when several ids are missing the error names
        // the first one in this order.
        return new ActivityLoginBinding((LinearLayout) rootView,
                required(rootView, R.id.btn_login, "btnLogin"),
                required(rootView, R.id.check_show_password, "checkShowPassword"),
                required(rootView, R.id.edit_book_id, "editBookId"),
                required(rootView, R.id.edit_email, "editEmail"),
                required(rootView, R.id.edit_password, "editPassword"),
                required(rootView, R.id.login_form, "loginForm"),
                required(rootView, R.id.login_progress, "loginProgress"),
                required(rootView, R.id.text_forgot_password, "textForgotPassword"),
                required(rootView, R.id.text_version, "textVersion"));
    }

    /** Like the generated bind(): a view missing from the layout is an error, not a null field. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T required(View rootView, int id, String name) {
        // Searches the root and all its descendants; if an id repeats, the first view found is
        // returned.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // The cast is unchecked here; the real type check happens where bind passes the result
        // into a typed constructor parameter.
        return (T) view;
    }
}
