// Stand-in for the Samsung in-app purchase library (no registry serves it). It sells nothing: products are only those a test registers, and a payment ends
// user-canceled (code 1) unless a test has set the next payment to be paid.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.constants.HelperDefine;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.List;

public class IapHelper {
    /** Products the store knows; only a test adds to it. */
    public static final List<ProductVo> products = new ArrayList<>();
    /** Purchases owned and not consumed yet. */
    public static final List<OwnedProductVo> ownedProducts = new ArrayList<>();
    /** Set by a test to have the next payment paid. */
    public static boolean payNextPurchase;

    private static IapHelper instance;
    private static int purchaseCounter;

    private HelperDefine.OperationMode operationMode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;

    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
        this.operationMode = mode;
    }

    private static ErrorVo ok() {
        return new ErrorVo(0, "", "");
    }

    public void getOwnedList(String productType, OnGetOwnedListListener listener) {
        listener.onGetOwnedProducts(ok(), new ArrayList<>(ownedProducts));
    }

    /** itemIds is a comma-separated list of ids. */
    public void getProductsDetails(String itemIds, OnGetProductsDetailsListener listener) {
        ArrayList<ProductVo> found = new ArrayList<>();
        for (ProductVo product : products) {
            for (String id : itemIds.split(",")) {
                if (id.trim().equals(product.getItemId())) {
                    found.add(product);
                }
            }
        }
        listener.onGetProducts(ok(), found);
    }

    public boolean startPayment(String itemId, String obfuscatedAccountId, String obfuscatedProfileId, OnPaymentListener listener) {
        if (!payNextPurchase) {
            listener.onPayment(new ErrorVo(1, "Payment canceled.", ""), null);
            return true;
        }
        payNextPurchase = false;
        purchaseCounter++;
        PurchaseVo purchase = new PurchaseVo(itemId, "item", "SGS-" + purchaseCounter, "PAY-" + purchaseCounter,
                "2026-01-01 00:00:00", obfuscatedProfileId);
        ownedProducts.add(new OwnedProductVo(purchase, "", true));
        listener.onPayment(ok(), purchase);
        return true;
    }

    /** purchaseIds is a comma-separated list of purchase ids. */
    public void consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        ArrayList<ConsumeVo> consumed = new ArrayList<>();
        for (String id : purchaseIds.split(",")) {
            for (OwnedProductVo owned : new ArrayList<>(ownedProducts)) {
                if (owned.getPurchaseId().equals(id.trim())) {
                    ownedProducts.remove(owned);
                    consumed.add(new ConsumeVo(owned.getPurchaseId()));
                }
            }
        }
        listener.onConsumePurchasedItems(ok(), consumed);
    }
}
