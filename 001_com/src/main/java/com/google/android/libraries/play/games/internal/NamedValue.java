/*
 * Abstract pair of a value and its name, both supplied by subclasses.
 */
package com.google.android.libraries.play.games.internal;

public abstract class NamedValue {
    public abstract Object getValue();

    public abstract String getName();
}
