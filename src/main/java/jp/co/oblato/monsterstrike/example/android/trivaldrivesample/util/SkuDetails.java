/*
 * Keeps a product's item type and raw JSON and reads its productId as the SKU; malformed JSON
 * throws, a missing productId gives an empty SKU.
 */
package jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details as the store reports them. */
public class SkuDetails {
    String itemType;
    String sku;
    String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        this.sku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getSku() { return sku; }
}
