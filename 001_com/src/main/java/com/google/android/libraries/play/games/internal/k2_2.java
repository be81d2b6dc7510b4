/*
 * Declares an interface that extends A2_2 and adds no members of its own.
 */
package com.google.android.libraries.play.games.internal;

public interface k2_2 extends A2_2 {
}
