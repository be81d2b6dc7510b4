package kr.co.callalin.npaccount.listener;

/**
 * Told about a promotion's display (NPAccount.showPromotion).
 */
public interface NXPPromotionDisplayListener {
}
