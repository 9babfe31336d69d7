/*
 * Stand-in for OpenIAB's OpenIabHelper (org.onepf.oms, not served), under the shrunk member names its caller
 * (InAppPurchaseSoftBank) uses. No store is reached: set-up succeeds only when one of the store apps named in the
 * options is installed, and the store's purchases are kept in memory, per app. It answers unpaid: a buy is
 * cancelled unless a test's own call sets paid. Without a set-up store, queries, buys and consumes fail (3).
 * Answers come on the main thread, as the real helper's do.
 */
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.appstore.googleUtils.IabException;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenIabHelper {
    /** Set only by a test: the store then answers a buy as paid. A new helper clears it. */
    public static boolean paid;

    private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
    private static Context app;
    private static int orders;

    public static class Options {
        /** the stores' public keys, by store app package */
        public Map<String, String> f;
        /** the verify mode (the stand-in verifies nothing) */
        public int e;
    }

    private final Context context;
    private final Options options;
    private String store;

    public OpenIabHelper(Context context, Options options) {
        this.context = context;
        this.options = options;
        paid = false;
        if (context.getApplicationContext() != app) {
            // another app (a new install): the store holds no purchases for it yet
            app = context.getApplicationContext();
            owned.clear();
        }
    }

    public static void enableDebugLogging(boolean enabled) {
    }

    /** startSetup: succeeds with the first of the options' stores that is installed */
    public void a(final IabHelper.OnIabSetupFinishedListener listener) {
        for (String name : options.f.keySet()) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                store = name;
                break;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        final IabResult result = store != null ? new IabResult(0, "Setup successful.")
                : new IabResult(3, "No suitable appstore installed.");
        answer(new Runnable() {
            public void run() {
                listener.a(result);
            }
        });
    }

    /** queryInventory: the purchases the store holds, with the details of their products and of moreSkus */
    public Inventory a(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        if (store == null) {
            throw new IabException(unavailable());
        }
        Inventory inventory = new Inventory();
        inventory.b.putAll(owned);
        if (querySkuDetails) {
            try {
                for (String sku : owned.keySet()) {
                    inventory.a.put(sku, details(sku));
                }
                for (String sku : moreSkus != null ? moreSkus : java.util.Collections.<String>emptyList()) {
                    inventory.a.put(sku, details(sku));
                }
            } catch (JSONException e) {
                throw new IabException(new IabResult(-1002, "Bad response received."));
            }
        }
        return inventory;
    }

    /** launchPurchaseFlow: cancelled unless paid; a product the store still holds cannot be bought again */
    public void a(Activity activity, String sku, int requestCode, final IabHelper.OnIabPurchaseFinishedListener listener,
                  String extraData) {
        IabResult result = new IabResult(-1005, "User canceled.");
        Purchase purchase = null;
        if (store == null) {
            result = unavailable();
        } else if (paid && owned.containsKey(sku)) {
            result = new IabResult(7, "Item already owned.");
        } else if (paid) {
            try {
                purchase = new Purchase("inapp", new JSONObject().put("orderId", store + "." + (++orders))
                        .put("packageName", context.getPackageName()).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", extraData).toString(), "", store);
                owned.put(sku, purchase);
                result = new IabResult(0, "Success");
            } catch (JSONException e) {
                result = new IabResult(-1002, "Bad response received.");
            }
        }
        final IabResult answer = result;
        final Purchase bought = purchase;
        answer(new Runnable() {
            public void run() {
                listener.a(answer, bought);
            }
        });
    }

    /** consumeAsync: the store lets go of the purchase */
    public void a(final Purchase purchase, final IabHelper.OnConsumeFinishedListener listener) {
        final IabResult result = store == null ? unavailable()
                : owned.remove(purchase.sku) != null ? new IabResult(0, "Successful consume of sku " + purchase.sku)
                : new IabResult(8, "Item not owned.");
        answer(new Runnable() {
            public void run() {
                listener.a(purchase, result);
            }
        });
    }

    /** dispose */
    public void a() {
        store = null;
    }

    private static IabResult unavailable() {
        return new IabResult(3, "Billing service unavailable on device.");
    }

    private static SkuDetails details(String sku) throws JSONException {
        return new SkuDetails("inapp", new JSONObject().put("productId", sku).put("type", "inapp").toString());
    }

    private static void answer(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }
}
