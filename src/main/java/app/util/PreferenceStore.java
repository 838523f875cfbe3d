/*
 * Names the keys the app stores settings under and reads or writes them in one private
 * SharedPreferences file. Each getter and putter opens that file by the same name with mode 0,
 * which is Context.MODE_PRIVATE, so every value lands in a single store whatever Context is
 * passed. Getters return the given default when a key is absent, and each put commits its one
 * change synchronously before returning.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceStore {
    //Saved Login Details
    public static String prefIsMeltavioApp = "PREF_IS_MELTAVIO_APP";

    /**
     * The constant's string value, not its field name, is the stored key; changing a value leaves
     * data saved under the old string unreachable.
     */
    public static String prefSaveLoginEmail = "PREF_SAVE_LOGIN_EMAIL";
    public static String prefSaveLoginRegId = "PREF_SAVE_LOGIN_REG_ID";
    public static String prefSaveLoginPass = "PREF_SAVE_LOGIN_PASS";

    public static String isFirstTimeLaunch = "IS_FIRST_TIME_LAUNCH";
    
    public static String prefRegIdPrefix = "PREF_REG_ID_PREFIX";
    public static String prefAppMasterPassword = "PREF_APP_MASTER_PASSWORD";
    public static String prefAppSupportEmailAddress = "PREF_APP_SUPPORT_EMAIL_ADDRESS";
    public static String prefAppSupportPhoneNumber = "PREF_APP_SUPPORT_PHONE_NUMBER";

    public static String prefIsOnlineCoordinator = "PREF_IS_ONLINE_COORDINATOR";
    public static String prefIsPhysicalCoordinator = "PREF_IS_PHYSICAL_COORDINATOR";
    public static String prefCoordinatorTableAlreadyAssigned = "PREF_COORDINATOR_TABLE_ALREADY_ASSIGNED";
    public static String prefCoordinatorTableNumbers = "PREF_COORDINATOR_TABLE_NUMBERS";
    public static String prefRegistrationTeamMember = "PREF_REGISTRATION_TEAM_MEMBER";

    public static String prefUserNanihal = "PREF_USER_NANIHAL";
    public static String prefUserWithBookId = "PREF_USER_WITH_BOOKID";

    //Viewer Settings
    public static String prefPhotoFullscreen = "PREF_PHOTO_FULLSCREEN";

    //Activate Account License Key
    public static String prefActivateLicenseKey = "PREF_ACTIVATE_LICENSE_KEY";

    //Advanced Search Saved Details
    public static String prefAdvancedSearchMinAge = "PREF_ADVANCED_SEARCH_MIN_AGE";
    /**
     * The min and max search bounds are independent keys, and nothing here checks that a saved min
     * stays below its max.
     */
    public static String prefAdvancedSearchMaxAge = "PREF_ADVANCED_SEARCH_MAX_AGE";
    public static String prefAdvancedSearchMinHeight = "PREF_ADVANCED_SEARCH_MIN_HEIGHT";
    public static String prefAdvancedSearchMaxHeight = "PREF_ADVANCED_SEARCH_MAX_HEIGHT";
    public static String prefAdvancedSearchEducation = "PREF_ADVANCED_SEARCH_EDUCATION";
    public static String prefAdvancedSearchWorkingCity = "PREF_ADVANCED_SEARCH_WORKING_CITY";
    public static String prefAdvancedSearchSampraday = "PREF_ADVANCED_SEARCH_SAMPRADAY";
    public static String prefAdvancedSearchOccupation = "PREF_ADVANCED_SEARCH_OCCUPATION";
    public static String prefAdvancedSearchCheckMoreOption = "PREF_ADVANCED_SEARCH_CHECK_MORE_OPTION";
    public static String prefAdvancedSearchCheckIfMangalik = "PREF_ADVANCED_SEARCH_CHECK_IF_MANGALIK";
    public static String prefAdvancedSearchCheckIfNonmangalik = "PREF_ADVANCED_SEARCH_CHECK_IF_NONMANGALIK";
    public static String prefAdvancedSearchCheckIfDivorced = "PREF_ADVANCED_SEARCH_CHECK_IF_DIVORCED";
    public static String prefMainactivityFilter = "PREF_MAINACTIVITY_FILTER";
    public static String prefAdvancedSearchFilterEdu = "PREF_ADVANCED_SEARCH_FILTER_EDU";
    public static String prefAdvancedSearchFilterOccupation = "PREF_ADVANCED_SEARCH_FILTER_OCCUPATION";
    public static String prefAdvancedSearchFilterWorkingCity = "PREF_ADVANCED_SEARCH_FILTER_WORKING_CITY";
    public static String prefAdvancedSearchFilterSampraday = "PREF_ADVANCED_SEARCH_FILTER_SAMPRADAY";

    public static String prefShowPresentAbsent = "PREF_SHOW_PRESENT_ABSENT";

    //Getter Setter

    public String getString2(Context context, String key, String defaultValue) {
        // Returns defaultValue, which may be null, when the key is missing; a key holding a
        // non-String value throws ClassCastException.
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        return pref.getString(key, defaultValue);
    }

    public boolean getBoolean2(Context context, String key, boolean defaultValue) {
        // The same missing-key and type rules hold for every getter here: for example, a key
        // written by putInt and read with this method throws ClassCastException.
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        return pref.getBoolean(key, defaultValue);
    }

    public int getInt2(Context context, String key, int defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        return pref.getInt(key, defaultValue);
    }

    public long getLong2(Context context, String key, long defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        return pref.getLong(key, defaultValue);
    }

    public Set<String> getStringSet2(Context context, String key, Set<String> defaultValue) {
        // The set SharedPreferences returns must not be modified in place; copy it before changing
        // it and passing it to putStringSet.
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        return pref.getStringSet(key, defaultValue);
    }

    public void putString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        SharedPreferences.Editor editor = pref.edit();
        // A null value removes the key, since SharedPreferences.Editor treats putString with null
        // like remove.
        editor.putString(key,value);
        // commit() writes to disk on the calling thread and returns whether it succeeded, a result
        // these methods discard.
        editor.commit();
    }

    public void putBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public void putInt(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public void putLong(Context context, String key, long value) {
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key,value);
        // Long and int are separate stored types, so a value written here must be read back with
        // getLong2.
        editor.commit();
    }

    public void putStringSet(Context context, String key, Set<String> set) {
        SharedPreferences pref = context.getSharedPreferences("VadhuVarMeltavioPuneChapter", 0);
        SharedPreferences.Editor editor = pref.edit();
        // As with putString, a null set removes the key, and the passed set should not be changed
        // after this call.
        editor.putStringSet(key,set);
        editor.commit();
    }
}
