/*
 * Shows the user's meeting requests in three swipeable tabs, each page a fragment chosen by
 * position and labelled from TAB_TITLES. onCreate sets the toolbar as the action bar with an up
 * arrow, binds SentRequestsPagerAdapter to the ViewPager2, then links the tabs to the pages
 * through TabLayoutMediator. The window is marked secure unless the app reports itself debuggable.
 * The options menu's settings item only shows a toast.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.util.CommonUtils;

import com.melvenix.vadhuvarsuchak.fragments.DeclinedRequestReceivedFragment;
import com.melvenix.vadhuvarsuchak.fragments.MyMeetingAcceptedRequestFragment;
import com.melvenix.vadhuvarsuchak.fragments.PendingRequestSentFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

public class MeetingReqSentActivity extends AppCompatActivity {

    /**
     * Order fixes both tab labels and page count: getItemCount returns this array's length, so
     * pages are positions 0 to 2 and entry i labels page i.
     */
    public static final String[] TAB_TITLES = new String[]{"Reply Pending", "Accepted", "Declined"};
    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_sent);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        viewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);

        SentRequestsPagerAdapter sectionsPagerAdapter = new SentRequestsPagerAdapter(this);
        viewPager.setAdapter(sectionsPagerAdapter);

        // Attach must come after setAdapter, since TabLayoutMediator builds one tab per adapter
        // page and throws if the pager has no adapter.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) ->
                tab.setText(TAB_TITLES[position])).attach();
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays, and is applied
        // only when CommonUtils.isDebuggable returns false.
        if (!CommonUtils.isDebuggable(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static String[] getTabTitles() {
        return TAB_TITLES;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_meeting_sent, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the settings item is consumed here; any other id, including the up arrow enabled in
        // onCreate, goes to the superclass.
        if (id == R.id.action_settings) {
            Toast.makeText(this, "Settings clicked", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SentRequestsPagerAdapter extends FragmentStateAdapter {

        public SentRequestsPagerAdapter(@NonNull AppCompatActivity fa) {
            super(fa);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    // Each fragment gets a one-based number, so positions 0, 1 and 2 pass 1, 2 and
                    // 3 to newInstance.
                    return PendingRequestSentFragment.newInstance(position + 1);
                case 1:
                    return MyMeetingAcceptedRequestFragment.newInstance(position + 1);
                case 2:
                    return DeclinedRequestReceivedFragment.newInstance(position + 1);
                default:
                    return PendingRequestSentFragment.newInstance(position + 1);
            }
        }

        @Override
        public int getItemCount() {
            return getTabTitles().length;
        }
    }
}
