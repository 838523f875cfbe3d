// Stand-in for the meeting SDK's integration activity: opened from an incoming call
// notification (action IntentActions.ACTION_MEETING_CALL), it shows the call's caption and body.
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import us.zoom.uicommon.activity.ZMActivity;

public class IntegrationActivity extends ZMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        String caption = intent.getStringExtra("callCaption");
        String body = intent.getStringExtra("callBody");
        text.setText((caption == null ? "" : caption) + (body == null ? "" : "\n" + body));
        setContentView(text);
        setTitle(caption);
    }
}
