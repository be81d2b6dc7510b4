package com.callalin.core.requestpostman.request;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;

/**
 * A request to the store server; subclasses append their path.
 */
public class NXToyStoreRequest extends NXToyRequest {
    public NXToyStoreRequest() {
        super.setHttpURLWithoutPath(NXPApplicationConfigManager.getInstance()
                .getServerURL(NXPApplicationConfigInterface.ServerType.Store));
    }
}
