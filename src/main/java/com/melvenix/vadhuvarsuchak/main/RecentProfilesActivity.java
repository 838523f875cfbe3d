package com.melvenix.vadhuvarsuchak.main;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.melvenix.vadhuvarsuchak.recentprofiles.RecentAddedFragment;
import com.melvenix.vadhuvarsuchak.recentprofiles.RecentOnlineFragment;
import com.melvenix.vadhuvarsuchak.recentprofiles.RecentVisitedFragment;
import com.melvenix.vadhuvarsuchak.recentprofiles.RecentVisitorsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.util.CommonUtils;

public class RecentProfilesActivity extends AppCompatActivity {

    // Array for tab titles
    public static final String[] TAB_TITLES = new String[]{"Recently Added", "Recently Online", "Profile Visitors", "Profile Viewed"};
    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    public static String[] getTabTitles() {
        return TAB_TITLES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting_req_received);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (!CommonUtils.isDebuggable(this))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        // Find the view pager that will allow the user to swipe between fragments
        viewPager = findViewById(R.id.container);

        // Find the tab layout that shows the tabs
        tabLayout = findViewById(R.id.tabs);

        // Create an adapter that knows which fragment should be shown on each page
        RecentProfilesPagerAdapter adapter = new RecentProfilesPagerAdapter(this);

        // Set the adapter onto the view pager
        viewPager.setAdapter(adapter);


        // Connect the tab layout with the view pager. This will
        //   1. Update the tab layout when the view pager is swiped
        //   2. Update the view pager when a tab is selected
        //   3. Set the tab layout's tab names with the array of titles provided
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(TAB_TITLES[position])).attach();
    }

    public static class RecentProfilesPagerAdapter extends FragmentStateAdapter {
        public RecentProfilesPagerAdapter(AppCompatActivity appCompatActivity) {
            super(appCompatActivity);
        }

        // Returns a fragment to be displayed in a particular screen
        // (identified by the adapter position).
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return RecentAddedFragment.newInstance(position + 1);
                case 1:
                    return RecentOnlineFragment.newInstance(position + 1);
                case 2:
                    return RecentVisitorsFragment.newInstance(position + 1);
                case 3:
                    return RecentVisitedFragment.newInstance(position + 1);
                default:
                    return RecentAddedFragment.newInstance(position + 1);
            }

        }

        // Returns the total number of pages, one for each tab title.
        @Override
        public int getItemCount() {
            return getTabTitles().length;
        }

    }
}
