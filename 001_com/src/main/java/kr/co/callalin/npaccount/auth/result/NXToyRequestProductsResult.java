package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;

/**
 * Result of a product request: every requested product, valid or not.
 */
public class NXToyRequestProductsResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet {
        public List<NXToyBillingProduct> products = new ArrayList<>();
    }

    public NXToyRequestProductsResult() {
        this(0, "", "");
    }

    public NXToyRequestProductsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyRequestProductsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail);
        this.requestTag = requestTag;
    }
}
