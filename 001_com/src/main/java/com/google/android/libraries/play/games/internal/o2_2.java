/*
 * Supplies an object through a single no-argument method.
 */
package com.google.android.libraries.play.games.internal;

public interface o2_2 {
    Object zza();
}
