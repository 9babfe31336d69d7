/*
 * Stand-in for Google Play services' SafetyNetClient (not served). The reCAPTCHA service verifies
 * only site keys registered with it for this app, and none is registered here, so every check
 * fails as the service answers an unknown key: ApiException RECAPTCHA_INVALID_SITEKEY (12007).
 */
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class SafetyNetClient {
    static final int RECAPTCHA_INVALID_SITEKEY = 12007;

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        return new Task<>(null, new ApiException(new Status(RECAPTCHA_INVALID_SITEKEY)), false);
    }
}
