package com.callalin.platform.games;

/**
 * Told when one of the game identifiers changes.
 */
public interface GameIdentifiersObserver {
    void onChange(GameIdentifiers gameIdentifiers);
}
