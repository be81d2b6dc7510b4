/*
 * Abstract base class with no members of its own.
 */
package com.google.android.libraries.play.games.internal;

public abstract class ProtoBase {
}
