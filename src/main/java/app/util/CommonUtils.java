/*
 * Gathers static helpers for the local SQLCipher database, device and network state, Firebase
 * topics and remote writes, and password hashing. Every database helper goes through
 * MasterDbHelper's writable database, puts the table name straight into the SQL text and binds
 * only values. The lookups compare ids in upper case, so matches ignore case. Exceptions are
 * caught and answered with a default (NA, 0 or false) or a printed stack trace, not thrown. The
 * network, dialog and Firebase helpers are independent of each other, and the class keeps no
 * state.
 */
package app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import app.config.MasterDbHelper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class CommonUtils {

    public static void deleteAllFromTable(String tableName) {
        try {
            // Removes every row of tableName; a failure such as a missing table is only printed.
            MasterDbHelper.getInstance().getWritableDb().execSQL("DELETE from " + tableName + ";");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecord(String tableName, String myId) {
        try {
            // IS rather than = makes a null myId match rows whose id column is null, and this
            // match is case-sensitive, unlike the upper() lookups below.
            MasterDbHelper.getInstance()
                    .getWritableDb()
                    .execSQL(
                            "DELETE from " + tableName + " where " + MasterDbHelper.myIdColumn + " is ?",
                            new Object[]{myId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCandidateField(String bookId, String field, Context context) {
        String value = "NA";
        Cursor cursor = null;
        try {
            String tbl = "CompleteData";
            // While PREF_TABLE_VERSION is at its default of 0, the row is read from CompleteData;
            // any other stored value switches to CompleteData1.
            String dbversion = new PreferenceStore().getString2(context, "PREF_TABLE_VERSION", "0");
            if (!dbversion.equals("0")) {
                tbl = "CompleteData1";
            }
            cursor = MasterDbHelper.getInstance().getWritableDb()
                    .rawQuery("SELECT * FROM " + tbl + " WHERE upper(" + MasterDbHelper.bookIdColumn
                            + ") = ?", new String[]{bookId.toUpperCase()});
            if (cursor != null && cursor.moveToFirst()) {
                // field must be a column of that table; an unknown name makes
                // getColumnIndexOrThrow throw, which is caught, so NA comes back, as it also does
                // when no row matches or bookId is null.
                value = cursor.getString(cursor.getColumnIndexOrThrow(field));
                logDebug("Name of candidate --->>", value);
                logDebug("ID of candidate --->>", bookId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

    public static void insertMyId(String tableName, String myId) {
        try {
            SQLiteDatabase database = MasterDbHelper.getInstance().getWritableDb();
            // Only the myid column is filled, and insert failures are not reported to the caller.
            ContentValues values = new ContentValues();
            values.put("myid", myId);
            database.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFieldForId(String myId, String tableName) {
        String value = "NA";
        Cursor cursor = null;
        try {
            cursor = MasterDbHelper.getInstance()
                    .getWritableDb()
                    .rawQuery(
                            "SELECT " + MasterDbHelper.tableAllocatedColumn + " FROM " + tableName
                                    + " WHERE upper(myid) = ?",
                            new String[]{myId.toUpperCase()});
            if (cursor != null) {
                // The move result is not checked: with no matching row the column read throws and
                // the catch turns that into NA, and with several rows the first is used.
                cursor.moveToNext();
                value = cursor.getString(cursor.getColumnIndexOrThrow(MasterDbHelper.tableAllocatedColumn));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "NA";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static boolean isRecordExists(Context context, String myId, String tableName) {
        Cursor cursor = null;
        boolean isRecordExists = false;
        try {
            cursor = MasterDbHelper.getInstance().getWritableDb()
                    .rawQuery("SELECT myid FROM " + tableName + " WHERE upper(myID) = ?",
                            new String[]{myId.toUpperCase()});
            // getCount counts all matching rows, so duplicates still give true; a query error
            // gives false, the same as no match.
            if (cursor != null && cursor.getCount() != 0) {
                isRecordExists = true;
            }
        }
        catch (Exception e) {
            return false;
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isRecordExists;
    }

    public static String getRecordType(Context context, String myId, String tableName) {
        String type = "0";
        Cursor cursor = null;
        try {
            cursor = MasterDbHelper.getInstance().getWritableDb()
                    .rawQuery("SELECT myid, type FROM " + tableName + " WHERE upper(myID) = ?",
                            new String[]{myId.toUpperCase()});
            // Returns the type of the first matching row; no match and an error both give 0.
            if (cursor != null && cursor.moveToFirst()) {
                type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                String myId1 = cursor.getString(cursor.getColumnIndexOrThrow("myid"));
                logDebug("This is Value--->", "myid: " + myId1 + ", type: " + type);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return type;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer acme with model acme X1 gives Acme X1, and
        // manufacturer acme with model X1 gives the same.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String randomNumberString(int min, int max) {
        Random rand = new Random();

        // nextInt excludes the top value so we have to add 1 to include the top value
        int randomNum = rand.nextInt((max - min) + 1) + min;
        String randomNumStr = "" + randomNum;
        return randomNumStr;
    }

    public static boolean isDebuggable(Context ctx) {
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isOnlineCheck(Context ctx, boolean testRouter) {

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        logDebug("KUtil.isOnline", "starting Connection Checker");

        boolean hasConnection = false;

        // Each step runs only if the previous one passed, so a missing ConnectivityManager or
        // active network gives false without a null dereference; isConnectedOrConnecting also
        // counts a network that is still connecting as online, unlike isNetworkConnected.
        if (cm != null) {
            hasConnection = true;
        }

        if (hasConnection) {
            hasConnection = cm.getActiveNetworkInfo() != null;
        }

        if (hasConnection) {
            hasConnection = cm.getActiveNetworkInfo().isConnectedOrConnecting();
        }

        // A network request is made only when testRouter is set; pingRouter catches any exception,
        // including one from running on the main thread, and reports false.
        if (hasConnection && testRouter) {
            hasConnection = pingRouter();
        }

        return (hasConnection);

    }

    public static boolean pingRouter() {
        logDebug("CommonMethods.isOnline", "Checking Router");
        boolean routerOK = false;
        try {
            // setFollowRedirects is a static switch, so turning it off here affects every
            // HttpURLConnection made afterwards in the process.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL("http://www.google.com").openConnection();
            try {
                con.setRequestMethod("HEAD");
                int ecode = con.getResponseCode();
                // Any HTTP status, redirects and error pages alike, counts as reachable; only -1,
                // returned when no valid response came, or an exception counts as failure.
                routerOK = (ecode != -1);
                logDebug("CommonMethods.isOnline", "Router is OK - result=" + con.getResponseCode());
            }
            finally {
                con.disconnect();
            }
        } catch (Exception e) {
            logDebug("CommonMethods.isOnline", "Router failed");
            routerOK = false;
        }
        return routerOK;
    }

    /**
     * Method: showAlert <br>
     * 
     * Shows a simple AlertDialog with the given text
     * 
     * @param message - message to display
     */

    public static void showAlert(final Context ctx, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx,R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton(ctx.getString(android.R.string.ok), null);
        builder.setCancelable(false);

        // ctx must be an Activity because it is cast without a check; a finishing activity gets no
        // dialog, so no window is shown for an activity that is going away.
        if (!((Activity) ctx).isFinishing()) {
            builder.show();
        }

    }

    public static void logDebug(String className, String message) {
        // Debug logging is disabled.
    }

    /** True while this year's birthday of the birth date is still to come, so a full year is short. */
    public static boolean isBirthdayAhead(Calendar today, Calendar birth) {
        // With today on 5 March and birth on 10 March, the months are equal and 5 < 10, so the
        // result is true; on 10 March itself it is false. Both MONTH values are zero-based, which
        // does not affect the comparison.
        return today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH));
    }

    public static void unsubscribeFromTopic(Context context, String topic) {
        // Returns at once; the completion listener reads the task's success but does nothing with
        // it, so the caller is not told whether the change took effect.
        FirebaseMessaging.p()
                .E(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(Task<Void> task) {
                        task.isSuccessful();
                    }
                });
    }

    public static void subscribeToTopic(Context context, String topic) {
        FirebaseMessaging.p()
                .H(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(Task<Void> task) {
                        task.isSuccessful();
                    }
                });
    }

    public static void uploadData(final ServerDataPayload payload) {
        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> postValues = payload.toMap();
        // updateChildren merges, so only the keys present in toMap change under this profile's id
        // and other children stay as they are.
        dbRef
                .child(AppConstants.usersBioData)
                .child(payload.getId())
                .updateChildren(postValues);
    }

    /**
     * A PBKDF2 hash of a password salted with the user's uid, as "salt:hash" in Base64, for the
     * user records, which keep no password itself; null stays null. The same user and password
     * give the same value, so writing it again does not change the record.
     */
    public static String hashPassword(String password, String uid) {
        if (password == null) return null;
        byte[] salt = uid.getBytes(StandardCharsets.UTF_8);
        try {
            // 10000 iterations produce a 256-bit, 32-byte key, which encodes to 44 Base64
            // characters after the colon; uid must not be null, since getBytes is called on it.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void uploadUserData(final UserProfile payload) {
        FirebaseUser DefaultFirebaseUser = FirebaseAuth.getInstance().f();
        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> postValues = payload.toMap();
        // The child key is b2() of the user object from FirebaseAuth; like uploadData, this merges
        // the map's fields into the existing record.
        dbRef
                .child(AppConstants.users)
                .child(DefaultFirebaseUser.b2())
                .updateChildren(postValues);
    }

}
