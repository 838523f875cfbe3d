// Part of the stand-in for Firebase Realtime Database: the one local tree behind every reference,
// kept in a JSON file (read at the first use in a process, written after every change), and the
// registered value and child listeners, which are told of changes on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

final class Repo {
    static final String FILE_NAME = "firebase-db.json";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    private final File file;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private final Set<Query> keptSynced = new HashSet<>();
    private Object root;

    /** One listener on one query; lastView is what the listener was last told. */
    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        Object lastView;
        boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }

        boolean holds(Object listener) {
            return valueListener == listener || childListener == listener;
        }
    }

    Repo(File folder) {
        this.file = new File(folder, FILE_NAME);
        this.root = load(file);
    }

    private static Object load(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return fromJson(JsonParser.parseReader(reader));
        } catch (IOException | RuntimeException e) {
            throw new DatabaseException("Could not read the database file " + file + ": " + e, e);
        }
    }

    private static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            if (json.getAsJsonPrimitive().isBoolean()) {
                return json.getAsBoolean();
            }
            if (json.getAsJsonPrimitive().isNumber()) {
                BigDecimal number = json.getAsBigDecimal();
                try {
                    return number.longValueExact();
                } catch (ArithmeticException notWhole) {
                    return Tree.number(number.doubleValue());
                }
            }
            return json.getAsString();
        }
        Map<String, Object> entries = new HashMap<>();
        if (json.isJsonArray()) {
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                Object child = fromJson(json.getAsJsonArray().get(i));
                if (child != null) {
                    entries.put(String.valueOf(i), child);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                Tree.checkKey(e.getKey(), e.getKey());
                Object child = fromJson(e.getValue());
                if (child != null) {
                    entries.put(e.getKey(), child);
                }
            }
        }
        return entries.isEmpty() ? null : Tree.newMap(entries);
    }

    /**
     * The tree lives only in this file and no server is contacted, unlike Firebase, where writes
     * go to the backend.
     */
    private void save() throws IOException {
        File folder = file.getAbsoluteFile().getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Could not make the folder " + folder);
        }
        File temp = new File(folder, FILE_NAME + ".tmp");
        try (Writer writer = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        }
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    synchronized Object read(List<String> path) {
        return Tree.get(root, path);
    }

    /**
     * Puts every value at its path (null deletes) as one change, tells the listeners whose data
     * changed and saves the file. Returns the error of saving, or null.
     */
    synchronized DatabaseError write(Map<List<String>, Object> changes) {
        List<List<String>> paths = new ArrayList<>(changes.keySet());
        for (List<String> a : paths) {
            for (List<String> b : paths) {
                if (a != b && Tree.related(a, b)) {
                    throw new DatabaseException("Path " + Tree.toPathString(a) + " and " + Tree.toPathString(b)
                            + " overlap: an update may not change a path and one of its parents");
                }
            }
        }
        Object newRoot = root;
        for (Map.Entry<List<String>, Object> change : changes.entrySet()) {
            newRoot = Tree.with(newRoot, change.getKey(), 0, change.getValue());
        }
        root = newRoot;
        for (Registration reg : new ArrayList<>(registrations)) {
            if (reg.active && !reg.once && touches(reg.query.path, paths)) {
                Object view = reg.query.params.select(Tree.get(root, reg.query.path));
                if (!Objects.equals(view, reg.lastView)) {
                    Object oldView = reg.lastView;
                    reg.lastView = view;
                    if (reg.valueListener != null) {
                        postValue(reg, view);
                    } else {
                        postChildChanges(reg, oldView, view);
                    }
                }
            }
        }
        // Listeners are told before the file is saved. A failed save leaves the changed tree in
        // memory and shows up only as the returned error, unlike Firebase, which reverts a write
        // the server rejects and raises events for the revert.
        try {
            save();
            return null;
        } catch (IOException e) {
            return DatabaseError.fromException(e);
        }
    }

    private static boolean touches(List<String> path, List<List<String>> changed) {
        for (List<String> p : changed) {
            if (Tree.related(path, p)) {
                return true;
            }
        }
        return false;
    }

    synchronized void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Registration reg = new Registration(query, listener, null, once);
        reg.lastView = query.params.select(Tree.get(root, query.path));
        registrations.add(reg);
        postValue(reg, reg.lastView);
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        Registration reg = new Registration(query, null, listener, false);
        reg.lastView = query.params.select(Tree.get(root, query.path));
        registrations.add(reg);
        postChildChanges(reg, null, reg.lastView);
    }

    /** Removes the listener from the query it was added to (an equal query will do). */
    synchronized void removeListener(Query query, Object listener) {
        for (Registration reg : new ArrayList<>(registrations)) {
            if (reg.holds(listener) && reg.query.equals(query)) {
                reg.active = false;
                registrations.remove(reg);
            }
        }
    }

    /** The whole tree is local, so every location always stays in sync; the wish is only noted. */
    synchronized void keepSynced(Query query, boolean keep) {
        if (keep) {
            keptSynced.add(query);
        } else {
            keptSynced.remove(query);
        }
    }

    /**
     * Runs the handler on the current value and, if it answers success, stores the new value, all
     * under the tree's lock so no other write comes between; the outcome goes to onComplete.
     */
    void runTransaction(DatabaseReference ref, Transaction.Handler handler) {
        DatabaseError error = null;
        boolean committed = false;
        Object node;
        synchronized (this) {
            node = Tree.get(root, ref.path());
            MutableData data = new MutableData(node);
            try {
                // The handler runs exactly once, on the calling thread, with the stored value.
                // Firebase may call doTransaction more than once, retrying when the value changes,
                // and its first call can see null before the data is loaded.
                Transaction.Result result = handler.doTransaction(data);
                // A null result is treated as an abort: nothing is written and onComplete reports
                // not committed, with the unchanged value.
                if (result != null && result.isSuccess()) {
                    committed = true;
                    node = result.getData().node();
                    error = write(Collections.singletonMap(ref.path(), node));
                }
            } catch (RuntimeException e) {
                // Only RuntimeExceptions from the handler become a DatabaseError. Other Throwables
                // leave the lock and propagate to the caller, and onComplete is then never posted.
                error = DatabaseError.fromException(e);
            }
        }
        DatabaseError finalError = error;
        boolean finalCommitted = committed;
        DataSnapshot snapshot = new DataSnapshot(ref, node);
        mainThread.post(() -> handler.onComplete(finalError, finalCommitted, snapshot));
    }

    void post(Runnable runnable) {
        mainThread.post(runnable);
    }

    private void postValue(Registration reg, Object view) {
        DataSnapshot snapshot = new DataSnapshot(reg.query.getRef(), view);
        mainThread.post(() -> {
            synchronized (this) {
                if (!reg.active) {
                    return;
                }
                if (reg.once) {
                    reg.active = false;
                    registrations.remove(reg);
                }
            }
            reg.valueListener.onDataChange(snapshot);
        });
    }

    /** Child events in the order removed, added, moved, changed; each added/moved/changed names the child before it. */
    @SuppressWarnings("unchecked")
    private void postChildChanges(Registration reg, Object oldView, Object newView) {
        Map<String, Object> before = oldView instanceof Map ? (Map<String, Object>) oldView : Collections.emptyMap();
        Map<String, Object> after = newView instanceof Map ? (Map<String, Object>) newView : Collections.emptyMap();
        DatabaseReference ref = reg.query.getRef();
        List<Runnable> events = new ArrayList<>();
        for (Map.Entry<String, Object> e : before.entrySet()) {
            if (!after.containsKey(e.getKey())) {
                DataSnapshot gone = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                events.add(() -> reg.childListener.onChildRemoved(gone));
            }
        }
        List<String> oldOrder = new ArrayList<>(before.keySet());
        oldOrder.retainAll(after.keySet());
        List<String> newOrder = new ArrayList<>(after.keySet());
        newOrder.retainAll(before.keySet());
        Map<String, Runnable> moved = new LinkedHashMap<>();
        Map<String, Runnable> changed = new LinkedHashMap<>();
        String previous = null;
        for (Map.Entry<String, Object> e : after.entrySet()) {
            String key = e.getKey();
            String previousKey = previous;
            DataSnapshot child = new DataSnapshot(ref.child(key), e.getValue());
            if (!before.containsKey(key)) {
                events.add(() -> reg.childListener.onChildAdded(child, previousKey));
            } else if (!before.get(key).equals(e.getValue())) {
                if (oldOrder.indexOf(key) != newOrder.indexOf(key)) {
                    moved.put(key, () -> reg.childListener.onChildMoved(child, previousKey));
                }
                changed.put(key, () -> reg.childListener.onChildChanged(child, previousKey));
            }
            previous = key;
        }
        events.addAll(moved.values());
        events.addAll(changed.values());
        for (Runnable event : events) {
            mainThread.post(() -> {
                synchronized (this) {
                    if (!reg.active) {
                        return;
                    }
                }
                event.run();
            });
        }
    }
}
