/*
 * Checks where the splash screen leads on a fresh start. With no account signed in, the second
 * screen is ChooserActivity. Once an account has been created, and so signed in, the second screen
 * is MainActivity.
 */
package com.melvenix.vadhuvarsuchak;

import static org.junit.Assert.assertEquals;

import com.google.firebase.auth.FirebaseAuth;
import com.google.android.gms.tasks.Tasks;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.registration.ChooserActivity;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void nobodySignedInReachesChooser() {
        // follow(2, 5000) records the first two screens the app starts, waiting up to 5000 for
        // each. Index 0 is the splash and index 1 is where it sent the user.
        List<?> screens = new AppStart().follow(2, 5000).screens;
        assertEquals(SplashActivity.class, screens.get(0).getClass());
        assertEquals(ChooserActivity.class, screens.get(1).getClass());
    }

    @Test
    public void signedInUserReachesMain() throws Exception {
        // Creating the account also signs it in, the same way TestWorld.member relies on it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("member@example.org", "secret123");
        List<?> screens = new AppStart().follow(2, 5000).screens;
        assertEquals(MainActivity.class, screens.get(1).getClass());
    }
}
