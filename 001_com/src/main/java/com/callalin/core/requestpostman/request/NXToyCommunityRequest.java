package com.callalin.core.requestpostman.request;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;

/**
 * A request to the community server; subclasses append their path and query.
 */
public class NXToyCommunityRequest extends NXToyRequest {
    public NXToyCommunityRequest() {
        super.setHttpURLWithoutPath(NXPApplicationConfigManager.getInstance()
                .getServerURL(NXPApplicationConfigInterface.ServerType.Community));
    }
}
