// Stand-in for Firebase Storage: files kept in a folder that the system property
// firebase.storage.dir names (default: a "storage" folder beside the database file), which the
// local server serves over http. The shrunk name m() is getReference().
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    /** Setting (system property) that names the storage folder. */
    public static final String STORAGE_DIR_PROPERTY = "firebase.storage.dir";

    private static FirebaseStorage instance;

    private final FirebaseApp app;
    private final File folder;

    private FirebaseStorage(FirebaseApp app, File folder) {
        this.app = app;
        this.folder = folder;
    }

    public static synchronized FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        String setting = System.getProperty(STORAGE_DIR_PROPERTY);
        File folder = setting != null && !setting.isEmpty()
                ? new File(setting).getAbsoluteFile() : new File(app.getDataFolder(), "storage");
        if (instance == null || instance.app != app || !instance.folder.equals(folder)) {
            instance = new FirebaseStorage(app, folder);
        }
        return instance;
    }

    File getFolder() {
        return folder;
    }

    FirebaseApp getApp() {
        return app;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** getReference */
    public StorageReference m() {
        return getReference();
    }
}
