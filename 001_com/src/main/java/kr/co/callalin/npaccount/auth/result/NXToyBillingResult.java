package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction;

/**
 * Result of a payment, restore or finish: the transactions it produced.
 */
public class NXToyBillingResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet {
        public List<NXToyBillingTransaction> billingTransactions = new ArrayList<>();
    }

    public NXToyBillingResult() {
        this(0, "", "");
    }

    public NXToyBillingResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyBillingResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail);
        this.requestTag = requestTag;
    }
}
