package com.melvenix.vadhuvarsuchak.pay;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** What the purchase and message tests share: the local server's records. */
final class PayWorld {

    private PayWorld() {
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
