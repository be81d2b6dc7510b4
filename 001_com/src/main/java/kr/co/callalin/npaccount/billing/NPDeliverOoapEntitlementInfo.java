/*
 * Holds the inputs for a request to deliver an entitlement and turns them into the platform's
 * NUIDeliverOoapEntitlementParams. Callers chain the setters, each of which returns this, then
 * call createParams once the fields are filled; the getters read back the same fields. toString
 * reports only whether each of the three metadata strings is set, not what it contains.
 */
package kr.co.callalin.npaccount.billing;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.ui.store.model.NUIDeliverOoapEntitlementParams;

public class NPDeliverOoapEntitlementInfo {
    private String productMeta;
    private String servicePayload;
    private String csMeta;
    /**
     * Unlike the other three strings, this one defaults to empty rather than null, and toString
     * prints it as is instead of masking it.
     */
    private String stampToken = "";
    private boolean checkDeliveryStatus;

    @ExcludeFromDocs
    public NUIDeliverOoapEntitlementParams createParams() {
        // The builder takes its arguments in this order: token, delivery-status flag, cs meta,
        // service payload, product meta. Swapping two of the string arguments would still compile
        // but would send the wrong values.
        return new NUIDeliverOoapEntitlementParams.Builder(stampToken, checkDeliveryStatus, csMeta, servicePayload, productMeta).build();
    }

    public boolean getCheckDeliveryStatus() {
        return checkDeliveryStatus;
    }

    public String getCsMeta() {
        return csMeta;
    }

    public String getProductMeta() {
        return productMeta;
    }

    public String getServicePayload() {
        return servicePayload;
    }

    public String getStampToken() {
        return stampToken;
    }

    public NPDeliverOoapEntitlementInfo setCheckDeliveryStatus(boolean checkDeliveryStatus) {
        this.checkDeliveryStatus = checkDeliveryStatus;
        return this;
    }

    public NPDeliverOoapEntitlementInfo setCsMeta(String csMeta) {
        this.csMeta = csMeta;
        return this;
    }

    public NPDeliverOoapEntitlementInfo setProductMeta(String productMeta) {
        this.productMeta = productMeta;
        return this;
    }

    public NPDeliverOoapEntitlementInfo setServicePayload(String servicePayload) {
        this.servicePayload = servicePayload;
        return this;
    }

    public NPDeliverOoapEntitlementInfo setStampToken(String stampToken) {
        this.stampToken = stampToken;
        return this;
    }

    @Override
    @ExcludeFromDocs
    public String toString() {
        // A null or empty metadata field prints as (null) and any other value as hidden; for
        // example csMeta "abc" yields csMeta:hidden, while csMeta "" yields csMeta:(null).
        return "NPDeliverOoapEntitlementInfo { stampToken:" + stampToken +",\n" +
                "checkDeliveryStatus:" + checkDeliveryStatus + ",\n" +
                "csMeta:" + ((csMeta == null || csMeta.isEmpty()) ? "(null)" : "hidden") + ",\n" +
                "servicePayload:" + ((servicePayload == null || servicePayload.isEmpty()) ? "(null)" : "hidden") + ",\n" +
                "productMeta:" + ((productMeta == null || productMeta.isEmpty()) ? "(null)" : "hidden") + " }";
    }
}
