/* Stand-in for OpenIAB's IabHelper (see org.onepf.oms.OpenIabHelper): its listeners, under their shrunk names. */
package org.onepf.oms.appstore.googleUtils;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void a(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void a(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void a(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void a(Purchase purchase, IabResult result);
    }
}
