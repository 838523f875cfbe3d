package com.melvenix.vadhuvarsuchak.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A signed-in member (book id ME, looking for brides), local candidates, and the app started. */
final class SearchWorld {

    static final String ME = "B100";

    private SearchWorld() {
    }

    /** A female candidate with the columns the lists and the search read. */
    static Map<String, String> candidate(String bookId, String name, String age, String height,
                                         String education, String city, String mangalik) {
        Map<String, String> row = new HashMap<>();
        row.put("reg_id", "R" + bookId);
        row.put("book_id", bookId);
        row.put("name", name);
        row.put("gender", "FEMALE");
        row.put("age", age);
        row.put("height", height);
        row.put("edu_field", education);
        row.put("edu_level", education);
        row.put("working_city", city);
        row.put("mangalik", mangalik);
        row.put("maritial_status", "Single");
        row.put("image_url", "");
        return row;
    }

    /** Signs the member in, stores the candidates and starts the app; returns MainActivity. */
    @SafeVarargs
    static Activity start(Map<String, String>... candidates) {
        AppStart.freshProcess();
        TestWorld.member("member@example.org", ME, null);
        TestWorld.signedInPrefs(ME);
        for (Map<String, String> candidate : candidates) {
            TestWorld.candidate(candidate);
        }
        return new AppStart().follow(2, 5000).screens.get(1);
    }


    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The names (txt_name) of the rows of a list, header and footer views left out. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView name = adapter.getView(i, null, list).findViewById(R.id.txt_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps row i of the list and returns the activity intent it started. */
    static Intent tapRow(Activity screen, ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return shadowOf(screen).getNextStartedActivity();
    }
}
