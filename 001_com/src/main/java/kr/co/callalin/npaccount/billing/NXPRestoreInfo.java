/*
 * Holds the meta and service payload for a restore request and builds one of two objects.
 * NUIRestoreParams gets both JSON objects Base64-encoded, while RestoreInfo, built for the given
 * npsn, takes them unchanged. Both fields start null, and the setters return this for chaining.
 */
package kr.co.callalin.npaccount.billing;

import android.util.Base64;

import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.store.billing.RestoreInfo;
import com.callalin.platform.ui.store.model.NUIRestoreParams;

import org.json.JSONObject;

public class NXPRestoreInfo {
    private JSONObject servicePayload;
    private JSONObject meta;

    /**
     * productifyQueryToMarkets is supplied per call rather than stored, so the same instance can
     * build params with either value; a null JSON object stays null instead of being encoded.
     */
    @ExcludeFromDocs
    public NUIRestoreParams createRestoreParams(boolean productifyQueryToMarkets) {
        String encodedMeta = (meta != null) ? NXStringUtil.base64EncodeStr(meta.toString(), Base64.NO_WRAP) : null;
        String encodedServicePayload = (servicePayload != null) ? NXStringUtil.base64EncodeStr(servicePayload.toString(), Base64.NO_WRAP) : null;
        return new NUIRestoreParams.Builder(encodedMeta, encodedServicePayload, productifyQueryToMarkets).build();
    }

    @ExcludeFromDocs
    public RestoreInfo createRestoreInfo(String npsn) {
        return new RestoreInfo(npsn).setMeta(meta).setServicePayload(servicePayload);
    }

    public JSONObject getMeta() {
        return meta;
    }

    public JSONObject getServicePayload() {
        return servicePayload;
    }

    public NXPRestoreInfo setMeta(JSONObject meta) {
        this.meta = meta;
        return this;
    }

    public NXPRestoreInfo setServicePayload(JSONObject servicePayload) {
        this.servicePayload = servicePayload;
        return this;
    }

    @Override
    @ExcludeFromDocs
    public String toString() {
        // Both fields always print as hidden, even when null.
        return "NXPRestoreInfo { servicePayload:hidden,\nmeta:hidden }";
    }
}
