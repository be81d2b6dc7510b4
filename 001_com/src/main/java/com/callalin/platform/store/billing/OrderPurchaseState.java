/*
 * Sends a purchase record to the server and picks the order's next state from the reply. process
 * reads the stamp id and purchase data from the order's transaction and posts a purchase request.
 * The listener then writes either an error or the returned stamp id and token back onto that same
 * transaction. Four server errors first force a consume at the vendor store before the order
 * fails. A full success moves the order to the vendor pre-consume state.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.request.NXToyPurchaseRequest;
import com.callalin.platform.store.billing.result.NXToyPurchaseResult;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.internal.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPurchaseState extends OrderState {
  @Override
  void process(final Order order) {
    final Transaction transaction = order.getTransaction();

    ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to server purchase");

    final String stampId = transaction.getStampId();
    final String purchaseData = transaction.getPurchaseData();
    // The request needs both values, so if either is empty the order fails with a parameter error
    // and no request is sent.
    if (Utility.isNullOrEmpty(stampId) == true
        || Utility.isNullOrEmpty(purchaseData) == true
    ) {
      Constants.ErrorCode errorCode = Constants.ErrorCode.ParameterInvalidError;
      transaction.setError(Error.createError(errorCode.getValue(), errorCode.getMessage(), errorCode.getMessage()));
      order.setOrderState(new com.callalin.platform.store.billing.OrderFailState());
      ToyLog.e("Parameter is invalid. stampId:" + stampId + ", purchaseData:" + purchaseData);
      return;
    }

    final NXToyPurchaseRequest request = new NXToyPurchaseRequest(stampId, purchaseData);
    NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
      @Override
      public void onComplete(NXToyResult result) {
        int errorCode = result.errorCode;
        // The error is stored on the transaction before any branching, so every failure path below
        // leaves it set, converted to a store error code.
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
          transaction.setError(Error.createError(Utility.wrappingToyErrorToStoreErrorCode(result.errorCode), result.errorText, result.errorDetail));
          // The raw server code, not the converted one, is compared with these four store codes.
          // For them the purchase is consumed at the vendor store, and the order still ends in the
          // fail state.
          if (errorCode == Constants.ErrorCode.AlreadyConsumedReceipt.getValue() ||
              errorCode == Constants.ErrorCode.PurchaseCanceled.getValue() ||
              errorCode == Constants.ErrorCode.InvalidTransactionFlow.getValue() ||
              errorCode == Constants.ErrorCode.ExceedLimitPurchase.getValue()) {


            String receipt = order.getTransaction().getPurchaseData();
            String productId = null;
            // The product id only feeds the log line below; a receipt that isn't valid JSON leaves
            // it null and does not stop the consume.
            try {
              productId = new JSONObject(Utility.base64DecodeStr(receipt)).optString("product_id");
            } catch (JSONException e) {
              e.printStackTrace();
            }

            // Both consume outcomes set the fail state, so this callback decides the next state
            // rather than the return below.
            VendorHolder.get().consumeProduct(transaction.getConsumeToken(), new VendorInterface.IABConsumeCallback() {
              @Override
              public void onSuccess() {
                ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Success to consume at store");
                order.setOrderState(new com.callalin.platform.store.billing.OrderFailState());
              }

              @Override
              public void onFailed(Constants.ErrorCode code) {
                ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Failed to consume at store");
                order.setOrderState(new com.callalin.platform.store.billing.OrderFailState());
              }
            });

            ToyLog.i("receipt is invalid. force consume completed. productId:"+ productId);
            return;
          }

          order.setOrderState(new com.callalin.platform.store.billing.OrderFailState());
          return;
        }

        // Reached only on success, where the result is expected to be the purchase result type
        // that carries the stamp fields.
        NXToyPurchaseResult receipt = (NXToyPurchaseResult)result;
        String stamp_id = receipt.stamp_id;
        String stamp_token = receipt.stamp_token;

        // A success reply without a stamp id and token counts as an invalid server response.
        if (Utility.isNullOrEmpty(stamp_id) == true ||
            Utility.isNullOrEmpty(stamp_token) == true
        ) {
          ToyLog.e("stampId shouldn't be null"
              + "  stampId:" + stamp_id
              + ", stampToken:" + stamp_token
          );

          transaction.setError(Constants.ErrorCode.ServerResponseInvalidError);
          order.setOrderState(new com.callalin.platform.store.billing.OrderFailState());
          return;
        }

        // The server's stamp id replaces the one that was sent, and the transaction becomes
        // Purchased before the order advances.
        transaction.setStampId(stamp_id);
        transaction.setStampToken(stamp_token);
        transaction.setState(Transaction.State.Purchased);

        order.setOrderState(new com.callalin.platform.store.billing.OrderVendorPreConsumeState());
      }
    });
  }
}
