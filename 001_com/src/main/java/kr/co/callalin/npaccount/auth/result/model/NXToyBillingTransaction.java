package kr.co.callalin.npaccount.auth.result.model;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.billing.NXPPaymentProduct;

/**
 * One transaction as the game receives it.
 */
public class NXToyBillingTransaction {
    /** Transaction states, by the numbers both stores report. */
    public enum State {
        Initialized(0),
        PromotionInitialized(1),
        RecoverInitialized(2),
        VendorChecked(10),
        Issued(20),
        VendorPurchased(25),
        Purchased(30),
        PaymentCompleted(35),
        Verified(40),
        Finished(50),
        Canceled(98),
        Failed(99);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static State getStateFromValue(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return Failed;
        }
    }

    public enum Type {
        Inapp,
        Subscription
    }

    public static class Error {
        public int code;
        public String message = "";
        public String description = "";
    }

    public State state = State.Initialized;
    public Type type = Type.Inapp;
    public String productId = "";
    public List<NXPPaymentProduct> products = new ArrayList<>();
    public String stampId = "";
    public String stampToken = "";
    public String servicePayload = "";
    public Error error = new Error();

    @Override
    public String toString() {
        return "state:" + state + ", type:" + type + ", productId:" + productId + ", stampId:" + stampId
                + ", error:" + error.code;
    }
}
