/*
 * Immutable set of exactly one element. Lookups, hashing and copying all act on that single
 * element.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Iterator;

public final class SingletonImmutableSet extends ImmutableSetBase {
    public final transient Object element;

    public SingletonImmutableSet(Object element) {
        this.element = element;
    }

    @Override
    public final UnmodifiableIterator createIterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final boolean contains(Object target) {
        // Membership is decided by calling equals on the stored element.
        return this.element.equals(target);
    }

    @Override
    public final int copyIntoArray(int offset, Object[] dst) {
        // Example: offset 4 writes dst[4] and returns 5, the next free slot.
        dst[offset] = this.element;
        return offset + 1;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final int hashCode() {
        // Equals the element's hash, because a set's hash is the sum of its elements' hashes.
        return this.element.hashCode();
    }

    @Override
    public final String toString() {
        String elementToString = this.element.toString();
        // The capacity adds 2 for the brackets.
        return new StringBuilder(String.valueOf(elementToString).length() + 2).append("[").append(elementToString).append("]").toString();
    }

    @Override
    public final Iterator iterator() {
        // Returns a new iterator on each call, so separate iterations never share state.
        return new SingletonIterator(this.element);
    }
}
