package com.melvenix.vadhuvarsuchak;

import android.app.Activity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): mvn -q test -Dtest=StartApp [-Dapp.data=folder]
 * Starts the local server, lets Robolectric create the Application from the manifest, launches
 * SplashActivity and follows each activity it starts, printing each screen. The data folder holds
 * the database tree (firebase-db.json, firebase-auth.json) and the server's data (candidates).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("app.data", "target/start-data");
        System.setProperty("firebase.db.dir", data);
        System.setProperty(LocalServer.DATA_SETTING, data);
        LocalServer server = new LocalServer();
        server.start();
        try {
            for (Activity screen : new AppStart().follow(8, 5000).screens) {
                System.out.println("== " + AppStart.describe(screen));
            }
        } finally {
            server.stop();
        }
    }
}
