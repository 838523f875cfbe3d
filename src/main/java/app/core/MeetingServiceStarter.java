/*
 * Forces a DataUtils sync, then starts MyMeetingSchedulerService only for installation type "B",
 * compared ignoring case, with "C" as the default.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.melvenix.vadhuvarsuchak.main.MyMeetingSchedulerService;

import app.util.DataUtils;
import app.util.PreferenceStore;

public class MeetingServiceStarter {
    public static void startMeetingService(Context context) {
        // The sync starts for every installation type, before the type is read.
        DataUtils.startSync(context, "ForceUpdate", true);
        PreferenceStore preferenceStore = new PreferenceStore();
        String installationType = preferenceStore.getString2(context, "PREF_INSTALLATION_TYPE", "C");

        if ("B".equalsIgnoreCase(installationType)) {
            Intent intent = new Intent(context, MyMeetingSchedulerService.class);
            context.startService(intent);
        }
    }
}
