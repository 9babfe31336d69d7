/* Stand-in for Amazon's PurchaseResponse (see com.amazon.device.iap.PurchasingService): the answer to a buy. */
package com.amazon.device.iap.model;

/**
 * Carries only the status, user and receipt; Amazon's response also gives the request id.
 */
public final class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

    private final RequestStatus status;
    private final UserData userData;
    private final Receipt receipt;

    public PurchaseResponse(RequestStatus status, UserData userData, Receipt receipt) {
        this.status = status;
        this.userData = userData;
        this.receipt = receipt;
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    public UserData getUserData() {
        return userData;
    }

    public Receipt getReceipt() {
        return receipt;
    }
}
