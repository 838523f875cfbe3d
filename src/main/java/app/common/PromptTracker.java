package app.common;

import android.content.Context;

import app.util.PreferenceStore;

/**
 * Remembers, per screen, whether its one-time prompt (MainActivity's "no data" dialog) has been
 * answered. The flag is kept in the app preferences under "PREF_PROMPT_SHOWN_" + key.
 */
public class PromptTracker {

    public static void setPromptShown(Context context, String key, boolean shown) {
        new PreferenceStore().putBoolean(context, "PREF_PROMPT_SHOWN_" + key, shown);
    }
}
