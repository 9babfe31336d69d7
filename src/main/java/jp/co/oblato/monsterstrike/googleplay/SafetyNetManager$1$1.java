/*
 * Completion listener for the reCAPTCHA request; it only logs, whatever the outcome, because the
 * success, failure and cancel listeners set the status.
 */
package jp.co.oblato.monsterstrike.googleplay;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SafetyNetManager$1$1 implements OnCompleteListener<SafetyNetApi.RecaptchaTokenResponse> {
    final SafetyNetManager$1 owner;

    SafetyNetManager$1$1(SafetyNetManager$1 self) {
        this.owner = self;
    }

    public void onComplete(@NonNull Task<SafetyNetApi.RecaptchaTokenResponse> task) {
        Log.d(SafetyNetManager.TAG, "OnCompleteListener");
    }
}
