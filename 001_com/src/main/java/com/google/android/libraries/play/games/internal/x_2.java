/*
 * Range checks for three value sets, chosen by the constant's a. b (0) accepts 0 to 3, c (1)
 * accepts 0 and 1, and d or any other a accepts 0 to 2.
 */
package com.google.android.libraries.play.games.internal;

import com.google.protobuf.Internal;

public final class x_2 implements Internal.EnumVerifier {

	public static final x_2 b;
	public static final x_2 c;
	public static final x_2 d;

	public final int a;

	static {
		b = new x_2(0);
		c = new x_2(1);
		d = new x_2(2);
	}

	public x_2(int value) {
		super();
		this.a = value;
	}

	@Override
	public final boolean isInRange(int i) {
		switch (this.a) {
			case 0:
				return i == 0 || i == 1 || i == 2 || i == 3;
			case 1:
				return i == 0 || i == 1;
			default:
				break;
		}

		return i == 0 || i == 1 || i == 2;
	}

}
