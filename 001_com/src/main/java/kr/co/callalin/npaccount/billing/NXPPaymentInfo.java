/*
 * Describes a single-product purchase and converts it into one of two request objects.
 * createPaymentParams builds NUIPurchaseParams with the meta and service payload Base64-encoded,
 * while createPaymentInfo builds a PaymentInfo that gets the JSON objects directly along with the
 * user npsn. The constructor sets quantity 1 with the quantity dialog enabled, and setQuantity
 * overrides the count and turns the dialog off. Setters return this so a purchase can be set up in
 * one chained expression.
 */
package kr.co.callalin.npaccount.billing;

import android.util.Base64;

import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.store.billing.PaymentInfo;
import com.callalin.platform.ui.store.model.NUIPurchaseParams;
import com.callalin.platform.ui.store.model.NUIPurchaseProduct;

import java.util.Collections;

import org.json.JSONObject;

public class NXPPaymentInfo {
    private String productId;           //결제요청할 상품 ID
    private int quantity;               //구매 수량
    private boolean quantityDialogFlag; //수량 설정 노출 여부
    private JSONObject meta;
    private JSONObject servicePayload;

    public NXPPaymentInfo(String productId) {
        this.productId = productId;
        this.quantity = 1;
        this.quantityDialogFlag = true;
        this.meta = null;
        this.servicePayload = null;
    }

    @ExcludeFromDocs
    public NUIPurchaseParams createPaymentParams() {
        NUIPurchaseProduct product = new NUIPurchaseProduct();
        product.setProductId(productId);
        product.setQuantity(quantity);
        // Each JSON object is serialized and Base64-encoded with NO_WRAP, so the string has no
        // line breaks; a null object stays null instead of being encoded as text.
        String encodedMeta = (meta != null) ? NXStringUtil.base64EncodeStr(meta.toString(), Base64.NO_WRAP) : null;
        String encodedServicePayload = (servicePayload != null) ? NXStringUtil.base64EncodeStr(servicePayload.toString(), Base64.NO_WRAP) : null;
        // The product goes in as a one-element list. The present flag, the present meta and the
        // last two builder arguments are all null here, whereas NXPPaymentInfoV2 passes its
        // present values.
        return new NUIPurchaseParams.Builder(Collections.singletonList(product), encodedMeta, encodedServicePayload, null
                , null, quantityDialogFlag, null, null).build();
    }

    /**
     * Unlike createPaymentParams, this hands meta and service payload over as JSONObject, not
     * encoded.
     */
    @ExcludeFromDocs
    public PaymentInfo createPaymentInfo(String npsn) {
        // The legacy store buys one of the product for the user npsn; it takes no quantity.
        return new PaymentInfo(productId, npsn).setMeta(meta).setServicePayload(servicePayload);
    }

    public JSONObject getMeta() {
        return meta;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public JSONObject getServicePayload() {
        return servicePayload;
    }

    public NXPPaymentInfo setMeta(JSONObject meta) {
        this.meta = meta;
        return this;
    }

    public NXPPaymentInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * Setting any quantity, even 1, also hides the quantity dialog: after setQuantity(3),
     * createPaymentParams sends quantity 3 with quantityDialogFlag false.
     */
    public NXPPaymentInfo setQuantity(int quantity) {
        this.quantity = quantity;
        this.quantityDialogFlag = false;
        return this;
    }

    public NXPPaymentInfo setServicePayload(JSONObject servicePayload) {
        this.servicePayload = servicePayload;
        return this;
    }

    @Override
    @ExcludeFromDocs
    public String toString() {
        // meta and servicePayload always print as hidden, whether they are set or null.
        return "NXPPaymentInfo { " +
                "productId:" + productId + ",\n" +
                "meta:hidden,\n" +
                "servicePayload:hidden,\n" +
                "quantity:" + quantity + ",\n" +
                "quantityDialogFlag:" + quantityDialogFlag + " }";
    }
}
