// Stand-in for SQLCipher's SQLiteClosable (net.zetetic.database.sqlcipher, not served).
package net.zetetic.database.sqlcipher;

import java.io.Closeable;

/** Something that holds a database open until closed. */
public abstract class SQLiteClosable implements Closeable {

    @Override
    public abstract void close();
}
