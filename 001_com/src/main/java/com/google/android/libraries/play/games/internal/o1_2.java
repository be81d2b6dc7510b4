/*
 * Maps any object to a D0_2 through its single method.
 */
package com.google.android.libraries.play.games.internal;

public interface o1_2 {
    D0_2 c(Object object);
}
