// Stand-in for Firebase Storage's StorageReference: a file path in the storage folder. Uploads
// write the file there; its download URL is <base>/storage/<path>, where base is the system
// property local.server.url or else the app's string resource local_server_url (the local server
// serves that folder). Shrunk names: g() getDownloadUrl, e() delete.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Each call acts on the local file at once and every task it returns is already finished, whereas
 * Firebase Storage works on objects in the cloud service and finishes its tasks in the background.
 */
public class StorageReference {
    /** Setting (system property) that gives the local server's base URL. */
    public static final String SERVER_URL_PROPERTY = "local.server.url";
    /** The app's string resource read when the system property is not set. */
    public static final String SERVER_URL_RESOURCE = "local_server_url";

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder b = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                if (part.equals(".") || part.equals("..")) {
                    throw new IllegalArgumentException("Invalid storage path: " + pathString);
                }
                b.append(b.length() == 0 ? "" : "/").append(part);
            }
        }
        return new StorageReference(storage, b.toString());
    }

    private File file() {
        return new File(storage.getFolder(), path);
    }

    public UploadTask putBytes(byte[] bytes) {
        Task<UploadTask.TaskSnapshot> task;
        try {
            if (path.isEmpty()) {
                throw new IOException("Cannot upload to the root of the storage");
            }
            File file = file();
            File folder = file.getParentFile();
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Could not make the folder " + folder);
            }
            Files.write(file.toPath(), bytes);
            task = Tasks.forResult(new UploadTask.TaskSnapshot(bytes.length));
        } catch (IOException e) {
            task = Tasks.forException(e);
        }
        return new UploadTask(task);
    }

    public Task<Uri> getDownloadUrl() {
        if (!file().isFile()) {
            // A missing file fails here with FileNotFoundException, where Firebase Storage fails
            // with a StorageException for an object that is not found.
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        String base = serverUrl();
        if (base == null) {
            return Tasks.forException(new IllegalStateException("No local server URL: set the system property "
                    + SERVER_URL_PROPERTY + " or the string resource " + SERVER_URL_RESOURCE));
        }
        Uri.Builder url = Uri.parse(base).buildUpon().appendPath("storage");
        for (String part : path.split("/")) {
            url.appendPath(part);
        }
        return Tasks.forResult(url.build());
    }

    private String serverUrl() {
        String setting = System.getProperty(SERVER_URL_PROPERTY);
        if (setting != null && !setting.isEmpty()) {
            return setting;
        }
        Context context = storage.getApp().getApplicationContext();
        int id = context == null ? 0
                : context.getResources().getIdentifier(SERVER_URL_RESOURCE, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public Task<Void> delete() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        if (!file.delete()) {
            return Tasks.forException(new IOException("Could not delete " + file));
        }
        return Tasks.forResult(null);
    }

    /** delete */
    public Task<Void> e() {
        return delete();
    }

    /** getDownloadUrl */
    public Task<Uri> g() {
        return getDownloadUrl();
    }
}
