package com.melvenix.vadhuvarsuchak;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.config.MasterDbHelper;
import app.util.PreferenceStore;

/**
 * The start command (README): mvn -q test -Dtest=StartApp [-Dapp.data=folder]
 * Starts the local server, lets Robolectric create the Application from the manifest, launches
 * SplashActivity and follows each activity it starts, running the services they start (the sync
 * from the server), printing each screen and, at the end, the candidates in the local database.
 * The data folder holds the database tree (firebase-db.json, firebase-auth.json) and the server's
 * data (candidates.json, the records the candidate dump is built from); what it lacks is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("app.data", "target/start-data");
        System.setProperty("firebase.db.dir", data);
        LocalServer server = AppStart.startServer(new File(data));
        try {
            AppStart start = new AppStart().withServices().follow(8, 5000);
            for (Activity screen : start.screens) {
                System.out.println("== " + AppStart.describe(screen));
            }
            for (Intent service : start.services) {
                System.out.println("== service " + service.getComponent().getShortClassName() + " " + service.getExtras());
            }
            String table = new PreferenceStore().getString2(RuntimeEnvironment.getApplication(), "PREF_TABLE_VERSION", "0")
                    .equals("1") ? "CompleteData1" : "CompleteData";
            try (Cursor cursor = MasterDbHelper.getInstance().getWritableDb().rawQuery("SELECT count(*) FROM " + table, null)) {
                cursor.moveToFirst();
                System.out.println("== candidates in the local database: " + cursor.getInt(0) + " (" + table + ")");
            }
        } finally {
            server.stop();
        }
    }
}
