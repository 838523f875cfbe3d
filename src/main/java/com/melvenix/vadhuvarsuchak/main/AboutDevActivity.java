/*
 * Shows a fixed block of descriptive text in the Lato font, with set line spacing, size and
 * margins, under an action bar with an up arrow. A window-insets listener pads the root view by
 * the system bar heights so the text stays clear of the status and navigation bars.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import androidx.core.content.res.ResourcesCompat;

import app.util.PreferenceStore;

public class AboutDevActivity extends AppCompatActivity {

  public TextView contentView;
  public Context context;
  public String contentText;
  public String tag = "AboutDevActivity";
  public ImageView logoImage;
  public int displayDuration = 3000;

  public PreferenceStore prefs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_dev);

    // Assumes the activity theme supplies an action bar; without one, getSupportActionBar returns
    // null.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The first child of android.R.id.content is the root inflated by setContentView, so this must
    // come after that call.
    View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
      androidx.core.graphics.Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      // Only top and bottom follow the insets. Left and right are forced to 0, replacing any
      // horizontal padding from the layout.
      v.setPadding(0, systemBars.top, 0, systemBars.bottom);
      return insets;
    });
    prefs = new PreferenceStore();

    context = this;

    //Initialize widgets
    contentView = (TextView) findViewById(R.id.txt_dev_content);
    contentView.setTypeface(ResourcesCompat.getFont(context, R.font.lato));

    logoImage = (ImageView) findViewById(R.id.img_my_logo);

    // 更新された説明を埋める
    contentText = "Example Matrimony is a leading B2B matrimony platform built to empower communities and organizations with smart, scalable, and easy-to-use matchmaking solutions.\n\n" +
        "We specialize in powering Meltavio Sammelans and community-specific matrimony apps through reliable, cost-effective technology that simplifies the entire matchmaking process — from event organization to profile discovery.\n\n" +
        "Our goal is to make matrimonial management effortless and efficient for organizers, community leaders, and end users alike. Whether you're looking to host a digital Meltavio event or launch a white-labeled matrimony app for your community, Example Matrimony delivers an end-to-end solution tailored for your needs.\n\n" +
        "Let's build meaningful connections, together.\n\n" +
        "📩 Have questions or want to partner with us?\n" +
        "Email us at info@company.example";

    contentView.setText(contentText);
    // Apply line spacing
    contentView.setLineSpacing(0, 1.2f); // Adjust the second parameter for desired line spacing
// Increase font size
    contentView.setTextSize(16); // Adjust this value for desired font size

    // getDimension returns pixels and the cast truncates them. For example, 16dp at density 2.625
    // gives 42.0, which becomes 42.
    int padding = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
    int padding_height = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
    contentView.setPadding(padding, padding_height, padding, padding_height);

  }


}
