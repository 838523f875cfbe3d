/*
 * Drives linking of the meeting account end to end. A local server, started before each test,
 * plays the authorisation page, and the package manager resolves the browser's redirect into the
 * app. Results are read from toasts and from the shared credentials holder. The first test goes
 * from the drawer item through the link button and the authorisation page to stored tokens. The
 * second feeds in three redirects: one with a code that was never issued, one with a code issued
 * under another state, and a denial. It expects no token after each.
 */
package com.melvenix.vadhuvarsuchak.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.melvenix.vadhuvarsuchak.zoom.code.ZoomLinkActivity;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.util.PreferenceStore;

/** Linking the meeting account: the authorisation page, the redirect into the app, the tokens. */
@RunWith(RobolectricTestRunner.class)
public class ZoomLinkTest {

    /**
     * Created before each test and stopped after it, so neither test sees the other's server.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = Meet.server();
    }

    @After
    public void stopServer() {
        server.stop();
        // The server's data setting is a JVM-wide system property, so it is cleared to keep it out
        // of later tests in the same run.
        System.clearProperty(LocalServer.DATA_SETTING);
    }

    /** The phone hands the browser's redirect to the app whose filter takes it. */
    private static Activity redirect(String location) {
        // BROWSABLE is added because a link arriving from a browser only matches filters that
        // declare that category, so the resolve below behaves as it would for a real redirect.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo app = Meet.app().getPackageManager().resolveActivity(view, 0);
        // Pins the receiving activity to the splash screen, so a change to the manifest filter
        // fails here before any token check.
        assertEquals(SplashActivity.class.getName(), app.activityInfo.name);
        // The resolved class is set explicitly so the launch runs exactly the activity the filter
        // picked.
        return AppStart.launch(view.setClassName(Meet.app(), app.activityInfo.name));
    }

    private static String linkResult() {
        // Waits up to five seconds for any toast and returns the latest one, which is null if none
        // came in time.
        AppStart.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theOnlineCoordinatorLinksTheAccountFromTheDrawer() throws Exception {
        Meet.processStart();
        // The empty second argument and this UserNotes value make the member the online
        // coordinator named in the test.
        TestWorld.member("coordinator@example.org", "", Collections.singletonMap("UserNotes", "coordinator_online"));
        Meet.set("IsMeltavioApp", "true");
        Activity link = Meet.open(Meet.main(), R.id.nav_link_zoom_account);

        link.findViewById(R.id.btn_zoom_link).performClick();
        // The link button must start an activity whose data is the authorisation address, and its
        // redirect_uri must be the app's own so the code comes back to the filter.
        Uri authorize = Meet.started(link).getData();
        assertTrue(authorize.toString().startsWith(link.getString(R.string.zoom_oauth_authorize_url) + "?"));
        assertEquals(link.getString(R.string.zoom_oauth_redirect_uri), authorize.getQueryParameter("redirect_uri"));
        // the page asks who signs in; the member allows access
        assertEquals("HTTP 200", Meet.browse(authorize.toString()));
        // Adding a login acts as the member signing in and allowing access; the answer is the
        // redirect location carrying a code.
        String location = Meet.browse(authorize + "&login=host@example.org");
        assertTrue(location, location.startsWith(link.getString(R.string.zoom_oauth_redirect_uri) + "?code="));

        redirect(location);
        // linked; the meeting SDK itself only starts in event mode
        assertEquals("Failed to initialize Zoom services", linkResult());
        // The success toast is looked up among all shown toasts because the SDK failure toast
        // follows it and is the latest.
        assertTrue(ShadowToast.showedToast("Zoom account linked successfully."));
        CredentialsHandler credentials = CredentialsHandler.getInstance();
        assertNotNull(credentials.getToken());
        assertNotNull(credentials.getRefreshToken());
        // The ZAK comes after the token, so it is awaited rather than checked directly.
        assertTrue("the ZAK came with the new token", AppStart.await(() -> credentials.getZak() != null, 5000));
    }

    @Test
    public void aRefusedCodeOrDeniedAccessLinksNothing() throws Exception {
        Meet.processStart();
        String redirectUri = Meet.app().getString(R.string.zoom_oauth_redirect_uri);
        String authorize = Meet.app().getString(R.string.zoom_oauth_authorize_url) + "?response_type=code&client_id="
                + Meet.app().getString(R.string.zoom_oauth_client_id) + "&redirect_uri=" + Uri.encode(redirectUri);
        PreferenceStore prefs = new PreferenceStore();
        // Stored state equals the redirect's state, so the only thing wrong in this case is the
        // code the server never issued.
        prefs.putString(Meet.app(), ZoomLinkActivity.PREF_OAUTH_STATE, "mine");
        redirect(redirectUri + "?code=not-issued&state=mine");
        assertEquals("Failed to link Zoom. Error: 100", linkResult());
        assertNull(CredentialsHandler.getInstance().getToken());

        // a code issued to another request, which brings that request's state, links nothing
        ShadowToast.reset();
        // Stored again so this case differs from the first only in the code and the state that the
        // redirect carries.
        prefs.putString(Meet.app(), ZoomLinkActivity.PREF_OAUTH_STATE, "mine");
        // This code is genuine but arrives with state theirs, so its mismatch with the stored mine
        // is the only reason to refuse it.
        redirect(Meet.browse(authorize + "&state=theirs&login=host@example.org"));
        assertEquals("Failed to link Zoom. Error: 100", linkResult());
        assertNull(CredentialsHandler.getInstance().getToken());

        ShadowToast.reset();
        // An empty deny parameter makes the page refuse, and the redirect then holds only an
        // error, with no code and no state.
        String denied = Meet.browse(authorize + "&deny=");
        assertEquals(redirectUri + "?error=access_denied", denied);
        redirect(denied);
        // All three failures give the same error text, so the cases differ only in what was fed
        // in.
        assertEquals("Failed to link Zoom. Error: 100", linkResult());
        assertNull(CredentialsHandler.getInstance().getToken());
    }
}
