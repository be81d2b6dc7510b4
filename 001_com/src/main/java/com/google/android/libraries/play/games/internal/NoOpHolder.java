/*
 * Empty class with no members; LoggerRegistry's static initializer compares against its name.
 */
package com.google.android.libraries.play.games.internal;

public final class NoOpHolder {
}
