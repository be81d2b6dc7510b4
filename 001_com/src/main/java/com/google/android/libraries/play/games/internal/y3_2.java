/*
 * A forwarding C3_2 whose a, b and c each read the current delegate from the AtomicReference a and
 * pass the call through unchanged. Because the lookup happens per call, a delegate stored into a
 * takes effect on the next call. The shared instance b starts with D3_2.a.
 */
package com.google.android.libraries.play.games.internal;

import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public final class y3_2 extends C3_2 {
	public static final y3_2 b = new y3_2(D3_2.a);

	public final AtomicReference a;

	public y3_2(D3_2 backend) {
		super();
		this.a = new AtomicReference<>(backend);
	}

	@Override
	public final void a(String eventMetadata, Level level, boolean flag) {
		((C3_2) this.a.get()).a(eventMetadata, level, flag);
	}

	@Override
	public final L3_2 b() {
		return ((C3_2) this.a.get()).b();
	}

	@Override
	public final J1_2 c() {
		return ((C3_2) this.a.get()).c();
	}

}
