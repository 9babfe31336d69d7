/*
 * Success listener that stores a non-empty token from the reCAPTCHA response in
 * SafetyNetManager.recaptchaToken and sets status 2.
 */
package jp.co.oblato.monsterstrike.googleplay;

import android.util.Log;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

class SafetyNetManager$1$4 implements OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse> {
    final SafetyNetManager$1 owner;

    SafetyNetManager$1$4(SafetyNetManager$1 self) {
        this.owner = self;
    }

    public void onSuccess(SafetyNetApi.RecaptchaTokenResponse response) {
        // Starts at -2, so an empty token is reported like a cancel and the token stays as
        // StartRecaptchaCheck cleared it.
        int state = -2;
        String tokenResult = response.getTokenResult();
        if (!tokenResult.isEmpty()) {
            Log.d(SafetyNetManager.TAG, "Success!!!");
            SafetyNetManager.recaptchaToken = tokenResult;
            state = 2;
        }
        SafetyNetManager.recaptchaStatus = state;
    }
}
