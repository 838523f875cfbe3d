/*
 * Receives search queries. When the activity is created or gets a new intent, it reads the query
 * from an ACTION_SEARCH intent and logs it. The menu ties the search view to this activity's
 * searchable configuration.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import app.util.CommonUtils;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

public class GlobalSearchActivty extends AppCompatActivity {
    /**
     * Intents with any other action are ignored; the query is only logged.
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String queryString = intent.getStringExtra(SearchManager.QUERY);
            CommonUtils.logDebug("123", queryString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search_activty);
        handleSearchIntent(getIntent());

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Submitted searches follow the searchable metadata declared for this activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSearchIntent(intent);

    }

}
