/*
 * Binds the registration layout's views to typed final fields in a single pass. inflate inflates
 * activity_register without a parent and hands the root to bind. bind looks up the ten ids in turn
 * and throws at the first missing one, so a layout change shows up at inflation. The root is
 * returned detached, and the caller attaches it through getRoot(), for example with
 * setContentView.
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
 * View binding for res/layout/activity_register.xml, as the Android build's view binding
 * generates it (one field per view with an id, named in camel case). This build has no
 * view-binding step, so it is written out here.
 */
public final class ActivityRegisterBinding {
    /**
     * The layout's top element must be a LinearLayout, since bind casts the inflated root to that
     * type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared AutoCompleteTextView, so the email_field element must be one; a plain EditText
     * there throws ClassCastException in bind.
     */
    @NonNull
    public final AutoCompleteTextView emailField;

    @NonNull
    public final TextView forgotPasswordLink;

    @NonNull
    public final ScrollView formView;

    /**
     * mobileField, nameField and passwordField are typed only as EditText, so the layout may use
     * EditText or any subclass for these ids.
     */
    @NonNull
    public final EditText mobileField;

    @NonNull
    public final EditText nameField;

    @NonNull
    public final EditText passwordField;

    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final Button registerButton;

    @NonNull
    public final CheckBox showPasswordCheckBox;

    @NonNull
    public final TextView versionText;

    /**
     * Only bind constructs this, after required has checked every view, so no field can be null.
     */
    private ActivityRegisterBinding(@NonNull LinearLayout rootView,
            @NonNull AutoCompleteTextView emailField, @NonNull TextView forgotPasswordLink,
            @NonNull ScrollView formView, @NonNull EditText mobileField, @NonNull EditText nameField,
            @NonNull EditText passwordField, @NonNull ProgressBar progressView,
            @NonNull Button registerButton, @NonNull CheckBox showPasswordCheckBox,
            @NonNull TextView versionText) {
        this.rootView = rootView;
        this.emailField = emailField;
        this.forgotPasswordLink = forgotPasswordLink;
        this.formView = formView;
        this.mobileField = mobileField;
        this.nameField = nameField;
        this.passwordField = passwordField;
        this.progressView = progressView;
        this.registerButton = registerButton;
        this.showPasswordCheckBox = showPasswordCheckBox;
        this.versionText = versionText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, nothing is attached and the root's layout_
        // attributes wait until it is added to a parent.
        View root = inflater.inflate(R.layout.activity_register, null, false);
        return bind(root);
    }

    @NonNull
    private static ActivityRegisterBinding bind(@NonNull View rootView) {
        // The lookups run in argument order, which here follows the field names, so the first
        // absent id in that order is the one reported.
        return new ActivityRegisterBinding((LinearLayout) rootView,
                required(rootView, R.id.email_field, "emailField"),
                required(rootView, R.id.forgot_password_link, "forgotPasswordLink"),
                required(rootView, R.id.form_view, "formView"),
                required(rootView, R.id.mobile_field, "mobileField"),
                required(rootView, R.id.name_field, "nameField"),
                required(rootView, R.id.password_field, "passwordField"),
                required(rootView, R.id.progress_view, "progressView"),
                required(rootView, R.id.register_button, "registerButton"),
                required(rootView, R.id.show_password_check_box, "showPasswordCheckBox"),
                required(rootView, R.id.version_text, "versionText"));
    }

    /** Like the generated bind(): a view missing from the layout is an error, not a null field. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T required(View rootView, int id, String name) {
        // Finds the id anywhere below the root, or on the root itself; with duplicate ids the
        // first match wins.
        View view = rootView.findViewById(id);
        if (view == null) {
            // The message carries the camel-case field name, not the resource id.
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        // Erased cast: a wrong view type is caught at bind's call into the constructor, not here.
        return (T) view;
    }
}
