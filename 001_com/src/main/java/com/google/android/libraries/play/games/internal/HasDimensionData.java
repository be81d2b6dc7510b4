/*
 * Implemented by types that can hand out their SecondDimensionData value.
 */
package com.google.android.libraries.play.games.internal;

public interface HasDimensionData {
    SecondDimensionData dimensionData();
}
