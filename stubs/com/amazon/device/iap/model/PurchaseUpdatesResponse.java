/* Stand-in for Amazon's PurchaseUpdatesResponse (see com.amazon.device.iap.PurchasingService): the unfulfilled receipts. */
package com.amazon.device.iap.model;

import java.util.List;

/**
 * Amazon's response also gives a request id and hasMore() for further pages; this one has neither.
 */
public final class PurchaseUpdatesResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus status;
    private final UserData userData;
    private final List<Receipt> receipts;

    public PurchaseUpdatesResponse(RequestStatus status, UserData userData, List<Receipt> receipts) {
        this.status = status;
        this.userData = userData;
        this.receipts = receipts;
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    public UserData getUserData() {
        return userData;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }
}
