/*
 * Inserts single rows into the writable master database. One method stores a contact view record
 * (registration ID, view time, device details) in DetailedContacts; the other stores only a book
 * ID in any named table. Exceptions in either are printed and not rethrown.
 */
package app.core;

import android.content.ContentValues;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.model.ContactInfo;

import app.config.MasterDbHelper;

public class ContactDbWriter {

    public static void insertContact(ContactInfo contact) {
        try {
            SQLiteDatabase db = MasterDbHelper.getInstance().getWritableDb();
            ContentValues values = new ContentValues();
            values.put("myid", contact.getCandidateRegId());
            values.put("viewedTime", contact.getContactViewedTime());
            values.put("deviceId", contact.getDeviceDetails());
            db.insert("DetailedContacts", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void insertIntoTable(String tableName, String bookId) {
        try {
            SQLiteDatabase db = MasterDbHelper.getInstance().getWritableDb();
            ContentValues values = new ContentValues();
            // Only the myid column is set, so every other column of the target table must accept
            // null or have a default for the insert to succeed.
            values.put("myid", bookId);
            db.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
