// Stand-in for Firebase Realtime Database's MutableData: the value a transaction reads and sets.
// eh.k_2 is its other name.
package com.google.firebase.database;

public class MutableData extends eh.k_2 {
    private Object node;

    MutableData(Object node) {
        this.node = node;
    }

    Object node() {
        return node;
    }

    @Override
    public Object getValue() {
        return Tree.toPlain(node);
    }

    @Override
    public void setValue(Object value) {
        node = DataMapper.toNode(value);
    }
}
