package com.google.android.libraries.play.games.internal;

/**
 * Passes its int and t5_2 arguments unchanged to p5_2's constructor.
 */
public final class y4_2 extends p5_2 {
	public y4_2(int i, t5_2 arg) {
		super(i, arg);
	}
}
