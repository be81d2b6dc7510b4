package com.callalin.platform.store.billing;

import org.json.JSONObject;

/**
 * One purchase as it moves through the order states. Setters return this so calls can be chained.
 */
public class Transaction {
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
            return null;
        }
    }

    public enum Type {
        Inapp,
        Subscription
    }

    private State state;
    private Type productType;
    private String productId;
    private String userId;
    private JSONObject meta;
    private JSONObject servicePayload;
    private JSONObject stampParameters;
    private String inflowPath;
    private String inflowTransactionId;
    private String stampId;
    private String stampToken;
    private String payload;
    private String encryptedUserId;
    private String purchaseData;
    private String consumeToken;
    private String originalId;
    private Error error;

    public Transaction(State state) {
        this.state = state;
    }

    public State getState() { return state; }
    public Type getProductType() { return productType; }
    public String getProductId() { return productId; }
    public String getUserId() { return userId; }
    public JSONObject getMeta() { return meta; }
    public JSONObject getServicePayload() { return servicePayload; }
    public String getServicePayloadString() { return servicePayload == null ? null : servicePayload.toString(); }
    public String getInflowPath() { return inflowPath; }
    public String getInflowTransactionId() { return inflowTransactionId; }
    public String getStampId() { return stampId; }
    public String getStampToken() { return stampToken; }
    public String getPayload() { return payload; }
    public String getEncryptedUserId() { return encryptedUserId; }
    public String getPurchaseData() { return purchaseData; }
    public String getConsumeToken() { return consumeToken; }
    public String getOriginalId() { return originalId; }
    public Error getError() { return error; }

    /** Never null: an empty object is made on first use so parameters can be added to it. */
    public JSONObject getStampParameters() {
        if (stampParameters == null) {
            stampParameters = new JSONObject();
        }
        return stampParameters;
    }

    public Transaction setState(State state) { this.state = state; return this; }
    public Transaction setProductType(Type productType) { this.productType = productType; return this; }
    public Transaction setProductId(String productId) { this.productId = productId; return this; }
    public Transaction setUserId(String userId) { this.userId = userId; return this; }
    public Transaction setMeta(JSONObject meta) { this.meta = meta; return this; }
    public Transaction setServicePayload(JSONObject servicePayload) { this.servicePayload = servicePayload; return this; }
    public Transaction setStampParameters(JSONObject stampParameters) { this.stampParameters = stampParameters; return this; }
    public Transaction setInflowPath(String inflowPath) { this.inflowPath = inflowPath; return this; }
    public Transaction setInflowTransactionId(String inflowTransactionId) { this.inflowTransactionId = inflowTransactionId; return this; }
    public Transaction setStampId(String stampId) { this.stampId = stampId; return this; }
    public Transaction setStampToken(String stampToken) { this.stampToken = stampToken; return this; }
    public Transaction setPayload(String payload) { this.payload = payload; return this; }
    public Transaction setEncryptedUserId(String encryptedUserId) { this.encryptedUserId = encryptedUserId; return this; }
    public Transaction setPurchaseData(String purchaseData) { this.purchaseData = purchaseData; return this; }
    public Transaction setConsumeToken(String consumeToken) { this.consumeToken = consumeToken; return this; }
    public Transaction setOriginalId(String originalId) { this.originalId = originalId; return this; }
    public Transaction setError(Error error) { this.error = error; return this; }
    public Transaction setError(Constants.ErrorCode errorCode) { this.error = Error.createError(errorCode); return this; }

    @Override
    public String toString() {
        return "state:" + state
                + ", productType:" + productType
                + ", productId:" + productId
                + ", userId:" + userId
                + ", stampId:" + stampId
                + ", originalId:" + originalId
                + ", error:" + error;
    }
}
