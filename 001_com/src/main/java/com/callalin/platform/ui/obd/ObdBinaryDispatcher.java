/*
 * Routes a two-argument call to one of two static methods, chosen by the opcode fixed at
 * construction. Opcode 0 passes the stored ByteArrayOutputStream, a byte array and an Integer to
 * NUIObd.writeManifestChunk. Any other opcode passes the stored close listener, a String and an
 * Integer to NPAccount.invokeCloseListener.
 */
package com.callalin.platform.ui.obd;

import java.io.ByteArrayOutputStream;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NPCloseListener;

import l8.p_2;

public final class ObdBinaryDispatcher implements p_2 {

	public final int opcode;
	public final Object target;

	public ObdBinaryDispatcher(int n, Object object) {
		this.opcode = n;
		this.target = object;
	}

	@Override
	public final Object invoke(Object a, Object b) {
		switch (this.opcode) {
			case 0:
				return NUIObd.writeManifestChunk((ByteArrayOutputStream) this.target, (byte[]) a, (Integer) b);
			default:
				return NPAccount.invokeCloseListener((NPCloseListener) this.target, (String) a, (Integer) b);
		}
	}
}
