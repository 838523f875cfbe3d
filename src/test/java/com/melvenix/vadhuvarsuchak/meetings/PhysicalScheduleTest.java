/*
 * Checks the physical-meetings screen that lists the member's meeting day. schedule seeds three
 * Day slots (two booked, one "nill"), an existing rating for B202, and clears MeetingMode. It then
 * opens the screen from the drawer and waits for two rows, which every test reads through the list
 * and rows fields. The tests cover time order and rating state, a slot added while the list is
 * open, the calendar reminder intent, and rating a meeting only once.
 */
package com.melvenix.vadhuvarsuchak.meetings;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** The meeting day's schedule (Meetings/<me>/Day), its calendar reminder and rating a meeting. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalScheduleTest {

    private ListView list;
    private List<View> rows;

    @Before
    public void schedule() {
        Meet.member("B101");
        Meet.candidate("B201", "Asha Jain");
        Meet.candidate("B202", "Bela Shah");
        // Slot keys read as day, month, hour and minute, as the asserts show: 15081030 is 15-08 at
        // 10:30 AM. The "nill" slot is free and gets no row, which leaves two rows.
        Meet.set("Meetings/B101/Day/15081030", "B201");
        Meet.set("Meetings/B101/Day/15080930", "B202");
        Meet.set("Meetings/B101/Day/15081100", "nill");
        // B202 already has a rating, so its row's button reads "Already Rated" and is disabled.
        Meet.set("Meetings/B101/MeetingFeedback/B202", "5.0");
        Meet.set("MeetingMode", null); // no flags, as in a new data folder: the drawer shows the item
        Activity screen = AppStart.openFromDrawer(Meet.main(), R.id.nav_candidates_join_physical_meetings);
        list = screen.findViewById(R.id.list_search_results);
        // await's result is ignored; rows is captured whatever the count, and the first test
        // asserts the size.
        AppStart.await(() -> Meet.rows(list).size() == 2, 3000);
        rows = Meet.rows(list);
    }

    @Test
    public void theDaysMeetingsInTimeOrderWithTheirRatingState() {
        assertEquals(2, rows.size());
        // The 09:30 slot comes first although it was written after the 10:30 one, so rows follow
        // slot time rather than write order.
        assertEquals("Bela Shah", Meet.text(rows.get(0), R.id.txt_name));
        assertEquals("Your meeting is scheduled on 15-08 at 09:30 AM", Meet.text(rows.get(0), R.id.txtMyMeetingTime));
        assertEquals("Asha Jain", Meet.text(rows.get(1), R.id.txt_name));
        assertEquals("Your meeting is scheduled on 15-08 at 10:30 AM", Meet.text(rows.get(1), R.id.txtMyMeetingTime));
        Button rated = rows.get(0).findViewById(R.id.btnratethismeeting);
        assertEquals("Already Rated", rated.getText().toString());
        assertFalse(rated.isEnabled());
        assertTrue(rows.get(1).findViewById(R.id.btnratethismeeting).isEnabled());

        // a meeting given while the list is open shows up in its place
        Meet.set("Meetings/B101/Day/15081000", "B203");
        Meet.candidate("B203", "Charu Mehta");
        Meet.idle(300);
        assertEquals("Charu Mehta", Meet.text(Meet.rows(list).get(1), R.id.txt_name));
    }

    @Test
    public void reminderIsSetForTheMeetingsOwnDayAndTime() {
        rows.get(1).findViewById(R.id.btnSendReminderIntent).performClick();
        Intent reminder = Meet.started((Activity) rows.get(1).getContext());
        assertEquals(Intent.ACTION_EDIT, reminder.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, reminder.getData());
        Calendar meeting = Calendar.getInstance();
        // The slot key has no year, so the current year is used, and seconds and milliseconds are
        // zeroed to match the begin time exactly.
        meeting.set(meeting.get(Calendar.YEAR), Calendar.AUGUST, 15, 10, 30, 0);
        meeting.set(Calendar.MILLISECOND, 0);
        long begin = reminder.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        assertEquals(meeting.getTimeInMillis(), begin);
        // The event lasts 20 minutes: end = begin + 1200000 ms.
        assertEquals(begin + 20 * 60 * 1000, reminder.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void aMeetingIsRatedOnceThenTheRatingIsRefused() {
        View rate = rows.get(1).findViewById(R.id.btnratethismeeting);
        rate.performClick();
        Meet.idle(200);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((RatingBar) popup.findViewById(R.id.popup_rating_bar)).setRating(4);
        popup.findViewById(R.id.btn_submit).performClick();
        Meet.idle(200);
        // A four-star rating is stored as the string "4.0" under B201's feedback node.
        assertEquals("4.0", TestWorld.read("Meetings/B101/MeetingFeedback/B201"));
        assertEquals("Rating submitted successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        rate.performClick();
        Meet.idle(200);
        assertEquals("You have already rated this meeting.", ShadowToast.getTextOfLatestToast());
        // The refused second tap opens no new dialog, so the latest dialog is still the first
        // popup.
        assertEquals(popup, ShadowDialog.getLatestDialog());
    }
}
