// Part of the stand-in for Firebase Realtime Database: what a Query selects (its order and its
// equalTo value) and the selection itself over a node's children.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class QueryParams {
    enum Order { KEY, CHILD, VALUE }

    static final QueryParams DEFAULT = new QueryParams(null, null, false, null);

    private final Order order;
    private final List<String> childPath;
    private final boolean hasEqual;
    private final Object equalValue;

    private QueryParams(Order order, List<String> childPath, boolean hasEqual, Object equalValue) {
        this.order = order;
        this.childPath = childPath;
        this.hasEqual = hasEqual;
        this.equalValue = equalValue;
    }

    QueryParams orderBy(Order newOrder, List<String> path) {
        if (order != null) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        return new QueryParams(newOrder, path, hasEqual, equalValue);
    }

    QueryParams equalTo(Object value) {
        if (hasEqual) {
            throw new IllegalArgumentException("Can't call equalTo() multiple times");
        }
        if (order == Order.KEY && !(value instanceof String)) {
            throw new IllegalArgumentException("You must use equalTo(String value) in combination with orderByKey()");
        }
        return new QueryParams(order, childPath, true, value);
    }

    /** The part of node this query selects: the node itself without equalTo, else its matching children in order. */
    @SuppressWarnings("unchecked")
    Object select(Object node) {
        if (!(node instanceof Map)) {
            return hasEqual ? null : node;
        }
        if (!hasEqual && (order == null || order == Order.KEY)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        children.sort((a, b) -> {
            int c = order == Order.KEY ? 0 : Tree.compareValues(index(a), index(b));
            return c != 0 ? c : Tree.KEY_ORDER.compare(a.getKey(), b.getKey());
        });
        Map<String, Object> view = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            if (!hasEqual || Tree.compareValues(index(child), equalValue) == 0) {
                view.put(child.getKey(), child.getValue());
            }
        }
        return view.isEmpty() ? null : Collections.unmodifiableMap(view);
    }

    /** The value a child is ordered and matched by. */
    private Object index(Map.Entry<String, Object> child) {
        if (order == Order.KEY) {
            return child.getKey();
        }
        if (order == Order.CHILD) {
            return Tree.get(child.getValue(), childPath);
        }
        // With no order chosen, every child indexes as null, so a lone equalTo with a non-null
        // String matches no child and the query selects nothing. Firebase would order and match by
        // priority instead, which this stub does not keep.
        return order == Order.VALUE ? child.getValue() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QueryParams)) {
            return false;
        }
        QueryParams p = (QueryParams) o;
        return order == p.order && Objects.equals(childPath, p.childPath) && hasEqual == p.hasEqual
                && Objects.equals(equalValue, p.equalValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(order, childPath, hasEqual, equalValue);
    }
}
