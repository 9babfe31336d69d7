/*
 * Holds product details and purchases, each keyed by SKU, as filled by the package-private add
 * methods. Adding a second entry for the same SKU replaces the first. Lookups return null for
 * unknown SKUs.
 */
package jp.co.oblato.monsterstrike.example.android.trivaldrivesample.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Inventory {

    public Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    public Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public boolean hasSkuDetails(String sku) {
        return skuDetails.containsKey(sku);
    }

    /**
     * Collects the SKUs of purchases whose item type equals itemType; order follows HashMap
     * iteration, so it is unspecified.
     */
    List<String> getPurchaseSkusByType(String itemType) {

        List<String> skus = new ArrayList<String>();

        Iterator<Purchase> itr = purchases.values().iterator();

        while (itr.hasNext()) {
            Purchase purchase = itr.next();
            // A purchase with a null item type throws NullPointerException here.
            if (purchase.getItemType().equals(itemType)) {
                skus.add(purchase.getSku());
            }
        }

        return skus;
    }
}
