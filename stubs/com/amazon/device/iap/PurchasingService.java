/*
 * Stand-in for Amazon's in-app purchasing service (com.amazon.device.iap; its jar fails the JVM's verifier and needs
 * the Amazon Appstore app). It keeps the store's unfulfilled receipts in memory and answers on the main thread, as
 * the service does, per app. It answers unpaid: a buy fails unless a test's own call sets paid.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import java.util.ArrayList;
import java.util.List;

public final class PurchasingService {
    /** No live store is reached. */
    public static final boolean IS_SANDBOX_MODE = true;
    /** Set only by a test: the store then answers a buy as paid. Registering a listener clears it. */
    public static boolean paid;

    private static final UserData USER = new UserData("sandbox-user");
    private static final List<Receipt> unfulfilled = new ArrayList<Receipt>();
    private static PurchasingListener listener;
    private static Context app;
    private static int receipts;

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
        paid = false;
        if (context.getApplicationContext() != app) {
            // another app (a new install): the store holds no receipts for it yet
            app = context.getApplicationContext();
            unfulfilled.clear();
        }
    }

    /**
     * reset is ignored here: every unfulfilled receipt comes each time, whereas Amazon's uses
     * reset to choose all receipts or only new ones.
     */
    public static void getPurchaseUpdates(boolean reset) {
        final PurchasingListener to = registered();
        final List<Receipt> found = new ArrayList<Receipt>(unfulfilled);
        answer(new Runnable() {
            public void run() {
                to.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER, found));
            }
        });
    }

    /**
     * Returns no RequestId, unlike Amazon's purchase.
     */
    public static void purchase(String sku) {
        final PurchasingListener to = registered();
        PurchaseResponse.RequestStatus status = PurchaseResponse.RequestStatus.FAILED;
        Receipt receipt = null;
        if (paid && find(sku) != null) {
            status = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
        } else if (paid) {
            status = PurchaseResponse.RequestStatus.SUCCESSFUL;
            receipt = new Receipt("sandbox-receipt-" + (++receipts), sku, System.currentTimeMillis());
            unfulfilled.add(receipt);
        }
        final PurchaseResponse response = new PurchaseResponse(status, USER, receipt);
        answer(new Runnable() {
            public void run() {
                to.onPurchaseResponse(response);
            }
        });
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        if (receiptId == null) {
            throw new IllegalArgumentException("receiptId must not be null");
        }
        unfulfilled.removeIf(r -> r.getReceiptId().equals(receiptId) && result == FulfillmentResult.FULFILLED);
    }

    private static Receipt find(String sku) {
        for (Receipt r : unfulfilled) {
            if (r.getSku().equals(sku)) {
                return r;
            }
        }
        return null;
    }

    private static PurchasingListener registered() {
        if (listener == null) {
            throw new IllegalStateException("register a PurchasingListener first");
        }
        return listener;
    }

    private static void answer(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }
}
