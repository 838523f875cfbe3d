package app.core;

import android.content.Context;

import eh.d_2;
import eh.g_2;

import app.util.AppConstants;
import app.util.PreferenceStore;

public class PendingIdCleaner {

    public static void clearPendingIds(Context context) {
        PreferenceStore prefs = new PreferenceStore();
        prefs.putBoolean(context, PreferenceStore.prefCoordinatorTableAlreadyAssigned, false);

        String tableNumbers = prefs.getString2(context, PreferenceStore.prefCoordinatorTableNumbers, "");

        if (tableNumbers == null) return;

        String[] tableIds = tableNumbers.split("#");

        // "NODATA" marks that the assigned tables were already cleared
        if (tableNumbers.equals("NODATA")) return;

        d_2 rootRef = g_2.c().f();

        for (String tableId : tableIds) {
            if (!tableId.isEmpty()) {
                rootRef.w(AppConstants.tables)
                        .w(AppConstants.tableAssignedToCoordinator)
                        .w(tableId)
                        .D(null);
            }
        }

        prefs.putString(context, PreferenceStore.prefCoordinatorTableNumbers, "NODATA");
    }
}
