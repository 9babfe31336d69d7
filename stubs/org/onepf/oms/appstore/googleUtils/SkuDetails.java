/* Stand-in for OpenIAB's SkuDetails (see org.onepf.oms.OpenIabHelper), under its shrunk names. */
package org.onepf.oms.appstore.googleUtils;

public class SkuDetails {
    private final String itemType;
    private final String json;

    public SkuDetails(String itemType, String json) {
        this.itemType = itemType;
        this.json = json;
    }

    /** getItemType */
    public String b() {
        return itemType;
    }

    /** getJson */
    public String c() {
        return json;
    }
}
