/*
 * Listener built with the candidate pager adapter, a reference, the signed-in user and a candidate
 * id. When onDataChange sees a positive UserViewContacts count, it shows a dialog asking the user
 * to retype a random code. Otherwise it opens the purchase screen. Confirming the dialog runs
 * verifyCode: a matching code passes the count minus one to the reference chain, stores it in a
 * preference and records the view on the owning activity. A wrong code only shows a toast.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvenix.vadhuvarsuchak.buyNow.BuyNowRazorpaySliderActivity;
import com.google.firebase.auth.FirebaseUser;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import eh.d_2;
import eh.p_2;

import app.util.AppConstants;
import app.util.CommonUtils;

public class ContactAccessListener implements p_2 {
  /**
   * owner.activity supplies the context, layout inflater, prefs and recordContactView used below.
   */
  public final CandidateViewPagerActivity.CandidatePagerAdapter owner;
  public final d_2 reference;
  public final FirebaseUser user;
  public final String profileId;

  public ContactAccessListener(
          CandidateViewPagerActivity.CandidatePagerAdapter handler,
          d_2 databaseReference,
          FirebaseUser firebaseUser,
          String candidateId) {
    owner = handler;
    reference = databaseReference;
    user = firebaseUser;
    profileId = candidateId;
  }

  @Override
  public void onDataChange(final eh.b_2 dataSnapshot) {
    // Nothing happens unless c() on the snapshot returns true.
    if (dataSnapshot.c()) {
      // Read how many contact views the user has left

      String value = (String) dataSnapshot.b("UserViewContacts").g();
      // Starts at 0, so a missing value shows the error toast and then falls through to the
      // purchase screen, because 0 is not above 0.
      int userViewContacts = 0;
      if (value != null) {
        userViewContacts = Integer.parseInt(value);
      } else {
        Toast.makeText(owner.activity.context, "Something went wrong.", Toast.LENGTH_SHORT).show();
      }
      if (userViewContacts > 0) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                owner.activity.context);
        final View view = owner.activity.getLayoutInflater().inflate(R.layout.layout_custom_chnage_admin, null);
        builder.setView(view);
        final EditText editText = (EditText) view.findViewById(R.id.edit1);
        // A fresh code is made for each dialog and checked later in verifyCode.
        final String num = CommonUtils.randomNumberString(1000, 9999);
        builder.setTitle(R.string.app_name);
        builder.setMessage("You have left with " + userViewContacts + " Contact number access. Please enter " + num + " below to continue.");
        // The reassigned userViewContacts is not effectively final, so this copy lets the lambda
        // capture it.
        final int usercontact=userViewContacts;

        builder.setPositiveButton("View Profile", (dialogInterface, i) -> ContactAccessListener.this.verifyCode(editText, num, reference, user, usercontact
                , ContactAccessListener.this.profileId, dialogInterface, i));
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
        });
        final Dialog dialog = builder.create();
        dialog.show();
        // Returning here keeps the purchase redirect below from also firing while the dialog is
        // open.
        return;
      }
      // 最大有効プロファイル表示ワードがない場合は、ユーザーを購入画面にリダイレクトします
      Intent intent = new Intent(owner.activity.context, BuyNowRazorpaySliderActivity.class);
      owner.activity.startActivity(intent);
    }
  }

  @Override
  public void onCancelled(eh.c_2 error) {
    // swallow
  }

  /**
   * AlertDialog closes on any button press, so after a wrong code the user must trigger the check
   * again.
   */
  public final void verifyCode(EditText editText, String num, d_2 databaseReference, FirebaseUser firebaseUser, int userViewContacts, String profileId, DialogInterface dialogInterface, int i) {
    // 他に「数字」に等しい場合を除き、コードに等しい場合のみ接点を表示します。 等しくない場合は[入力
    // ４桁コードを正しく入力してください。」のトーストを作ります
    if (editText.getText().toString().trim().toLowerCase().equalsIgnoreCase(num)) {
      // The decrement uses the count read when the dialog opened; a count of 3 is written as the
      // string "2".
      databaseReference.w(AppConstants.users)
              .w(firebaseUser.b2())
              .w("UserViewContacts")
              .D("" + (userViewContacts - 1));
      // the Remaining count of the viewed-contacts screen reads the quota from this preference
      owner.activity.prefs.putInt(owner.activity.context, "PREF_USER_VIEW_PROFILES_CONTACT", userViewContacts - 1);
      owner.activity.recordContactView(profileId);
    } else
      Toast.makeText(owner.activity.context, "Enter 4 digit code properly.", Toast.LENGTH_SHORT).show();
  }
}
