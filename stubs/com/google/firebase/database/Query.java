// Stand-in for Firebase Realtime Database's Query: a location of the one local tree with an order
// and an optional equalTo value; listeners added here are told its selection. eh.m_2 is its other
// name, DatabaseReference a kind of it.
package com.google.firebase.database;

import java.util.List;
import java.util.Objects;

public class Query extends eh.m_2 {
    FirebaseDatabase database;
    List<String> path;
    QueryParams params;

    /** For the reference classes, whose constructor fills in the fields. */
    protected Query() {
    }

    Query(FirebaseDatabase database, List<String> path, QueryParams params) {
        this.database = database;
        this.path = path;
        this.params = params;
    }

    /**
     * Firebase's Query.getRef() is public, but here it is package-private, and each call builds a
     * new reference.
     */
    DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    @Override
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.repo().addValueListener(this, listener, false);
        return listener;
    }

    @Override
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.repo().addValueListener(this, listener, true);
    }

    @Override
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.repo().addChildListener(this, listener);
        return listener;
    }

    @Override
    public void removeEventListener(ValueEventListener listener) {
        database.repo().removeListener(this, listener);
    }

    @Override
    public void keepSynced(boolean keepSynced) {
        // Firebase keeps the location's data downloaded and fresh while this is on. Here the
        // request is only recorded on a copy of this query, since the whole tree is already local.
        database.repo().keepSynced(new Query(database, path, params), keepSynced);
    }

    @Override
    public Query orderByChild(String path) {
        if (path.equals("$key") || path.equals(".key") || path.equals("$value") || path.equals(".value")) {
            throw new IllegalArgumentException("Can't use '" + path + "' as path, please use orderByKey() or orderByValue() instead!");
        }
        List<String> childPath = Tree.parsePath(path);
        if (childPath.isEmpty()) {
            throw new IllegalArgumentException("Can't use empty path, use orderByValue() instead!");
        }
        return new Query(database, this.path, params.orderBy(QueryParams.Order.CHILD, childPath));
    }

    public Query orderByKey() {
        return new Query(database, path, params.orderBy(QueryParams.Order.KEY, null));
    }

    @Override
    public Query orderByValue() {
        return new Query(database, path, params.orderBy(QueryParams.Order.VALUE, null));
    }

    @Override
    public Query equalTo(String value) {
        return new Query(database, path, params.equalTo(value));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Query)) {
            return false;
        }
        Query q = (Query) o;
        return database == q.database && path.equals(q.path) && params.equals(q.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, params);
    }
}
