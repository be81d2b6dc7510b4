package com.callalin.platform.store.vendor;

import com.android.billingclient.api.ProductDetails;
import com.callalin.platform.store.billing.model.BillingDiscount;
import com.callalin.platform.store.billing.model.BillingPeriod;
import com.callalin.platform.store.billing.model.BillingPrice;
import com.callalin.platform.store.vendor.interfaces.SubscriptionProductInterface;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A Play subscription. Its first offer is the one bought: the offer's last pricing phase is the
 * recurring price, earlier phases are introductory (a zero price is a free trial, several cycles
 * pay-as-you-go, one cycle paid up front).
 */
class GoogleStoreSubscriptionProductDetails extends GoogleStoreProductDetails implements SubscriptionProductInterface {
    GoogleStoreSubscriptionProductDetails(ProductDetails productDetails) {
        super(productDetails);
    }

    private List<ProductDetails.PricingPhase> getPhases() {
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return null;
        }
        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
        return phases.isEmpty() ? null : phases;
    }

    private ProductDetails.PricingPhase getBasePhase() {
        List<ProductDetails.PricingPhase> phases = getPhases();
        return phases == null ? null : phases.get(phases.size() - 1);
    }

    @Override
    public long getPriceAmountMicros() {
        ProductDetails.PricingPhase phase = getBasePhase();
        return phase == null ? 0 : phase.getPriceAmountMicros();
    }

    @Override
    public String getPriceCurrencyCode() {
        ProductDetails.PricingPhase phase = getBasePhase();
        return phase == null ? null : phase.getPriceCurrencyCode();
    }

    @Override
    public String getLocalizedPrice() {
        ProductDetails.PricingPhase phase = getBasePhase();
        return phase == null ? null : phase.getFormattedPrice();
    }

    @Override
    public BillingPeriod getSubscriptionPeriod() {
        ProductDetails.PricingPhase phase = getBasePhase();
        return phase == null ? null : BillingPeriod.parse(phase.getBillingPeriod());
    }

    @Override
    public Map<BillingDiscount.Mode, BillingDiscount> getSubscriptionIntroductory() {
        List<ProductDetails.PricingPhase> phases = getPhases();
        if (phases == null || phases.size() < 2) {
            return null;
        }
        Map<BillingDiscount.Mode, BillingDiscount> discounts = new EnumMap<>(BillingDiscount.Mode.class);
        for (ProductDetails.PricingPhase phase : phases.subList(0, phases.size() - 1)) {
            BillingDiscount.Mode mode;
            if (phase.getPriceAmountMicros() == 0) {
                mode = BillingDiscount.Mode.FreeTrial;
            } else if (phase.getBillingCycleCount() > 1) {
                mode = BillingDiscount.Mode.PayAsYouGo;
            } else {
                mode = BillingDiscount.Mode.PayUpFront;
            }
            BillingPrice price = new BillingPrice(phase.getFormattedPrice(), phase.getPriceAmountMicros(), phase.getPriceCurrencyCode());
            discounts.put(mode, new BillingDiscount(BillingPeriod.parse(phase.getBillingPeriod()), phase.getBillingCycleCount(), price));
        }
        return discounts;
    }
}
