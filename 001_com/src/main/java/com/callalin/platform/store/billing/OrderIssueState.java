/*
 * Order step that asks the billing server to issue a normal purchase for the transaction, then
 * prepares the developer payload the vendor purchase needs. On success it stores the payload,
 * stamp ID and encrypted user ID, marks the transaction Issued, and hands the order to the vendor
 * purchase state. Any failure attaches an error and moves the order to the fail state.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.request.NXToyIssueRequest;
import com.callalin.platform.store.billing.result.NXToyIssueResult;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.internal.Utility;

import org.json.JSONObject;

class OrderIssueState extends OrderState
{
	final public static String ISSUE_TYPE_NORMAL = "normal";

	@Override void process(final Order order)
	{
		final Transaction transaction = order.getTransaction();

		ToyLog.dd("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to issue request");

		// If the store is not initialized, the order fails at once with
		// BillingIabNotInitializedError and no request is sent.
		if (! NexonStore.isInitialized()) {
			transaction.setError(Error.createError(Constants.ErrorCode.BillingIabNotInitializedError));
			order.setOrderState(new OrderFailState());
			return;
		}

		// create request
        NXToyIssueRequest request = new NXToyIssueRequest(transaction.getUserId(),
                                                          transaction.getProductId(),
                                                          NexonStore.getClientId(),
                                                          transaction.getMeta(),
                                                          transaction.getServicePayload(),
                                                          transaction.getStampParameters(),
                                                          ISSUE_TYPE_NORMAL,
                                                          transaction.getInflowPath(),
                                                          transaction.getInflowTransactionId());

        // send request
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            // Server error codes are mapped to store error codes before the order fails.
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                transaction.setError(Error.createError(Utility.wrappingToyErrorToStoreErrorCode(result.errorCode), result.errorText, result.errorDetail));
                order.setOrderState(new OrderFailState());
                return;
            }
            // create result
            final NXToyIssueResult issueResult = (NXToyIssueResult) result;

            final String stampId = issueResult.stamp_id;
            String storeType = VendorHolder.get().getStoreType();
            String developerPayload = null;

            final String encryptedUserId = issueResult.enc_user_id;

            ToyLog.dd("storeType:" + storeType);

            // The payload source depends on the store type. "gps" and "sgs" use the server payload
            // as is, and "one" rebuilds it. Any other type leaves it null, which fails the check
            // below.
            if ("gps".equals(storeType) || "sgs".equals(storeType))
            {
                developerPayload = issueResult.payload; // 원스토어를 제외하고는 issueResult.payload 필드에 developerPayload 가 담겨 전달되고 있습니다.
            }
            else if ("one".equals(storeType))
            {
                developerPayload = getReprocessedPayloadForOneStore(issueResult.payload);
            }

            // Both values are required. A null or empty value fails with
            // ServerResponseInvalidError, so an unsupported store type also ends here.
            if (Utility.isNullOrEmpty(stampId) || Utility.isNullOrEmpty(developerPayload)) {
                ToyLog.e("stampId or developerPayload shouldn't be null stampId:" + stampId + ", developerPayload:" + developerPayload);
                transaction.setError(Constants.ErrorCode.ServerResponseInvalidError);
                order.setOrderState(new OrderFailState());
                return;
            }

            ToyLog.dd("transaction.servicePayload:" + transaction.getServicePayload() + " , issueResult.payload:" + developerPayload);

            transaction.setPayload(developerPayload);
            transaction.setStampId(stampId);
            transaction.setState(Transaction.State.Issued);
            transaction.setEncryptedUserId(encryptedUserId);
            order.setOrderState(new OrderVendorPurchaseState());
        });
    }

	/**
	 * Base64-decodes the server payload, parses it as JSON, and joins its stamp_id and user_id
	 * with a comma. For example, a decoded {"stamp_id":"S1","user_id":"U9"} gives "S1,U9". A null
	 * payload, or any exception while decoding or parsing (such as a missing key), gives null.
	 */
	private String getReprocessedPayloadForOneStore(String issueResultPayload)
	{
		if (null == issueResultPayload) {
			return null;
		}

		try {
			String issueResultPayloadDecoded = Utility.base64DecodeStr(issueResultPayload);

			JSONObject parseJson = new JSONObject(issueResultPayloadDecoded);

			String developerPayload = parseJson.getString("stamp_id") + "," + parseJson.getString("user_id");

			return developerPayload;
		}

		catch (Exception e) {
			ToyLog.e("In getReprocessedPayloadForOneStore, exception:" + e.toString());
		}

		return null;
	}
}
