/* Stand-in for Amazon's Receipt (see com.amazon.device.iap.PurchasingService): a consumable's purchase. */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every receipt is a consumable here, while Amazon's Receipt carries its own product type.
 */
public final class Receipt {
    private final String receiptId;
    private final String sku;
    private final long purchaseDate;

    public Receipt(String receiptId, String sku, long purchaseDate) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.purchaseDate = purchaseDate;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public JSONObject toJSON() {
        try {
            return new JSONObject().put("receiptId", receiptId).put("sku", sku)
                    .put("itemType", "CONSUMABLE").put("purchaseDate", purchaseDate);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
