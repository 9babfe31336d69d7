/*
 * Failure listener for the reCAPTCHA request. It maps the exception to
 * SafetyNetManager.recaptchaStatus: -1 for an ApiException, after logging its status code name,
 * and -2 for any other exception, the value also used for cancel.
 */
package jp.co.oblato.monsterstrike.googleplay;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

class SafetyNetManager$1$3 implements OnFailureListener {
    final SafetyNetManager$1 owner;

    SafetyNetManager$1$3(SafetyNetManager$1 self) {
        this.owner = self;
    }

    public void onFailure(@NonNull Exception e) {
        int status = -2;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int statusCode = apiException.getStatusCode();
            Log.d(SafetyNetManager.TAG, "Error: " + CommonStatusCodes.getStatusCodeString(statusCode));
            // An ApiException carries a status code, so it is reported as an error rather than
            // folded into -2.
            status = -1;
        } else {
            Log.d(SafetyNetManager.TAG, "Error: " + e.getMessage());
        }
        SafetyNetManager.recaptchaStatus = status;
    }
}
