/*
 * Keeps a purchase's raw JSON and signature exactly as received and reads the order id and SKU out
 * of that JSON.
 */
package jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it: its item type, its JSON and the store's signature of it. */
public class Purchase {
    String itemType;
    String orderId;
    String sku;
    String originalJson;
    String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives an empty string, not null, when orderId or productId is missing;
        // malformed JSON makes the constructor throw JSONException.
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        this.signature = signature;
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
}
