/*
 * Maps a one-argument call to one of six static methods, chosen by the opcode given at
 * construction, and casts the argument to the type each method takes. Opcode 0 sends a path String
 * to NUIObdDownloadWorker.fileFromPath, 1 sends a NUIRecipe, 2 a Purchase and 3 a message String.
 * Opcode 4 sends a b_2 to Platform.configureClient, and any other opcode sends an NUIError to
 * NXToyAuthManager.handleUiError. The only state is the opcode, and an argument of the wrong type
 * fails with ClassCastException.
 */
package com.callalin.platform.ui.obd.worker;

import com.android.billingclient.api.Purchase;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.plate.model.NUIRecipe;
import com.callalin.platform.ui.plate.view.NUIBasePlateDialog;
import com.callalin.platform.ui.store.vendor.google.NUIGoogleStoreVendorManager;

import io.lorralor.apptest.manager.NexonGSRTCManager;
import io.lorralor.sharedmodule.Platform;

import kr.co.callalin.npaccount.auth.NXToyAuthManager;

import kotlin.jvm.functions.Function1;

import s7.b_2;

public final class ObdStaticDispatcher implements Function1 {

	public final int opcode;

	public ObdStaticDispatcher(int n) {
		this.opcode = n;
	}

	@Override
	public final Object invoke(Object input) {
		switch (this.opcode) {
			case 0:
				return NUIObdDownloadWorker.fileFromPath((String) input);
			case 1:
				return NUIBasePlateDialog.noopRecipeClick((NUIRecipe) input);
			case 2:
				return NUIGoogleStoreVendorManager.unhandledPurchaseResult((Purchase) input);
			case 3:
				return NexonGSRTCManager.handleMessage((String) input);
			case 4:
				return Platform.configureClient((b_2) input);
			default:
				return NXToyAuthManager.handleUiError((NUIError) input);
		}
	}
}
