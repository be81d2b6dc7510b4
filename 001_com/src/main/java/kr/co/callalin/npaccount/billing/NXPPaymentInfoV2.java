/*
 * Describes a purchase of one or more products plus present options, and converts it into
 * NUIPurchaseParams through createPaymentParams. Each NXPPaymentProduct in the list is copied
 * field by field into a NUIPurchaseProduct, while the order-level meta and service payload are
 * serialized and Base64-encoded. The quantity dialog is on by default, and only
 * notUseQuantityDialog turns it off; no call turns it back on. Setters return this for chaining
 * before createPaymentParams is called.
 */
package kr.co.callalin.npaccount.billing;

import android.util.Base64;

import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.ui.store.model.NUIPurchaseParams;
import com.callalin.platform.ui.store.model.NUIPurchaseProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NXPPaymentInfoV2 {
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to it later
     * show up in createPaymentParams and getProducts.
     */
    private List<NXPPaymentProduct> products;
    private JSONObject meta;
    private JSONObject servicePayload;
    private String presentFlag;
    private String presentMeta;
    private boolean quantityDialogFlag;

    /**
     * The list must not be null, because createPaymentParams iterates it without a check; an empty
     * list yields purchase params with no products.
     */
    public NXPPaymentInfoV2(List<NXPPaymentProduct> products) {
        this.products = products;
        this.quantityDialogFlag = true;
    }

    @ExcludeFromDocs
    public NUIPurchaseParams createPaymentParams() {
        List<NUIPurchaseProduct> nuiProducts = new ArrayList<>();
        // nuiProducts keeps the order of the list, one entry per product; product.meta is passed
        // as the raw string, not encoded like the order-level meta below.
        for (NXPPaymentProduct product : products) {
            NUIPurchaseProduct nuiProduct = new NUIPurchaseProduct();
            nuiProduct.setProductId(product.productId);
            nuiProduct.setQuantity(product.quantity);
            nuiProduct.setName(product.name);
            nuiProduct.setPrice(product.price);
            nuiProduct.setDiscountFlag(product.discountFlag);
            nuiProduct.setMeta(product.meta);
            nuiProducts.add(nuiProduct);
        }
        String encodedMeta = (meta != null) ? NXStringUtil.base64EncodeStr(meta.toString(), Base64.NO_WRAP) : null;
        String encodedServicePayload = (servicePayload != null) ? NXStringUtil.base64EncodeStr(servicePayload.toString(), Base64.NO_WRAP) : null;
        // Present flag and present meta are passed through as set, or null when never set; the
        // last two builder arguments stay null.
        return new NUIPurchaseParams.Builder(nuiProducts, encodedMeta, encodedServicePayload, presentFlag
                , presentMeta, quantityDialogFlag, null, null).build();
    }

    public JSONObject getMeta() {
        return meta;
    }

    public String getPresentFlag() {
        return presentFlag;
    }

    public String getPresentMeta() {
        return presentMeta;
    }

    public List<NXPPaymentProduct> getProducts() {
        return products;
    }

    public JSONObject getServicePayload() {
        return servicePayload;
    }

    public NXPPaymentInfoV2 notUseQuantityDialog() {
        this.quantityDialogFlag = false;
        return this;
    }

    public NXPPaymentInfoV2 setMeta(JSONObject meta) {
        this.meta = meta;
        return this;
    }

    public NXPPaymentInfoV2 setPresentFlag(String presentFlag) {
        this.presentFlag = presentFlag;
        return this;
    }

    public NXPPaymentInfoV2 setPresentMeta(String presentMeta) {
        this.presentMeta = presentMeta;
        return this;
    }

    public NXPPaymentInfoV2 setServicePayload(JSONObject servicePayload) {
        this.servicePayload = servicePayload;
        return this;
    }

    @Override
    @ExcludeFromDocs
    public String toString() {
        // presentMeta is masked like meta and the service payload, while presentFlag and each
        // product's own toString are printed.
        return "NXPPaymentInfo { " +
                "products:" + products + ",\n" +
                "meta:hidden,\n" +
                "servicePayload:hidden,\n" +
                "presentFlag:" + presentFlag + ",\n" +
                "presentMeta:hidden,\n" +
                "quantityDialogFlag:" + quantityDialogFlag + " }";
    }
}
