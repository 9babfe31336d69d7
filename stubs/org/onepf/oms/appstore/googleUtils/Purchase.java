/* Stand-in for OpenIAB's Purchase (see org.onepf.oms.OpenIabHelper), under its shrunk names. */
package org.onepf.oms.appstore.googleUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a purchase's JSON; appstoreName is dropped here, whereas OpenIAB's Purchase keeps it for
 * getAppstoreName.
 */
public class Purchase {
    private final String itemType;
    private final String orderId;
    public final String sku;
    private final String originalJson;
    private final String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature, String appstoreName) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.orderId = o.optString("orderId");
        this.sku = o.getString("productId");
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    /** getItemType */
    public String a() {
        return itemType;
    }

    /** getOrderId */
    public String b() {
        return orderId;
    }

    /** getOriginalJson */
    public String f() {
        return originalJson;
    }

    /** getSignature */
    public String g() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + originalJson;
    }
}
