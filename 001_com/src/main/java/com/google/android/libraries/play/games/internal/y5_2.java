package com.google.android.libraries.play.games.internal;

/**
 * Empty interface that declares no methods for implementers to provide.
 */
public interface y5_2 {
}
