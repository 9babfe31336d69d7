/*
 * Receives a one-time validation outcome: success, or an integer error status.
 */
package com.quarelor.sdk.dynamic;

public interface TbOneTimeValidationCallback {

    @interface OneTimeValidationStatus {}

    void onValidated();

    void onError(@OneTimeValidationStatus int code);
}
