/*
 * Hosts a three-tab screen for meeting requests. A ViewPager2 backed by a FragmentStateAdapter
 * creates the fragment for each page, and a TabLayoutMediator labels each tab from tabTitles by
 * position. The refresh menu item shows only a toast.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.melvenix.vadhuvarsuchak.fragments.AcceptedRequestFragment;
import com.melvenix.vadhuvarsuchak.fragments.DeclinedRequestSentFragment;
import com.melvenix.vadhuvarsuchak.fragments.PendingRequestReceivedFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

public class MeetingReqReceivedActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    /**
     * The order must match the cases in createFragment, and the length must match getItemCount.
     */
    private final String[] tabTitles = {"Pending", "Accepted", "Declined"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_req_received);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Initialize views
        viewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);

        // Setup ViewPager and TabLayout
        viewPager.setAdapter(new TabPagerAdapter(this));

        // The mediator requires the pager's adapter to be set before attach, so setAdapter has to
        // come first.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(tabTitles[position])
        ).attach();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_meeting_req_received, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh only shows a toast and consumes the event; the fragments are not reloaded.
        if (item.getItemId() == R.id.action_refresh) {
            Toast.makeText(this, "Refreshing...", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it holds no implicit reference to the outer activity; the activity is passed only
     * to FragmentStateAdapter.
     */
    private static class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(@NonNull AppCompatActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each fragment gets a 1-based index, so position 0 passes 1. Any position outside 0
            // to 2 falls back to the pending fragment.
            switch (position) {
                case 0:
                    return PendingRequestReceivedFragment.newInstance(position + 1);
                case 1:
                    return AcceptedRequestFragment.newInstance(position + 1);
                case 2:
                    return DeclinedRequestSentFragment.newInstance(position + 1);
                default:
                    return PendingRequestReceivedFragment.newInstance(position + 1);
            }
        }

        @Override
        public int getItemCount() {
            // Must stay equal to tabTitles.length, or the mediator would index past the title
            // array.
            return 3;
        }
    }
}
