// Stand-in for the meeting SDK's reminder text: the localization key's %n$@ placeholders filled
// with the arguments that follow it in the list.
package us.zoom.proguard;

import android.content.Context;

import java.util.List;

public class ReminderTextBuilder {
    public static String build(List<String> keyAndArgs, String fallback, Context context) {
        if (keyAndArgs == null || keyAndArgs.isEmpty() || keyAndArgs.get(0) == null) {
            return fallback;
        }
        String text = keyAndArgs.get(0);
        for (int i = 1; i < keyAndArgs.size(); i++) {
            text = text.replace("%" + i + "$@", String.valueOf(keyAndArgs.get(i)));
        }
        return text;
    }
}
