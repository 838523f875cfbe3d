package com.melvenix.vadhuvarsuchak.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.canhub.cropper.CropImage;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import localserver.LocalServer;

/** What the profile screens' tests share: the local server, pickers, the cropper's answer. */
final class ProfileWorld {

    private ProfileWorld() {
    }

    /**
     * Starts the local server on a free port with its data (and the database and Storage files)
     * in the folder; the Storage stand-in's download URLs name this server.
     */
    static LocalServer startServer(File data) throws IOException {
        System.setProperty("firebase.db.dir", data.getPath());
        System.setProperty("firebase.storage.dir", new File(data, "storage").getPath());
        System.setProperty(LocalServer.DATA_SETTING, data.getPath());
        System.setProperty(LocalServer.PORT_SETTING, "0");
        LocalServer server = new LocalServer();
        server.start();
        System.setProperty("local.server.url", server.getBaseUrl());
        return server;
    }

    static void stopServer(LocalServer server) {
        server.stop();
        for (String setting : new String[]{"firebase.db.dir", "firebase.storage.dir", LocalServer.DATA_SETTING,
                LocalServer.PORT_SETTING, "local.server.url"}) {
            System.clearProperty(setting);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a picker field and chooses the item of that text in the list it shows. */
    static void pick(View field, String item) {
        field.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("No item " + item);
    }

    /** The message of the dialog shown last. */
    static String latestMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Hands the screen what the cropper's screen returns (as its contract reads it) after the user
     * cropped a picked image, which is written to the folder.
     */
    static void cropImage(Activity screen, File folder) throws IOException {
        Intent cropper = shadowOf(screen).getNextStartedActivityForResult().intent;
        File file = new File(folder, "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri image = Uri.fromFile(file);
        Rect whole = new Rect(0, 0, 200, 200);
        Intent result = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(image, image, null, new float[8], whole, 0, whole, 1));
        shadowOf(screen).receiveResult(cropper, Activity.RESULT_OK, result);
        idle();
    }

}
