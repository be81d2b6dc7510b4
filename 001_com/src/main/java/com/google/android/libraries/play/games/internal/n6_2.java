/*
 * Set view of the entries of an o6_2 map, backed by it: add, remove and clear write through to the
 * map, size reads from it, and iteration goes through m6_2 over the same map.
 */
package com.google.android.libraries.play.games.internal;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class n6_2 extends AbstractSet {
    public final o6_2 a;

    public n6_2(o6_2 map) {
        this.a = map;
    }

    @Override
    public final boolean add(Object object) {
        // An entry counts as present only if its key already maps to an equal value. Otherwise the
        // pair is handed to the map's g, and the key must be Comparable or the cast fails.
        Map.Entry entry = (Map.Entry) object;
        if (contains(entry)) {
            return false;
        }
        o6_2 map = this.a;
        Comparable key = (Comparable) entry.getKey();
        map.g(key, entry.getValue());
        return true;
    }

    @Override
    public final void clear() {
        this.a.clear();
    }

    @Override
    public final boolean contains(Object object) {
        Map.Entry entry = (Map.Entry) object;
        Object current = this.a.get(entry.getKey());
        Object value = entry.getValue();
        // Values match when they are the same reference or when equals holds, so two null values
        // count as matching.
        return current == value || (current != null && current.equals(value));
    }

    @Override
    public final boolean remove(Object object) {
        Map.Entry entry = (Map.Entry) object;
        // The key is removed only if it maps to the entry's value; a key holding a different value
        // is left alone and false is returned.
        if (!contains(entry)) {
            return false;
        }
        this.a.remove(entry.getKey());
        return true;
    }

    @Override
    public final int size() {
        return this.a.size();
    }

    @Override
    public final Iterator iterator() {
        return new m6_2(this.a);
    }
}
