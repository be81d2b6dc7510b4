package kr.co.callalin.npaccount.auth.result.model;

/** A subscription's introductory offers by payment mode; a mode not offered stays null. */
public class NXToyBillingSubscriptionIntroductory {
    public NXToyBillingDiscount payAsYouGo;
    public NXToyBillingDiscount payUpFront;
    public NXToyBillingDiscount freeTrial;
}
