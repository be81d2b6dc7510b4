/*
 * Holds the parameters of one payment. The product id and user id are given at construction; meta
 * and service payload JSON, item and character ids, a serverless flag and inflow details are
 * optional. Every setter returns the same instance, so calls can be chained. toString prints every
 * field but masks the two JSON objects.
 */
package com.callalin.platform.store.billing;

import org.json.JSONObject;

public class PaymentInfo {
  private String productId;
  private String userId;
  private JSONObject meta;
  private JSONObject servicePayload;
  private String itemId;
  private String characterId;
  private boolean isServerless;
  private String inflowPath;
  private String inflowTransactionId;

  /**
   * Only the product and user ids are set here; every other field stays null, or false for the
   * serverless flag, until its setter is called.
   */
  public PaymentInfo(String productId, String userId) {
    this.productId = productId;
    this.userId = userId;
  }

  public String getProductId() {
    return productId;
  }

  public String getUserId() {
    return userId;
  }

  public JSONObject getMeta() {
    return meta;
  }

  public JSONObject getServicePayload() {
    return servicePayload;
  }

  public String getItemId() {
    return itemId;
  }

  public String getCharacterId() {
    return characterId;
  }

  public boolean isServerless(){
    return  isServerless;
  }
  public String getInflowPath() {
    return inflowPath;
  }

  public String getInflowTransactionId() {
    return inflowTransactionId;
  }
  public PaymentInfo setProductId(String productId) {
    this.productId = productId;
    return this;
  }

  public PaymentInfo setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  /**
   * The reference is stored as given, so later changes the caller makes to that object show
   * through getMeta.
   */
  public PaymentInfo setMeta(JSONObject meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Like meta, this object is kept by reference and is masked in toString.
   */
  public PaymentInfo setServicePayload(JSONObject servicePayload) {
    this.servicePayload = servicePayload;
    return this;
  }

  public PaymentInfo setItemId(String itemId) {
    this.itemId = itemId;
    return this;
  }

  public PaymentInfo setCharacterId(String characterId) {
    this.characterId = characterId;
    return this;
  }
  /**
   * Sets whether this is a serverless payment.
   *
   * @param isServerless           Is the serverless payment proceed or not.
   */
  public PaymentInfo setIsServerless(boolean isServerless){
    this.isServerless = isServerless;
    return this;
  }
  /**
   * Defines the inflow path of a payment.
   *
   * @param inflowPath            The inflow path of a payment.
   */
  public PaymentInfo setInflowPath(String inflowPath){
    this.inflowPath = inflowPath;
    return this;
  }
  /**
   * Specifies the inflow transaction id of a payment.
   * @param inflowTransactionId    The inflow transaction id.
   */
  public PaymentInfo setInflowTransactionId(String inflowTransactionId){
    this.inflowTransactionId = inflowTransactionId;
    return this;
  }

  @Override
  public String toString() {
    // meta and servicePayload are replaced by a fixed word, so this method never writes their
    // contents out; all other fields print as-is, including nulls.
    return "productId:" + productId
        + ", userId:" + userId
        + ", meta:" + "hidden"
        + ", servicePayload:" + "hidden"
        + ", itemId:" + itemId
        + ", characterId:" + characterId
        + ", isServerless:" + isServerless
        + ", inflowPath:" + inflowPath
        + ", inflowTransactionId:" + inflowTransactionId;

  }
}
