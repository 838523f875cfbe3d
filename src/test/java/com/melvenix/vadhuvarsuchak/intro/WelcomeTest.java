/*
 * Tests WelcomeActivity, the intro slides that MainActivity starts on first launch. One test signs
 * a book-id member in through LoginTest's helpers and steps through every slide to the member's
 * own profile. The other lets AppStart follow the launch for an installation-type "A" member and
 * skips straight to MainActivity. Both read the activity's nextButton and skipButton fields
 * directly.
 */
package com.melvenix.vadhuvarsuchak.intro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.registration.LoginActivity;
import com.melvenix.vadhuvarsuchak.registration.LoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The intro slides that MainActivity opens on the first launch. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void bookIdMemberGoesThroughTheSlidesToTheOwnProfile() {
        LoginTest.bookIdMember("B101", "asha@example.org");
        LoginActivity login = LoginTest.openLogin();
        Activity main = AppStart.launch(LoginTest.logIn(login, "B101", "asha@example.org", "secret123"));
        // The intent MainActivity started is launched to get the intro screen.
        WelcomeActivity welcome = (WelcomeActivity) AppStart.launch(shadowOf(main).getNextStartedActivity());

        // Four Next clicks move through slides 1 to 4, which reach the last slide. There the
        // button reads Start and Skip is gone.
        for (int slide = 1; slide < 5; slide++) {
            assertEquals("Next", welcome.nextButton.getText().toString());
            welcome.nextButton.performClick();
        }
        assertEquals("Start", welcome.nextButton.getText().toString());
        assertEquals(View.GONE, welcome.skipButton.getVisibility());
        welcome.nextButton.performClick();

        // Start opens the profile pager on the member's own id only, at position "0", tagged
        // "welcome".
        Intent profile = shadowOf(welcome).getNextStartedActivity();
        assertEquals(CandidateViewPagerActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Collections.singletonList("B101"), profile.getStringArrayListExtra("arrList_myid_intent"));
        assertEquals("0", profile.getStringExtra("strPosition"));
        assertEquals("welcome", profile.getStringExtra("which_location"));
    }

    @Test
    public void organiserSkipsToMain() {
        TestWorld.member("ravi@example.org", "ravi@example.org", Collections.singletonMap("UserInstallationType", "A"));
        // follow collects the screens the start opens, and the third of them is the intro.
        List<Activity> screens = new AppStart().follow(3, 5000).screens;
        WelcomeActivity welcome = (WelcomeActivity) screens.get(2);

        welcome.skipButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
