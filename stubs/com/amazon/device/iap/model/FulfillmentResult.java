/* Stand-in for Amazon's FulfillmentResult (see com.amazon.device.iap.PurchasingService). */
package com.amazon.device.iap.model;

/**
 * Amazon's also has UNAVAILABLE; this stub has only FULFILLED.
 */
public enum FulfillmentResult {
    FULFILLED
}
