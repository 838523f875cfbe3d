package com.melvenix.vadhuvarsuchak.search;

import static com.melvenix.vadhuvarsuchak.search.SearchWorld.candidate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import com.google.android.material.navigation.NavigationView;
import com.melvenix.vadhuvarsuchak.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** "Rate this meeting" on the member's table meetings checks for an earlier rating first (J11). */
@RunWith(RobolectricTestRunner.class)
public class RateMeetingCheckTest {

    @Test
    public void ratingIsOfferedOnceOnly() {
        FirebaseDatabase.getInstance().getReference("Meetings/" + SearchWorld.ME + "/Day/05141830").setValue("B1");
        Activity main = SearchWorld.start(candidate("B1", "Asha Jain", "26", "5 ft 4 in", "Medical", "Pune", "No"));
        // the flags hide this drawer item from members with a book id (MainJobsTest checks that): pick it as the drawer does
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_candidates_join_physical_meetings, 0);
        Activity screen = AppStart.launch(AppStart.awaitNextStarted(main, 2000));
        ListView list = screen.findViewById(R.id.list_search_results);
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        SearchWorld.idle();
        Button rate = row.findViewById(R.id.btnratethismeeting);
        assertEquals("Rate This Meeting", rate.getText().toString());

        rate.performClick();
        SearchWorld.idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup.findViewById(R.id.popup_rating_bar));
        popup.dismiss();

        // rated meanwhile (another device): the check refuses a second rating
        FirebaseDatabase.getInstance().getReference("Meetings/" + SearchWorld.ME + "/MeetingFeedback/B1").setValue("4.0");
        rate.performClick();
        SearchWorld.idle();
        assertEquals("You have already rated this meeting.", ShadowToast.getTextOfLatestToast());
    }
}
