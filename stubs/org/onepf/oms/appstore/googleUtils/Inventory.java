/* Stand-in for OpenIAB's Inventory (see org.onepf.oms.OpenIabHelper), under its shrunk names. */
package org.onepf.oms.appstore.googleUtils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    /** the products' details, by sku */
    public final Map<String, SkuDetails> a = new HashMap<String, SkuDetails>();
    /** the purchases, by sku */
    public final Map<String, Purchase> b = new HashMap<String, Purchase>();

    /** hasPurchase */
    public boolean a(String sku) {
        return b.containsKey(sku);
    }
}
