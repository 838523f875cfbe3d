/*
 * Shows a fixed web page in a WebView, with a progress dialog up until loading finishes, plus an
 * options menu. onCreate pads the root for system bars, then loadPage configures the WebView,
 * installs a client and loads the URL. The client dismisses the dialog when a page finishes,
 * toasts load errors and keeps link navigation inside the WebView. onDestroy closes a dialog that
 * is still showing, and the menu's coordinator item is hidden whatever the stored preference says.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.util.PreferenceStore;

public class AboutOrganizersActivity extends AppCompatActivity {

  public WebView webView;
  public ProgressDialog loadingDialog;

  public PreferenceStore prefs;

  /**
   * Settings and the client are applied before loadUrl so the first load already uses them. The
   * dialog is stored in the field because onPageFinished and onDestroy both refer to it.
   */
  public final void loadPage(String url) {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setMessage("Loading...");
    loadingDialog.show();
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        // The isShowing check makes repeat onPageFinished calls harmless after the first
        // dismissal, for example after a followed link.
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(AboutOrganizersActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link inside this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
      }
    });
    webView.loadUrl(url);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_organizers);

    // Must be set here because onCreateOptionsMenu runs after onCreate and reads this store.
    prefs = new PreferenceStore();

    View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
      androidx.core.graphics.Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      v.setPadding(0, systemBars.top, 0, systemBars.bottom);
      return insets;
    });

    webView = (WebView) findViewById(R.id.webView1);
    //Loads HTML
    loadPage("https://organizers.example/about-us/");
  }

  @Override
  protected void onDestroy() {
    // Closing the dialog before super.onDestroy stops its window outliving the activity when the
    // user leaves mid-load.
    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    super.onDestroy();
  }

  /**
   * 画面上部のmenuをセットします。
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_about_organizers, menu);

    // The coordinator entry stays hidden in both cases
    MenuItem item_btn_coordinator = menu.findItem(R.id.menu_coordinator_section);
    boolean isOnlineCoordinatorOfMyPrefCity = prefs.getBoolean2(
        AboutOrganizersActivity.this,
        PreferenceStore.prefIsOnlineCoordinator,
        false
    );
    if (isOnlineCoordinatorOfMyPrefCity) {
      item_btn_coordinator.setVisible(false);
    } else {
      item_btn_coordinator.setVisible(false);
    }

    return true;
  }

  /**
   * 上メニューの項目が選択された時に呼び出されます。
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // 上メニュー項目のIDを取得します
    int id = item.getItemId();

    // ユーザーが戻るボタンをクリックした場合
    if (id == android.R.id.home) {
      // アクティビティを終了する
      finish();
      return true;
    }

    if (id == R.id.menu_coordinator_section) {
      Intent myIntent = new Intent(AboutOrganizersActivity.this, PhysicalCoordinatorActivity.class);
      startActivity(myIntent);
    }

    // The coordinator click and unknown items both fall through to the default handling.
    return super.onOptionsItemSelected(item);
  }
}
