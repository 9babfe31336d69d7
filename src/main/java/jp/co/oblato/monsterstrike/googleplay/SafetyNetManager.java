/*
 * Holds the state of one reCAPTCHA check behind static getters. StartRecaptchaCheck sets status 1,
 * clears the token, and then either posts the request to the UI thread or sets -4 when Play
 * services is unavailable; the listeners later set 2 with a token, -1 or -2.
 */
package jp.co.oblato.monsterstrike.googleplay;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import jp.co.oblato.monsterstrike.MonsterStrike;

public class SafetyNetManager {
    static int recaptchaStatus = 0;  // 1:checking 2:complete -1:err -2:cancel -3:abort?(resume) -4:gms faild
    static String recaptchaToken = "";

    public static String TAG = "SafetyNetManager";

    public static int GetRecaptchaStatus()
    {
        return recaptchaStatus;
    }

    public static String GetRecaptchaToken()
    {
        return recaptchaToken;
    }

    public static void StartRecaptchaCheck()
    {
        recaptchaStatus = 1;
        recaptchaToken = "";

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(MonsterStrike.getContext());
        if (resultCode == ConnectionResult.SUCCESS) 
        {
            // Play Service OK
            MonsterStrike.ins.runOnUiThread(new SafetyNetManager$1());
        } 
        else 
        {
                recaptchaStatus = -4;
        }
    }

    public static void onResume()
    { 
        // A check still at 1 with no token on resume is marked -3, because its activity-scoped
        // listeners may have been removed while the activity was stopped.
        if(recaptchaStatus == 1 && recaptchaToken == "")
        {
            recaptchaStatus = -3;
        }
    }
}
