/*
 * Base for iterators that cannot remove elements; remove is final and always throws.
 */
package com.google.android.libraries.play.games.internal;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {

    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
