/*
 * A lite protobuf-style message with a bit field zza and four fields. An instance created at class
 * load is registered through t5_2.i and kept as zzi. The method t dispatches on i - 1 and returns
 * one of these: the byte 1, an h6_2 built from zzi and its info, a new instance, a G_2 builder
 * over zzi, or zzi itself.
 */
package com.google.android.libraries.play.games.internal;

public final class x8_2 extends t5_2 implements Y5_2 {

	private static final x8_2 zzi;
	static {
		x8_2 arg = new x8_2();
		t5_2.i(x8_2.class, arg);
		zzi = arg;
	}

	private int zza;
	private String zze;
	private U4_2 zzf;
	private String zzg;
	private String zzh;

	public x8_2() {
		zze = "";
		zzf = U4_2.b;
		zzg = "";
		zzh = "";
	}

	@Override
	public final Object t(int i, t5_2 arg) {
		switch (i - 1) {
			case 0:
				return (byte) 1;
			case 2:

				Object[] objects = new Object[5];
				objects[0] = "";
				objects[1] = "";
				objects[2] = "";
				objects[3] = "";
				objects[4] = "";
				String info = "";
				x8_2 defaultInstance = zzi;
				return new h6_2(defaultInstance,
						info, objects);
			case 3:
				return new x8_2();
			case 4:
				return new G_2(zzi);
			case 5:
				return zzi;
			default:
				return null;
		}
	}
}
