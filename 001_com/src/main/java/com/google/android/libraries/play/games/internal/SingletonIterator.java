/*
 * Iterator over one stored value, which may be null. hasNext stays true until next returns that
 * value once; after that, next throws NoSuchElementException.
 */
package com.google.android.libraries.play.games.internal;

import java.util.NoSuchElementException;

public final class SingletonIterator extends UnmodifiableIterator {
    public boolean consumed;
    public final Object value;

    public SingletonIterator(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object next() {
        if (!consumed) {
            this.consumed = true;
            return this.value;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }
}
