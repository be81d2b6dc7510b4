package com.google.android.libraries.play.games.internal;

public interface MarkerInterface {
}
