/*
 * Routes every message given to this Handler callback to the out-of-app purchase processor and
 * returns its handled flag.
 */
package com.callalin.platform.ui.store;

import android.os.Handler;
import android.os.Message;

public final class StoreMessageHandler implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message message) {
        return NUIStoreOutOfAppPurchasesProcessor.handleMessage(message);
    }
}
