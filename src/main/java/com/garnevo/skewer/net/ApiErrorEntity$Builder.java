/*
 * Mutable holder whose package-visible fields are filled in directly, then copied into an
 * immutable ApiErrorEntity by build.
 */
package com.garnevo.skewer.net;

class ApiErrorEntity$Builder {
    int code;
    String error;
    String errorDescription;
    String clientId;
    String userId;
    String tokenId;
    String userMessage;
    Throwable exception;

    ApiErrorEntity build() {
        return new ApiErrorEntity(this);
    }
}
