// Stand-in for the meeting SDK's app badge: the unread count, kept in the app's preferences
// ("zm_preferences", key "app_badge_count").
package us.zoom.proguard;

import android.content.Context;

public class AppBadgeUtils {
    public static void updateBadge(Context context, String unused, int count) {
        context.getSharedPreferences("zm_preferences", Context.MODE_PRIVATE).edit()
                .putInt("app_badge_count", Math.max(count, 0)).apply();
    }
}
