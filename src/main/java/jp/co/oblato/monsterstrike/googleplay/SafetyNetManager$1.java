/*
 * Runnable posted to the UI thread by StartRecaptchaCheck; it starts the reCAPTCHA verification
 * and attaches four listeners scoped to the activity instance. Such listeners are removed when
 * that activity stops, leaving the status at 1 for onResume to mark -3.
 */
package jp.co.oblato.monsterstrike.googleplay;

import android.util.Log;

import com.google.android.gms.safetynet.SafetyNet;

import jp.co.oblato.monsterstrike.MonsterStrike;

final class SafetyNetManager$1 implements Runnable {
    SafetyNetManager$1() {
    }

    public void run() {
        Log.d(SafetyNetManager.TAG, "StartRecaptchaCheck");
        SafetyNet.getClient(MonsterStrike.getContext()).verifyWithRecaptcha("").addOnSuccessListener(MonsterStrike.ins, new SafetyNetManager$1$4(this)).addOnFailureListener(MonsterStrike.ins, new SafetyNetManager$1$3(this)).addOnCanceledListener(MonsterStrike.ins, new SafetyNetManager$1$2(this)).addOnCompleteListener(MonsterStrike.ins, new SafetyNetManager$1$1(this));
    }
}
