/* Stand-in for Amazon's UserData (see com.amazon.device.iap.PurchasingService): the Appstore user. */
package com.amazon.device.iap.model;

public final class UserData {
    private final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
