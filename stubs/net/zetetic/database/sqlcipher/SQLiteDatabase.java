// Stand-in for SQLCipher's SQLiteDatabase (net.zetetic.database.sqlcipher, not served). It hands
// each call on to an android.database.sqlite.SQLiteDatabase; the data is not encrypted.
package net.zetetic.database.sqlcipher;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Instances are built through the package-private constructor, which in the shown code is called
 * from SQLiteOpenHelper.wrap; close shuts the wrapped android database itself.
 */
public class SQLiteDatabase extends SQLiteClosable {

    /** Makes the Cursors of queries; handed on to android.database.sqlite. */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** The android.database.sqlite database that this one hands on to. */
    android.database.sqlite.SQLiteDatabase getDelegate() {
        return database;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public int getVersion() {
        return database.getVersion();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public void close() {
        database.close();
    }
}
