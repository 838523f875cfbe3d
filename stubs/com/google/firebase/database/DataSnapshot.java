// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of the data at a
// location (or a query's selection) as it was when a listener was told. eh.b_2 is its other
// name.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot extends eh.b_2 {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    @Override
    public boolean exists() {
        return node != null;
    }

    @Override
    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), Tree.get(node, Tree.parsePath(path)));
    }

    /** The children in the order of the query that gave this snapshot (key order otherwise). */
    @Override
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    @Override
    public String getKey() {
        return ref.getKey();
    }

    @Override
    public Object getValue() {
        return Tree.toPlain(node);
    }

    @Override
    public <T> T getValue(Class<T> valueType) {
        return DataMapper.fromNode(node, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
