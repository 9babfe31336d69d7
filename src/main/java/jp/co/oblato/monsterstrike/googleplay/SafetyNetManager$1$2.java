/*
 * Cancel listener for the reCAPTCHA request; it sets recaptchaStatus to -2, the value
 * SafetyNetManager's status key lists as cancel.
 */
package jp.co.oblato.monsterstrike.googleplay;

import android.util.Log;

import com.google.android.gms.tasks.OnCanceledListener;

class SafetyNetManager$1$2 implements OnCanceledListener {
    final SafetyNetManager$1 owner;

    SafetyNetManager$1$2(SafetyNetManager$1 self) {
        this.owner = self;
    }

    public void onCanceled() {
        Log.d(SafetyNetManager.TAG, "Error: UserCanceled");
        SafetyNetManager.recaptchaStatus = -2;
    }
}
