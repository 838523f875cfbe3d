// Stand-in for Firebase Realtime Database's DatabaseReference: a location of the one local tree,
// to read (as a Query), write, update, delete and run transactions on. eh.d_2 is its other name.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends eh.d_2 {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    /** Told when a write with a listener is done; error is null when it succeeded. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        Query self = this;
        self.database = database;
        self.path = Collections.unmodifiableList(path);
        self.params = QueryParams.DEFAULT;
    }

    /** The fields are Query's; the classes between hide them from a plain field access. */
    List<String> path() {
        return ((Query) this).path;
    }

    private FirebaseDatabase database() {
        return ((Query) this).database;
    }

    /** The last key of the path, null at the root. */
    public String getKey() {
        return path().isEmpty() ? null : path().get(path().size() - 1);
    }

    @Override
    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        return new DatabaseReference(database(), Tree.concat(path(), Tree.parsePath(pathString)));
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = lastRandom.length - 1;
            while (i >= 0 && lastRandom[i] == PUSH_CHARS.length() - 1) {
                lastRandom[i--] = 0;
            }
            if (i >= 0) {
                lastRandom[i]++;
            }
        } else {
            for (int i = 0; i < lastRandom.length; i++) {
                lastRandom[i] = RANDOM.nextInt(PUSH_CHARS.length());
            }
        }
        lastPushTime = now;
        char[] key = new char[8 + lastRandom.length];
        long time = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % PUSH_CHARS.length()));
            time /= PUSH_CHARS.length();
        }
        for (int i = 0; i < lastRandom.length; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        }
        return new String(key);
    }

    @Override
    public Task<Void> setValue(Object value) {
        return taskFor(database().repo().write(Collections.singletonMap(path(), DataMapper.toNode(value))));
    }

    @Override
    public void setValue(Object value, CompletionListener listener) {
        DatabaseError error = database().repo().write(Collections.singletonMap(path(), DataMapper.toNode(value)));
        database().repo().post(() -> listener.onComplete(error, this));
    }

    @Override
    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Writes each value at its path under this location (keys may be paths; null deletes) as one change. */
    @Override
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> changes = new HashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            changes.put(Tree.concat(path(), Tree.parsePath(e.getKey())), DataMapper.toNode(e.getValue()));
        }
        return taskFor(database().repo().write(changes));
    }

    @Override
    public void runTransaction(Transaction.Handler handler) {
        database().repo().runTransaction(this, handler);
    }

    private static Task<Void> taskFor(DatabaseError error) {
        return error == null ? Tasks.forResult(null) : Tasks.forException(error.toException());
    }

    @Override
    public String toString() {
        return Tree.toPathString(path());
    }
}
