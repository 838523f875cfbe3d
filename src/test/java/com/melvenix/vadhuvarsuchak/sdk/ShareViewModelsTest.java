/*
 * Exercises two share view models wired by hand: a repository over a data source, use cases over
 * the repository, and a view model over the use cases. Each test feeds its data source directly
 * through setters. It then drains the main looper so posted updates have run before reading the
 * model's state. The second test also advances the looper clock to check that the sharer label is
 * cleared after a delay.
 */
package com.melvenix.vadhuvarsuchak.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.ShareInfoLabelViewModel;
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource.ShareInfoLabelDataSource;
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase.ShareInfoLabelUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource;
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase;
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel;
import us.zoom.proguard.ShareInfoIntent;
import us.zoom.proguard.ShareInfoLabelRepository;
import us.zoom.proguard.ShareSinkUseCase;
import us.zoom.proguard.ShareSoundDataSource;
import us.zoom.proguard.ShareSourceControlIntent;
import us.zoom.proguard.ShareSourceRepository;
import us.zoom.proguard.ShareSubscriptionInfo;
import us.zoom.proguard.ShareSubscriptionList;

/** Issue 16: the share-source and share-info-label view models follow the meeting's shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareViewModelsTest {

    /**
     * Runs every task already due on the main looper without moving the clock, so delayed work
     * stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareSourceViewModelShowsTheRequiredShareThenThePickedOne() {
        ShareSourceDataSource meeting = new ShareSourceDataSource(null);
        // Both use cases wrap this same repository instance.
        ShareSourceRepository repository = new ShareSourceRepository(meeting, new ShareSoundDataSource());
        ShareSourceViewModel model = new ShareSourceViewModel(new ShareSinkUseCase(repository), new ShareSourceUseCase(repository));
        // Two subscriptions with distinct values, so the equality checks can tell which one the
        // model reports.
        ShareSubscriptionInfo first = new ShareSubscriptionInfo(1, 10);
        ShareSubscriptionInfo second = new ShareSubscriptionInfo(2, 20);

        // The second argument marks the first share as the required one, which the model must
        // report as current before any pick.
        meeting.setShares(List.of(first, second), first);
        idle();
        // The expected value is a new ShareSubscriptionList, so this relies on equality by
        // content, including the order of the two shares.
        assertEquals(new ShareSubscriptionList(List.of(first, second)), model.getShareSubscriptionList().getValue());
        assertEquals(first, model.getCurrentShareSubscriptionInfo());

        // The pick goes through a Select intent rather than a setter. After idling, the
        // subscription flow should hold the second share.
        model.sendIntent(new ShareSourceControlIntent.Select(second));
        idle();
        assertEquals(second, model.getShareSubscriptionInfoFlow().getValue());
    }

    @Test
    public void shareInfoLabelShowsSharerAndWaitingUserAndHidesTheSharerAfterFiveSeconds() {
        ShareInfoLabelDataSource meeting = new ShareInfoLabelDataSource(null);
        ShareInfoLabelViewModel model = new ShareInfoLabelViewModel(new ShareInfoLabelUseCase(new ShareInfoLabelRepository(meeting)));
        meeting.setSharer("Ann");
        meeting.setWaiting("Bob");

        // The Started intent makes the model publish the sharer and the waiting user that were set
        // on the data source above. One idle is enough before reading both labels.
        model.sendIntent(ShareInfoIntent.Started.INSTANCE);
        idle();
        assertEquals("Ann", model.getShareUserInfo().getValue().getInfo());
        assertEquals("Bob", model.getWaitingInfo().getValue().getInfo());

        // idleFor moves the looper clock five seconds and runs what falls due, so the sharer's
        // info is now null. The label value itself stays non-null, since getInfo is called on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(model.getShareUserInfo().getValue().getInfo());
    }
}
