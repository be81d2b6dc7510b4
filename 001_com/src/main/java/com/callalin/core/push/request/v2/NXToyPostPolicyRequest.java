/*
 * Builds a POST request that sends the push and kind policy maps to the same policy path the GET
 * variant reads. The identity fields come from the config, session and preference singletons at
 * construction time. The reply is parsed only as the base result.
 */
package com.callalin.core.push.request.v2;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyPushRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class NXToyPostPolicyRequest extends NXToyPushRequest {

    public NXToyPostPolicyRequest(Map<String, Object> push, Map<String, Object> kind) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/push/policy");

        Map<String, Object> body = new HashMap<>();
        body.put("svcID", NXPApplicationConfigManager.getInstance().getServiceId());
        body.put("npToken", NXToySessionManager.getInstance().getSession().getNptoken());
        body.put("udid", NXToyCommonPreferenceController.getInstance().getUUID());
        // The platform value is a fixed string literal, not a number.
        body.put("platform", "1");

        // A null map leaves its key out of the body entirely instead of sending it as null, so the
        // caller can update push alone, kind alone, or neither.
        if (push != null) {
            body.put("push", push);
        }

        if (kind != null) {
            body.put("kind", kind);
        }

        super.setMessageBody(body);
        // Only the base result type is read back, so no policy fields are returned from this call.
        super.setResultClass(NXToyResult.class);
    }
}
