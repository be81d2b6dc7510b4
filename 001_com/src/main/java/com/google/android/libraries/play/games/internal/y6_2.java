package com.google.android.libraries.play.games.internal;

public final class y6_2 {
	// True unless the byte is a UTF-8 continuation byte (0x80..0xBF).
	public static boolean a(byte b) {
		return b > -65;
	}
}
