package kr.co.callalin.npaccount.auth.result.model;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.billing.NXPPaymentProduct;

/** An out-of-app purchase entitlement: its stamp and the products it grants. */
public class NPOoapEntitlement {
    public String stampId = "";
    public String stampToken = "";
    public List<NXPPaymentProduct> products = new ArrayList<>();
}
