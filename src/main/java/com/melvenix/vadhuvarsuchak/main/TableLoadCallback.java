/*
 * Receives the outcome of TableAllocationSync and only logs it: success is logged on the calling
 * thread, and failure is posted to the MainActivity UI thread first.
 */
package com.melvenix.vadhuvarsuchak.main;

import app.util.CommonUtils;

public class TableLoadCallback implements TableAllocationSync.TableSyncCallback {

    private final MainActivity activity;

    public TableLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        CommonUtils.logDebug("LoadTable", "Table loaded successfully!");
    }

    @Override
    public void onFailure(String e) {
        activity.runOnUiThread(() -> {
            CommonUtils.logDebug("LoadTable", "Error loading table: " + e);
        });
    }
}
