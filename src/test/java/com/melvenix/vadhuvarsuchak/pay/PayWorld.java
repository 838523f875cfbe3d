package com.melvenix.vadhuvarsuchak.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** What the purchase and message tests share: the local server, the database and waiting. */
final class PayWorld {

    private PayWorld() {
    }

    /**
     * Starts the local server on its setting's port with the given data folder, waiting while
     * another run holds the port.
     */
    static LocalServer startServer(File dataDir) throws Exception {
        System.setProperty(LocalServer.DATA_SETTING, dataDir.getPath());
        LocalServer server = new LocalServer();
        for (int tries = 0; ; tries++) {
            try {
                server.start();
                return server;
            } catch (BindException e) {
                if (tries > 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** The manifest's androidx.startup provider, as a device creates it (it sets up WorkManager). */
    static void startupProvider() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    /** Runs the main looper until the condition holds or waitMs is up; returns the condition. */
    static boolean await(BooleanSupplier condition, long waitMs) {
        long end = System.currentTimeMillis() + waitMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The value at a database path, as the app would read it once. */
    static Object valueAt(String path) {
        AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value.get();
    }

    /** A JSON array file the local server keeps in its data folder (empty when absent). */
    static JsonArray serverRecords(File dataDir, String name) {
        File file = new File(dataDir, name);
        try {
            return file.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
