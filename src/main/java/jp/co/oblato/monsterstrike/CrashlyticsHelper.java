/*
 * Sets up crash reporting once, through Fabric with the Crashlytics kit and its NDK companion so
 * native crashes are reported too, then hands out one shared helper that writes logs, the user's
 * identity and custom keys onto the Crashlytics core. getInstance must be called before any other
 * method, since it creates the only instance.
 */
package jp.co.oblato.monsterstrike;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsHelper {

    private static CrashlyticsHelper instance;
    private Crashlytics crashlytics;

    private CrashlyticsHelper() {
        crashlytics = Crashlytics.getInstance();
    }

    /**
     * Synchronized so two first calls cannot both initialise Fabric; later calls skip setup and
     * ignore the context.
     */
    synchronized public static CrashlyticsHelper getInstance(Context context) {
        if (instance == null) {
            CrashlyticsCore core =
                    new CrashlyticsCore.Builder()
                            .disabled(false)
                            .build();

            Crashlytics crashlytics =
                    new Crashlytics.Builder()
                            .core(core)
                            .build();

            Fabric.with(context.getApplicationContext(),
                    crashlytics,
                    new CrashlyticsNdk());

            // Built only after Fabric.with, so the constructor's Crashlytics.getInstance finds the
            // kit just registered.
            instance = new CrashlyticsHelper();
        }
        return instance;
    }

    public void log(int priority, String tag, String message) {
        crashlytics.core.log(priority, tag, message);
    }

    public void setUserId(String userId) {
        crashlytics.core.setUserIdentifier(userId);
    }

    public void setUserName(String userName) {
        crashlytics.core.setUserName(userName);
    }

    public void setProfileImageUrl(String profileImageUrl) {
        // Stored as a custom string key sent with crash reports.
        crashlytics.core.setString("profile_image_url", profileImageUrl);
    }

    public void setReferralCode(String referralCode) {
        crashlytics.core.setString("referral_code", referralCode);
    }
}
