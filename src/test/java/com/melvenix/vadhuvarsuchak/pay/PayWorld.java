package com.melvenix.vadhuvarsuchak.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;



import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** What the purchase and message tests share: the local server, the database and waiting. */
final class PayWorld {

    private PayWorld() {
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
