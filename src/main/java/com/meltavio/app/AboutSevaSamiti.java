/*
 * About screen for the organisers. onCreate inflates the layout, pads it for system bars, and
 * binds the toolbar, back handling, link clicks and six activity cards. Links open through
 * ACTION_VIEW intents. The video tries the YouTube app scheme first and falls back to a browser
 * URL.
 */
package com.meltavio.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

public class AboutSevaSamiti extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_seva_samiti);

        View rootView = findViewById(android.R.id.content);
        // The listener goes on the first child of the content frame, the root of the inflated
        // layout, so it pads the screen's own content.
        ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) rootView).getChildAt(0), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply top and bottom insets as padding to the root layout
            v.setPadding(0, systemBars.top, 0, systemBars.bottom);
            // Insets are returned unconsumed, so child views still receive them.
            return insets;
        });

        // Toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("About Organisers");
        }

        // An enabled callback closes the screen on back, as the toolbar's up arrow does.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        // YouTube thumbnail click
        ImageView youtubeThumbnail = findViewById(R.id.youtubeThumbnail);
        youtubeThumbnail.setOnClickListener(v -> openYoutubeVideo());

        // Bind links
        TextView websiteLink = findViewById(R.id.websiteLink);
        TextView youtubeLink = findViewById(R.id.youtubeLink);

        websiteLink.setOnClickListener(v -> openWebsite());
        youtubeLink.setOnClickListener(this::onYoutubeLinkClick);

        // Bind activity items
        bindActivityItems();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Returning true marks the up navigation as handled.
        return true;
    }

    public final void openWebsite() {
        String url = "https://www.organisers.example";
        // Opens in whichever app handles a web URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public final void openYoutubeChannel() {
        String url = "https://www.youtube.com/@ExampleChannel";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public final void openYoutubeVideo() {
        String videoId = "exampleVid1";
        try {
            // Try to open in YouTube app first
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
            startActivity(intent);
        } catch (Exception e) {
            // If YouTube app is not installed, open in browser
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=" + videoId));
            startActivity(intent);
        }
    }

    private void onYoutubeLinkClick(View v) {
        // Click target for the YouTube text link; it opens the channel, not the single video.
        openYoutubeChannel();
    }

    public final void bindActivityItem(int includeId, String title, String description) {
        // includeId names an included card. Every card reuses the ids activityTitle and
        // activityDescription, so the lookups are scoped to itemView; searching the whole activity
        // would find the first card each time.
        View itemView = findViewById(includeId);
        TextView titleView = itemView.findViewById(R.id.activityTitle);
        TextView descriptionView = itemView.findViewById(R.id.activityDescription);

        titleView.setText(title);
        descriptionView.setText(description);
    }

    /**
     * Each id must exist in activity_about_seva_samiti, or findViewById returns null and the
     * lookups inside bindActivityItem fail.
     */
    public final void bindActivityItems() {
        // Bind each activity item with its content
        bindActivityItem(
                R.id.activityMeltavio,
                "🔹 👫 Meltavio Sammelan",
                "A matchmaking event for marriageable Digambar Jain youth, helping families connect and build future alliances."
        );

        bindActivityItem(
                R.id.activityKshamavani,
                "🔹 🕊️ Kshamavani Program",
                "Celebrated after Dus Lakshan Dharm, this sacred day of forgiveness invites everyone to seek pardon for any harm caused, knowingly or unknowingly. We also felicitate Vratis (those who observe vows) and honor student achievers during this spiritual gathering."
        );

        bindActivityItem(
                R.id.activityGeetGunjan,
                "🔹 🎶 Geet Gunjan",
                "A lively cultural evening filled with devotional songs, music, and performances, celebrating community talent."
        );

        bindActivityItem(
                R.id.activityBloodDonation,
                "🔹 ❤️ Blood Donation & 🏥 Medical Camps",
                "Organizing regular health initiatives to support and uplift community wellness."
        );

        bindActivityItem(
                R.id.activityReligious,
                "🔹 🛕 Religious Darshan & Events",
                "Hosting religious programs, Jain discourses, and ritual gatherings to strengthen faith and tradition."
        );

        bindActivityItem(
                R.id.activityMDJS,
                "🔹 💼 Community – Business Networking",
                "A thriving WhatsApp group for Jain entrepreneurs and professionals, promoting business connections and community support."
        );
    }
}
