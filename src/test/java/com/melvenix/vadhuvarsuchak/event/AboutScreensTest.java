/*
 * Opens the drawer's About Developer and About Organisers screens from a member's MainActivity and
 * checks their text and the organisers' title. It then checks which address each link tap opens,
 * and how the video thumbnail's target changes once the package manager is made to resolve
 * intents.
 */
package com.melvenix.vadhuvarsuchak.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The information screens of the drawer: About Developer and About Organisers. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    /**
     * Taps the view and returns the data string of the ACTION_VIEW intent it started.
     * getNextStartedActivity consumes that intent, so each call sees only its own tap. A tap that
     * starts nothing leaves next null and fails the test.
     */
    private static String opened(Activity screen, int view) {
        screen.findViewById(view).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    @Test
    public void aboutDeveloperAndAboutOrganisers() {
        Activity main = EventWorld.member(null);
        Activity developer = AppStart.openFromDrawer(main, R.id.nav_about_developer);
        assertTrue(AppStart.describe(developer).contains("Email us at info@company.example"));

        Activity organisers = AppStart.openFromDrawer(main, R.id.nav_about_organizers);
        String shown = AppStart.describe(organisers);
        assertEquals("About Organisers", ((AppCompatActivity) organisers).getSupportActionBar().getTitle().toString());
        assertTrue(shown, shown.contains("Meltavio Sammelan") && shown.contains("Kshamavani Program")
                && shown.contains("Community – Business Networking"));
        assertEquals("https://www.organisers.example", opened(organisers, R.id.websiteLink));
        assertEquals("https://www.youtube.com/@ExampleChannel", opened(organisers, R.id.youtubeLink));
        // Intents are not yet checked against installed activities, so the thumbnail opens its
        // vnd.youtube address.
        assertEquals("vnd.youtube:exampleVid1", opened(organisers, R.id.youtubeThumbnail));
        // without a YouTube app the video opens on the web
        shadowOf((Application) EventWorld.app()).checkActivities(true);
        // checkActivities(true) makes started intents need a resolving activity. Only the web
        // watch address is registered, so the vnd.youtube form has no handler, and the next tap is
        // expected to open the web address.
        shadowOf(organisers.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=exampleVid1")), new ResolveInfo());
        assertEquals("https://www.youtube.com/watch?v=exampleVid1", opened(organisers, R.id.youtubeThumbnail));
    }
}
