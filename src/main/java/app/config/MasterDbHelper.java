/*
 * Keeps an encrypted SQLCipher database that holds two copies of the profile table, one read while
 * the other is refilled. On first run, or after a one-time force-update flag is seen,
 * copyDatabaseFromAssets copies a prebuilt database file from the app assets into the databases
 * folder. Reads go through getTableNames(false), which picks the active pair from a stored
 * preference. updateFromServer fetches SQL lines and hands them to replaceDataFromServer, which
 * rewrites the inactive table in one transaction and then flips the preference. appContext must be
 * set and initialize2 called before getInstance, and every database handle comes from the static
 * openHelper given to initialize2.
 */
package app.config;

import android.content.Context;
import android.database.Cursor;

import com.melvenix.vadhuvarsuchak.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.zetetic.database.sqlcipher.SQLiteClosable;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

import app.util.CommonUtils;
import app.util.DataUtils;
import app.util.PreferenceStore;

public class MasterDbHelper extends SQLiteOpenHelper {
    /**
     * Set only by initialize2; getInstance throws while it is still null.
     */
    public static MasterDbHelper instance;

    private static final String DATABASE_NAME = "masterdb";
    /**
     * Static and shared by every instance; each constructor call overwrites it with the context it
     * was given.
     */
    public static Context appContext;

    /**
     * Row 0 is the pair used when PREF_TABLE_VERSION is "0" and row 1 when it is "1"; the first
     * entry of each row is the profile table name.
     */
    public String[][] tableNameMappings = new String[][]{{"CompleteData", "asset"}, {"CompleteData1", "asset1"}};

    public static String idColumn = "id";
    public static String regIdColumn = "reg_id";
    public static String bookIdColumn = "book_id";
    public static String profileManagedByColumn = "profile_managed_by";
    public static String nameColumn = "name";
    public static String genderColumn = "gender";
    public static String birthDateColumn = "birth_date";
    public static String birthTimeColumn = "birth_time";
    public static String birthPlaceColumn = "birth_place";
    public static String ageColumn = "age";
    public static String mangalikColumn = "mangalik";
    public static String maritalStatusColumn = "maritial_status";
    public static String maritalDescriptionColumn = "maritial_description";
    public static String disabilityColumn = "disability";
    public static String disabilitySpecificationColumn = "disability_specification";
    public static String heightColumn = "height";
    public static String weightColumn = "weight";
    public static String complexionColumn = "complexion";
    public static String bloodGroupColumn = "blood_group";
    public static String aboutMeColumn = "about_me";
    public static String eduFieldColumn = "edu_field";
    public static String eduLevelColumn = "edu_level";
    public static String collegeUniversityNameColumn = "college_university_name";
    public static String occupationTypeColumn = "occupation_type";
    public static String occupationNameColumn = "occupation_name";
    public static String occupationJobProfileColumn = "occupation_job_profile";
    public static String presentAddressColumn = "present_address";
    public static String workingCityColumn = "working_city";
    public static String annualIncomeColumn = "annual_income";
    public static String familyStatusColumn = "family_status";
    public static String fatherNameColumn = "father_name";
    public static String motherNameColumn = "mother_name";
    public static String fatherOccupationColumn = "father_occupation";
    public static String fatherOccupationDescriptionColumn = "father_occupation_description";
    public static String motherOccupationColumn = "mother_occupation";
    public static String surnameColumn = "surname";
    public static String sakhaColumn = "sakha";
    public static String brotherInfoColumn = "brother_info";
    public static String sisterInfoColumn = "sister_info";
    public static String permanentAddressColumn = "permanent_address";
    public static String permanentAddressCityColumn = "permanent_address_city";
    public static String permanentAddressStateColumn = "permanent_address_state";
    public static String nativeCityColumn = "native_city";
    public static String parentMobileColumn = "parent_mobile";
    public static String primaryMobileColumn = "primary_mobile";
    public static String primaryEmailColumn = "primary_email";
    public static String alternateNumberColumn = "alternate_number";
    public static String relative1Column = "relative_1";
    public static String relative2Column = "relative_2";
    public static String relative3Column = "relative_3";
    public static String matchPatrikaColumn = "match_patrika";
    public static String kundaliParametersColumn = "kundali_parameters";
    public static String partnerPreferenceColumn = "partner_preference";
    public static String imageUrlColumn = "image_url";
    public static String biodataUrlColumn = "biodata_url";
    public static String profileReferenceColumn = "profile_reference";
    public static String passwordColumn = "password";
    public static String userSequenceColumn = "user_sequence";
    public static String userRegTimestampColumn = "user_reg_timestamp";
    public static String userLastOnlineColumn = "user_last_online";
    public static String extra1Column = "extra_1";
    public static String extra2Column = "extra_2";
    public static String extra3Column = "extra_3";
    public static String extra4Column = "extra_4";
    public static String extra5Column = "extra_5";
    public static String extra6Column = "extra_6";
    public static String extra7Column = "extra_7";
    public static String extra8Column = "extra_8";
    public static String extra9Column = "extra_9";
    public static String extra10Column = "extra_10";

    public static String tableAllocationTable = "TableAllocation";

    public static String tableAllocatedColumn = "tableallocated";

    public static String myIdColumn = "myid";

    /**
     * Same columns as completeDataTableSql, so server SQL written for CompleteData also runs here
     * once the table name is swapped. reg_id and book_id are NOT NULL UNIQUE: a duplicate or
     * missing value in a batch makes that insert throw, and replaceDataFromServer then rolls back
     * the whole batch.
     */
    public static String completeData1TableSql = "CREATE TABLE " + "CompleteData1" + "(" +
            idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + regIdColumn + " TEXT NOT NULL UNIQUE," +
            bookIdColumn + " TEXT NOT NULL UNIQUE," + profileManagedByColumn + " TEXT," +
            nameColumn + " TEXT," + genderColumn + " TEXT," + birthDateColumn + " TEXT," +
            birthTimeColumn + " TEXT," + birthPlaceColumn + " TEXT," + ageColumn + " TEXT," +
            mangalikColumn + " TEXT," + maritalStatusColumn + " TEXT," + maritalDescriptionColumn + " TEXT," +
            disabilityColumn + " TEXT," + disabilitySpecificationColumn + " TEXT," + heightColumn + " TEXT," +
            weightColumn + " TEXT," + complexionColumn + " TEXT," + bloodGroupColumn + " TEXT," +
            aboutMeColumn + " TEXT," + eduFieldColumn + " TEXT," + eduLevelColumn + " TEXT," +
            collegeUniversityNameColumn + " TEXT," + occupationTypeColumn + " TEXT," + occupationNameColumn + " TEXT," +
            occupationJobProfileColumn + " TEXT," + presentAddressColumn + " TEXT," + workingCityColumn + " TEXT," +
            annualIncomeColumn + " TEXT," + familyStatusColumn + " TEXT," + fatherNameColumn + " TEXT," +
            motherNameColumn + " TEXT," + fatherOccupationColumn + " TEXT," + fatherOccupationDescriptionColumn + " TEXT," +
            motherOccupationColumn + " TEXT," + surnameColumn + " TEXT," + sakhaColumn + " TEXT," +
            brotherInfoColumn + " TEXT," + sisterInfoColumn + " TEXT," + permanentAddressColumn + " TEXT," +
            permanentAddressCityColumn + " TEXT," + permanentAddressStateColumn + " TEXT," + nativeCityColumn + " TEXT," +
            parentMobileColumn + " TEXT," + primaryMobileColumn + " TEXT," + primaryEmailColumn + " TEXT," +
            alternateNumberColumn + " TEXT," + relative1Column + " TEXT," + relative2Column + " TEXT," +
            relative3Column + " TEXT," + matchPatrikaColumn + " TEXT," + kundaliParametersColumn + " TEXT," +
            partnerPreferenceColumn + " TEXT," + imageUrlColumn + " TEXT," + biodataUrlColumn + " TEXT," +
            profileReferenceColumn + " TEXT," + passwordColumn + " TEXT," + userSequenceColumn + " INTEGER," +
            userRegTimestampColumn + " INTEGER," + userLastOnlineColumn + " TEXT," + extra1Column + " TEXT," +
            extra2Column + " TEXT," + extra3Column + " TEXT," + extra4Column + " TEXT," +
            extra5Column + " TEXT," + extra6Column + " TEXT," + extra7Column + " TEXT," +
            extra8Column + " TEXT," + extra9Column + " TEXT," + extra10Column + " TEXT" + ")";

    /**
     * Run by onUpgrade and, when the table is missing, by replaceDataFromServer.
     */
    public static String completeDataTableSql = "CREATE TABLE " + "CompleteData" + "(" +
            idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + regIdColumn + " TEXT NOT NULL UNIQUE," +
            bookIdColumn + " TEXT NOT NULL UNIQUE," + profileManagedByColumn + " TEXT," +
            nameColumn + " TEXT," + genderColumn + " TEXT," + birthDateColumn + " TEXT," +
            birthTimeColumn + " TEXT," + birthPlaceColumn + " TEXT," + ageColumn + " TEXT," +
            mangalikColumn + " TEXT," + maritalStatusColumn + " TEXT," + maritalDescriptionColumn + " TEXT," +
            disabilityColumn + " TEXT," + disabilitySpecificationColumn + " TEXT," + heightColumn + " TEXT," +
            weightColumn + " TEXT," + complexionColumn + " TEXT," + bloodGroupColumn + " TEXT," +
            aboutMeColumn + " TEXT," + eduFieldColumn + " TEXT," + eduLevelColumn + " TEXT," +
            collegeUniversityNameColumn + " TEXT," + occupationTypeColumn + " TEXT," + occupationNameColumn + " TEXT," +
            occupationJobProfileColumn + " TEXT," + presentAddressColumn + " TEXT," + workingCityColumn + " TEXT," +
            annualIncomeColumn + " TEXT," + familyStatusColumn + " TEXT," + fatherNameColumn + " TEXT," +
            motherNameColumn + " TEXT," + fatherOccupationColumn + " TEXT," + fatherOccupationDescriptionColumn + " TEXT," +
            motherOccupationColumn + " TEXT," + surnameColumn + " TEXT," + sakhaColumn + " TEXT," +
            brotherInfoColumn + " TEXT," + sisterInfoColumn + " TEXT," + permanentAddressColumn + " TEXT," +
            permanentAddressCityColumn + " TEXT," + permanentAddressStateColumn + " TEXT," + nativeCityColumn + " TEXT," +
            parentMobileColumn + " TEXT," + primaryMobileColumn + " TEXT," + primaryEmailColumn + " TEXT," +
            alternateNumberColumn + " TEXT," + relative1Column + " TEXT," + relative2Column + " TEXT," +
            relative3Column + " TEXT," + matchPatrikaColumn + " TEXT," + kundaliParametersColumn + " TEXT," +
            partnerPreferenceColumn + " TEXT," + imageUrlColumn + " TEXT," + biodataUrlColumn + " TEXT," +
            profileReferenceColumn + " TEXT," + passwordColumn + " TEXT," + userSequenceColumn + " INTEGER," +
            userRegTimestampColumn + " INTEGER," + userLastOnlineColumn + " TEXT," + extra1Column + " TEXT," +
            extra2Column + " TEXT," + extra3Column + " TEXT," + extra4Column + " TEXT," +
            extra5Column + " TEXT," + extra6Column + " TEXT," + extra7Column + " TEXT," +
            extra8Column + " TEXT," + extra9Column + " TEXT," + extra10Column + " TEXT" + ")";

    /**
     * Each row holds one myid text, and the same myid can't appear twice.
     */
    public static String shortlistedToMeTableSql = "CREATE TABLE " + "ShortlistedToMe" + "(" +
            idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + myIdColumn + " TEXT NOT NULL UNIQUE" + ")";

    public static String viewedMyProfileTableSql = "CREATE TABLE " + "ViewedMyProfile" + "(" +
            idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + myIdColumn + " TEXT NOT NULL UNIQUE" + ")";

    /**
     * Fails fast with IllegalStateException rather than returning null, so callers never get a
     * half-set-up helper.
     */
    public static synchronized MasterDbHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException(MasterDbHelper.class.getSimpleName() +
                    " is not initialized, call initialize(..) method first.");
        }
        return instance;
    }

    /**
     * Only the first call has any effect; later calls keep the first instance and ignore their
     * helper. appContext must already be non-null here.
     */
    public static synchronized void initialize2(SQLiteOpenHelper helper)
    {
        if (instance == null) {
            instance = new MasterDbHelper(appContext.getApplicationContext());
            openHelper = helper;
        }
    }


    public MasterDbHelper(Context context) {
        // Passes DataUtils.nativeKey as the SQLCipher password and asks for database version 4; a
        // stored version below that makes the library call onUpgrade when the database is opened.
        super(context, DATABASE_NAME, DataUtils.nativeKey, null,
                4,
                1,
                null,
                null,
                false);
        // Replaces the shared static context, which copyDatabaseFromAssets, getDatabasePath and
        // resolveTableNames all read.
        appContext = context;

    }

    /**
     * Shared handle assigned by copyDatabaseFromAssets and loadNativeAndOpen; tableExists and
     * replaceDataFromServer run their SQL through it.
     */
    public SQLiteDatabase database;
    /**
     * The helper that getWritableDb really opens, set once by initialize2; it can be a different
     * object from this helper.
     */
    public static SQLiteOpenHelper openHelper;
    /**
     * Only read, in a log message in tableExists.
     */
    public boolean isReady = false;

    /**
     * Copies only while the first-run flag is true, and a flag that was never stored counts as
     * true. The flag is cleared only after the copy finishes, so a failed copy is tried again on
     * the next call.
     */
    public void copyDatabaseFromAssets() {
        PreferenceStore prefs = new PreferenceStore();
        // The force-update flag clears itself on first sight and re-arms the first-run flag, so an
        // install that already has a database copies the asset file exactly once more.
        if (prefs.getBoolean2(appContext, "FORCE_UPDATE_DB_30_DEC_2024", true)) {
            prefs.putBoolean(appContext, "FORCE_UPDATE_DB_30_DEC_2024", false);
            prefs.putBoolean(appContext, "PREF_FIRST_RUN_DATABASE", true);
        }
        if (prefs.getBoolean2(appContext, "PREF_FIRST_RUN_DATABASE", true) == true) {
            // Resets the stored local database version to 0 before the fresh file replaces the old
            // one.
            prefs.putInt(appContext, "PREF_DATABASE_VERSION_LOCAL", 0);
            try {
                CommonUtils.logDebug("Data Copied ", ">>>>>>>>>>>>>>>>>>>>>>");
                InputStream inputStream = appContext.getAssets().open(DATABASE_NAME);
                String outFileName = getDatabasePath();

                // Creates the databases folder so FileOutputStream can open the target path; if
                // the folder already exists, mkdir just returns false and the copy goes on.
                final File f = new File(appContext.getApplicationInfo().dataDir + "/databases/");
                f.mkdir();
                OutputStream output = null;
                try {
                    output = new FileOutputStream(outFileName);

                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the length bytes that were filled, at most 1024.
                    while ((length = inputStream.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                } finally {
                    // Nested finally blocks close the input stream even if closing the output
                    // stream throws.
                    try {
                        if (output != null)
                            output.close();
                    } finally {
                        inputStream.close();
                    }
                }
                prefs.putBoolean(appContext, "PREF_FIRST_RUN_DATABASE", false);
                // Opens the freshly copied file through the shared openHelper, then turns on full
                // auto-vacuum and starts a sync.
                database = getInstance().getWritableDb();
                database.execSQL("PRAGMA auto_vacuum = 1;");
                DataUtils.startSync(appContext, "ChooserActivity", true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success and after failure alike, closing both the singleton helper
                // and the handle opened above, so callers must reopen before using database.
                SQLiteOpenHelper helper = MasterDbHelper.instance;
                if (helper != null)
                    helper.close();
                SQLiteClosable closable = database;
                if (closable != null)
                    closable.close();
            }
        }
    }

    public static String getDatabasePath() {
        // Needs appContext set; this is the exact path copyDatabaseFromAssets overwrites.
        return appContext.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME;
    }

    /**
     * Synchronized on this instance and delegates to the static openHelper rather than to this
     * helper's own open logic.
     */
    public synchronized SQLiteDatabase getWritableDb() {
        return openHelper.getWritableDatabase();
    }

    /**
     * With false it returns the active pair; with true it flips the active pair and returns null.
     */
    public String[] getTableNames(boolean toggle) {
        return resolveTableNames(toggle, false);
    }

    /**
     * Example: PREF_TABLE_VERSION "1" with toggle false gives {"CompleteData1","asset1"}; "7" is
     * clamped to index 0; "x" fails to parse and also gives index 0. Locked on the class so two
     * callers can't interleave the read and write of the preference.
     */
    public String[] resolveTableNames(boolean toggle, boolean returnDefault) {
        synchronized (MasterDbHelper.class) {
            PreferenceStore prefs = new PreferenceStore();
            String tableString = prefs.getString2(appContext, "PREF_TABLE_VERSION", "0");
            // A null string or returnDefault true both reset the stored value to "0" and return
            // row 0.
            if (tableString == null || returnDefault == true) {
                prefs.putString(appContext, "PREF_TABLE_VERSION", "0");
                return tableNameMappings[0];
            } else if (toggle == false) {
                int tableVersion = 0;
                try {
                    tableVersion = Integer.parseInt(tableString);
                    if (tableVersion < 0 || tableVersion > 1)
                        tableVersion = 0;
                } catch (NumberFormatException e) {
                    return tableNameMappings[0];
                }
                return tableNameMappings[tableVersion];
            } else {
                // Switch the active table set for the next reads
                int localVersion = prefs.getInt2(appContext, "PREF_DATABASE_VERSION_LOCAL_TEMP", 1);
                prefs.putInt(appContext, "PREF_DATABASE_VERSION_LOCAL", localVersion);
                // "0" becomes "1", and any other value, even an unparsable one, becomes "0".
                if (tableString.equals("0")) {
                    prefs.putString(appContext, "PREF_TABLE_VERSION", "1");
                } else {
                    prefs.putString(appContext, "PREF_TABLE_VERSION", "0");
                }
            }
        }
        // Reached only on the toggle path; callers that toggle must not use the result.
        return null;
    }

    public final void loadNativeAndOpen()
    {
        // The sqlcipher native library has to be loaded before any encrypted database can be
        // opened; this runs on every tableExists call.
        System.loadLibrary("sqlcipher");
        initialized = true;
        database = getInstance().getWritableDb();
    }

    /**
     * Set to true only by loadNativeAndOpen and never reset here.
     */
    public boolean initialized = false;

    public boolean tableExists(String tableName) {
        // Because this sets initialized before the loop below, the wait loop ends on its first
        // check.
        loadNativeAndOpen();
        CommonUtils.logDebug("DataBaseManager.Class", "Inside isTable: " + tableName);
        Cursor cursor = null;
        int counter=0;
        try {
            // Waits 100 ms per turn while initialized is false; at 300 turns, about 30 seconds, it
            // asks DataUtils to restart the app.
            for (;;) {
                if (initialized) {
                    break;
                }
                try {
                    Thread.sleep(100);
                    CommonUtils.logDebug("DataBaseManager.Class", "Waiting init for jnjtdb to finish:" + (counter++));
                    if (counter==300)
                    {
                        DataUtils.restartApp(appContext);
                    }
                } catch (InterruptedException intexp) {
                    CommonUtils.logDebug("DataBaseManager.Class", intexp.toString());
                }
            }

            String query = "SELECT name FROM sqlite_master WHERE type='table' AND name=?;";
            // The name is passed as a bound argument, and one or more matching rows in
            // sqlite_master means the table exists.
            cursor = database.rawQuery(query, new String[]{tableName});
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    cursor.close();
                    CommonUtils.logDebug("DataBaseManager.Class", "isReady(" + isReady + "): cat present  Setting dbinuse to false");
                    return true;
                } else {
                    cursor.close();
                }
            }
        } catch (Exception exp) {
            CommonUtils.logDebug("DataBaseManager.Class", "exception " + exp.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        CommonUtils.logDebug("DataBaseManager.Class", "Table exit end");
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only logs; the tables come from the asset copy, onUpgrade or replaceDataFromServer.
        CommonUtils.logDebug("onUpgrade", "" + sqLiteDatabase.getVersion());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        CommonUtils.logDebug("DataBaseManager.Class", "onUpgrade: Old Value " + oldVersion);
        CommonUtils.logDebug("DataBaseManager.Class", "onUpgrade: New Value " + newVersion);
        sqLiteDatabase.execSQL("DROP TABLE CompleteData");
        sqLiteDatabase.execSQL("DROP TABLE CompleteData1");
        sqLiteDatabase.execSQL("alter table RequestSent rename to ProfileViewed");
        // Both profile tables come back empty, so a sync is started right away to fill them.
        sqLiteDatabase.execSQL(completeDataTableSql);
        sqLiteDatabase.execSQL(completeData1TableSql);
        DataUtils.startSync(appContext, "ChooserActivity", true);
    }

    public final boolean replaceDataFromServer(ArrayList<String> newdata) {
        // fetchRemoteLines gives no lines for a 304, an error answer or no connection
        if (newdata != null && !newdata.isEmpty()) {
            CommonUtils.logDebug("DataBaseManager.Class", "updateFromEncryptedData >>>>>Got new data");
            CommonUtils.logDebug("", "Start sql for new data:execsql");
            boolean updateFlag;
            String targetTable;
            // Always writes the table readers are not using: if CompleteData is active, the batch
            // goes into CompleteData1, and the other way round.
            if (this.getTableNames(false)[0].equals("CompleteData")) {
                updateFlag = true;
                targetTable = "CompleteData1";
                CommonUtils.logDebug("DataBaseManager.Class", "UpdateFromServer: Change true. Writing to category1 others should access category at this stage");
                CommonUtils.logDebug("DataBaseManager.Class", "Start sql for new data:execsql in category1");
            } else {
                updateFlag = false;
                targetTable = "CompleteData";
                CommonUtils.logDebug("DataBaseManager.Class", "UpdateFromServer: Change false. Writing to category others should access category1 at this stage");
                CommonUtils.logDebug("DataBaseManager.Class", "Start sql for new data:execsql in category");
            }
            // Called before the transaction starts because it also opens the shared database
            // handle used below.
            final boolean tableNameExists = this.tableExists(targetTable);
            try {
                database.beginTransaction();
                if (!tableNameExists) {
                    // Uses the schema that matches targetTable, so a missing inactive table is
                    // created before it is cleared.
                    database.execSQL(updateFlag ? completeData1TableSql : completeDataTableSql);
                }
                // Clears the target and its matching RelativeData table so the batch fully
                // replaces their rows; the RelativeData tables are never created here and must
                // already exist.
                database.execSQL("DELETE from " + targetTable + ";");
                if (updateFlag) {
                    database.execSQL("DELETE from RelativeData1;");
                } else {
                    database.execSQL("DELETE from RelativeData;");
                }
                for (String sqlString : newdata) {
                    if (updateFlag) {
                        // replaceFirst changes only the first match in each line; example: INSERT
                        // INTO "CompleteData" VALUES(...) becomes INSERT INTO "CompleteData1"
                        // VALUES(...). Lines for the CompleteData side run unchanged because the
                        // server text already names the base tables.
                        sqlString = sqlString.replaceFirst("INTO \"CompleteData\"", "INTO \"" + targetTable + "\"");
                        sqlString = sqlString.replaceFirst("EXISTS category", "EXISTS category1");
                        sqlString = sqlString.replaceFirst("INTO \"RelativeData\"", "INTO \"" +"RelativeData1"+"\"");
                        sqlString = sqlString.replaceFirst("EXISTS asset", "EXISTS asset1");
                        database.execSQL(sqlString);
                    } else {
                        database.execSQL(sqlString);
                    }
                }
                // Marks the batch committed only when every line ran; any exception skips this, so
                // endTransaction rolls back and readers keep the old table.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                String errorMessage = e.getClass().getName() + " " + e.toString();
                CommonUtils.logDebug("DataBaseManager.Class", errorMessage);
                return false;
            } finally {
                // Runs before the return false above, so a failed transaction is always closed.
                database.endTransaction();
            }
            // The flip happens only after a successful commit, so getTableNames(false) now returns
            // the pair that was just filled.
            this.getTableNames(true);
        } else {
            return false;
        }
        return true;
    }


    /**
     * Returns true only when new lines arrived and were all applied; false means the active table
     * is unchanged.
     */
    public boolean updateFromServer(boolean update, long version, String url) {
        if (!tableExists("CompleteData")) // If the table doesn't exist, force an update even when none was asked for.
            update = true;
        // Appends MainActivity.queryString to url after a "?" and passes version and the possibly
        // forced update flag to DataUtils.fetchRemoteLines.
        ArrayList<String> inputAfterDecryption = DataUtils.fetchRemoteLines(url + "?" + MainActivity.queryString, version, update);
        return replaceDataFromServer(inputAfterDecryption);
    }

}
