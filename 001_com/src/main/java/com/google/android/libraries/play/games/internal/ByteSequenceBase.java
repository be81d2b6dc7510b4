/*
 * Abstract step between U4_2 and ByteSequence that declares no members of its own.
 */
package com.google.android.libraries.play.games.internal;

public abstract class ByteSequenceBase extends U4_2 {
}
