// Stand-in for SQLCipher's SQLiteDatabaseHook (net.zetetic.database.sqlcipher, not served).
package net.zetetic.database.sqlcipher;

/**
 * Runs on each newly opened connection, around the step where SQLCipher would apply the password.
 * This stand-in applies none, so both run one after the other.
 */
public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
