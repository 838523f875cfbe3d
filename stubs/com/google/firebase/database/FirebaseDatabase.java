// Stand-in for Firebase Realtime Database's FirebaseDatabase: the one local tree of the app, kept in
// firebase-db.json in the folder FirebaseApp names (system property firebase.db.dir, else the
// app's files dir). eh.g_2 is its other name.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.Collections;

public class FirebaseDatabase extends eh.g_2 {
    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final Repo repo;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        this.repo = new Repo(app.getDataFolder());
    }

    /** The database of the running app; a new app (or folder) reads its own file. */
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    Repo repo() {
        return repo;
    }

    @Override
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    @Override
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Tree.parsePath(path));
    }
}
