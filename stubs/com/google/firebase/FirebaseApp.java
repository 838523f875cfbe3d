// Stand-in for Firebase's app object (com.google.firebase.FirebaseApp). It finds the app's Context and
// the folder in which the local Database, Auth and Storage stand-ins keep their files: the system
// property "firebase.db.dir" if set, else the app's files dir.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public final class FirebaseApp {
    /** Setting (system property) that names the data folder. */
    public static final String DB_DIR_PROPERTY = "firebase.db.dir";

    private static FirebaseApp current;

    private final Context context;
    private final File dataFolder;

    private FirebaseApp(Context context, File dataFolder) {
        this.context = context;
        this.dataFolder = dataFolder;
    }

    /**
     * The app of the running process. A new one is made when the process's Application or the
     * folder setting changed, so each start (or test) reads the files of its own folder.
     */
    public static synchronized FirebaseApp getInstance() {
        Context context = ActivityThread.currentApplication();
        File folder = folderFor(context);
        if (current == null || current.context != context || !current.dataFolder.equals(folder)) {
            current = new FirebaseApp(context, folder);
        }
        return current;
    }

    private static File folderFor(Context context) {
        String setting = System.getProperty(DB_DIR_PROPERTY);
        if (setting != null && !setting.isEmpty()) {
            return new File(setting).getAbsoluteFile();
        }
        if (context == null) {
            throw new IllegalStateException("No application is running and " + DB_DIR_PROPERTY
                    + " is not set: Firebase has no folder for its data");
        }
        return context.getFilesDir().getAbsoluteFile();
    }

    /** The running Application, or null in a process without one (then the folder setting must be set). */
    public Context getApplicationContext() {
        return context;
    }

    /** The folder that holds the database file, the accounts file and the storage folder. */
    public File getDataFolder() {
        return dataFolder;
    }
}
