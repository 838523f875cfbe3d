package app.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melvenix.vadhuvarsuchak.util.AppController;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import app.util.PreferenceStore;

/**
 * Copies a remote setting into a preference: the value stored at the root node named by key, or
 * the given default when that node has no value. writeValue copies at once; put only queues the
 * copy until the next apply(). The queue is shared by every instance, so entries put on separate
 * instances are all written by one apply().
 */
public class ConfigWriter {

    private static final List<String[]> pendingValues = new ArrayList<>();

    public void put(String key, String prefKey, String defaultValue) {
        synchronized (pendingValues) {
            pendingValues.add(new String[]{key, prefKey, defaultValue});
        }
    }

    public void apply() {
        List<String[]> values;
        synchronized (pendingValues) {
            values = new ArrayList<>(pendingValues);
            pendingValues.clear();
        }
        for (String[] value : values) {
            writeValue(value[0], value[1], value[2]);
        }
    }

    public void writeValue(final String key, final String prefKey, final String defaultValue) {
        final Context context = AppController.getAppContext();
        FirebaseDatabase.getInstance().getReference(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Object value = dataSnapshot.getValue();
                new PreferenceStore().putString(context, prefKey,
                        value != null ? String.valueOf(value) : defaultValue);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The preference keeps its earlier value.
                CommonUtils.logDebug("ConfigWriter", key + ": " + databaseError.getMessage());
            }
        });
    }
}
