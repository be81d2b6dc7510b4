/*
 * Runnable that carries one string value plus an account, activity and listener. Its run method
 * passes them to one of three NPAccountJNISupport body methods, chosen by the operation number
 * fixed at construction.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

public final class NPAccountOperationRunnable implements Runnable {
    public final NPAccount account;
    public final Activity activity;
    public final String value;
    public final NPListener listener;
    public final int operation;

    /**
     * Despite its name, the first argument fills value for every operation: 0 sends it to
     * getPromotionBody, 1 to billingPaymentV2Body, and any other number to
     * unlockAchievementImmediateBody.
     */
    public NPAccountOperationRunnable(String billingData, NPAccount account, Activity activity, int operation, NPListener listener) {
        this.operation = operation;
        this.account = account;
        this.activity = activity;
        this.value = billingData;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (operation) {
        case 0:
            NPAccountJNISupport.getPromotionBody(account, activity, value, listener);
            break;
        case 1:
            // This is the only branch that takes value as its first argument.
            NPAccountJNISupport.billingPaymentV2Body(value, account, activity, listener);
            break;
        default:
            NPAccountJNISupport.unlockAchievementImmediateBody(account, activity, value, listener);
        }
    }

    /**
     * Fixes operation at 1, so run always goes to billingPaymentV2Body.
     */
    public NPAccountOperationRunnable(String value, NPAccount account, Activity activity, NPListener listener) {
        this.operation = 1;
        this.value = value;
        this.account = account;
        this.activity = activity;
        this.listener = listener;
    }
}
