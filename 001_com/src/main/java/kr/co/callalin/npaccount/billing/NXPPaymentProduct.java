/*
 * Plain data holder for one product line in an NXPPaymentInfoV2 order, whose public fields
 * createPaymentParams reads directly. The shorter constructors all delegate to the three-argument
 * one, defaulting quantity to 1 and meta to null. name, price and discountFlag are set only by
 * assigning the fields.
 */
package kr.co.callalin.npaccount.billing;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

public class NXPPaymentProduct {
    public String productId;
    public int quantity;
    public String meta;
    public String name;
    public String price;
    public String discountFlag;

    public NXPPaymentProduct() {
        this("", 1, null);
    }

    public NXPPaymentProduct(String productId) {
        this(productId, 1, null);
    }

    public NXPPaymentProduct(String productId, int quantity) {
        this(productId, quantity, null);
    }

    public NXPPaymentProduct(String productId, int quantity, String meta) {
        this.productId = productId;
        this.quantity = quantity;
        this.meta = meta;
    }

    @Override
    @ExcludeFromDocs
    public String toString() {
        // The meta entry is left out entirely unless meta has a non-whitespace character, and even
        // then only hidden is printed. For example, meta " " adds nothing, while meta "x" adds ",
        // meta: hidden".
        return "productId: " + this.productId +
                ", quantity: " + this.quantity +
                ", name: " + this.name +
                ", price: " + this.price +
                (hasNonWhitespace(this.meta) ? ", meta: hidden" : "") +
                ", discountFlag: " + this.discountFlag;
    }

    // True when the text contains at least one non-whitespace code point
    private static boolean hasNonWhitespace(String text) {
        if (text == null) {
            return false;
        }
        int length = text.length();
        int codePoint;
        // Stepping by Character.charCount moves past both halves of a surrogate pair, so a
        // supplementary character is tested as one code point.
        for (int i = 0; i < length; i += Character.charCount(codePoint)) {
            codePoint = text.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) {
                return true;
            }
        }
        return false;
    }
}
