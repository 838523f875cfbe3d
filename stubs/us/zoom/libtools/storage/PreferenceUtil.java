// Stand-in for the meeting SDK's preference helper: values kept in the app's shared preferences
// file "zm_preferences".
package us.zoom.libtools.storage;

import android.content.Context;

import us.zoom.libtools.ZmBaseApplication;

public class PreferenceUtil {
    private static final String FILE = "zm_preferences";

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        return ZmBaseApplication.a().getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
