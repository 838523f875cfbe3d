/*
 * Responds to the lookup started from the feedback button: when the snapshot's c() is true it
 * alerts that feedback for the meeting is already recorded, otherwise it has the feedback activity
 * open its option dialog with the two lists passed in.
 */
package com.melvenix.vadhuvarsuchak.main;

import app.util.CommonUtils;

import eh.b_2;
import eh.c_2;
import eh.p_2;

import java.util.List;

public class FeedbackCheckListener implements p_2 {

    /**
     * Picked values, indexed in step with the labels in feedbackOptions.
     */
    private final List options;
    private final String[] feedbackOptions;
    private final PhysicalCoordinatorFeedbackActivity feedbackActivity;

    public FeedbackCheckListener(PhysicalCoordinatorFeedbackActivity feedbackActivity,
    List options, String[] feedbackOptions) {
        this.feedbackActivity = feedbackActivity;
        this.options = options;
        this.feedbackOptions = feedbackOptions;
    }

    @Override
    public void onDataChange(b_2 dataSnapshot) {
        if (dataSnapshot.c()) {
            CommonUtils.showAlert(feedbackActivity.context,
                    "Your feedback is already recorded for this meeting.");
        } else {
            feedbackActivity.showFeedbackOptions(options, feedbackOptions);
        }
    }

    @Override
    public void onCancelled(c_2 databaseError) {

    }
}
