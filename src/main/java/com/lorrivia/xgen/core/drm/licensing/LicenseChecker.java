package com.lorrivia.xgen.core.drm.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorrivia.xgen.core.drm.licensing.util.PackageHelper;

/**
 * Asks the store app (the licence server on the device) whether this app may run, and answers the
 * callback with the dialog for the outcome. The store's licensing service is not part of this
 * build and this build holds no verifier for a store's signed answer (the public key is a
 * placeholder), so every check ends in dontAllow or applicationError.
 */
public class LicenseChecker {

    /** The action the store's licensing service is bound with. */
    static final String ACTION_CHECK_LICENSE = "com.lorrivia.xgen.action.CHECK_LICENSE";

    /**
     * Reason codes passed to the callback, one per failure path in checkAccess.
     */
    static final int ERROR_ASSETS_NOT_FOUND = 257;
    static final int ERROR_STORE_NOT_INSTALLED = 258;
    static final int ERROR_STORE_NOT_SECURE = 259;
    /** A connection error may be brief: LorriviaValidator lets the notification manager decide whether to notify. */
    static final int ERROR_SERVICE_CONNECTION = 261;

    /** The policy and the key would judge a store's answer; none can arrive (see above). */
    public LicenseChecker(Context context, StrictPolicy policy, String publicKey) {
    }

    public void checkAccess(final Context context, final LicenseCheckerCallback callback) {
        // Each early return answers the callback exactly once and skips the bind.
        if (!AssetsHelper.isAssetsAvailable(context)) {
            callback.applicationError(ERROR_ASSETS_NOT_FOUND, null, ActionDialog$Factory.createAssetsNotFoundActionDialog());
            return;
        }
        final String storePackage = PackageHelper.getStorePackageName(context);
        if (!PackageHelper.isPackageInstalled(context, storePackage)) {
            Logger.error("LicenseChecker: store not installed: " + storePackage);
            callback.dontAllow(ERROR_STORE_NOT_INSTALLED, null, ActionDialog$Factory.createStorefrontNotFoundActionDialog(context));
            return;
        }

        // The explicit package means only the store app can receive this bind.
        final Intent service = new Intent(ACTION_CHECK_LICENSE).setPackage(storePackage);
        service.putExtra("request", VerifyRequest.getJSONRequestMap(context));
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Unbinds at once; only whether a binder arrived matters, and nothing is called on
                // it.
                context.unbindService(this);
                if (binder == null) {
                    callback.applicationError(ERROR_SERVICE_CONNECTION, null, ActionDialog$Factory.createServiceConnectionErrorActionDialog(context));
                } else {
                    // nothing here can verify what the store would answer
                    callback.dontAllow(ERROR_STORE_NOT_SECURE, null, ActionDialog$Factory.createStorefrontNotSecureActionDialog(context));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // When bindService returns false or throws, no connection will ever arrive, so the error
        // is reported here; otherwise the outcome comes from onServiceConnected on the main
        // thread.
        boolean bound;
        try {
            bound = context.bindService(service, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Logger.printStackTrace(e);
            bound = false;
        }
        if (!bound) {
            callback.applicationError(ERROR_SERVICE_CONNECTION, null, ActionDialog$Factory.createServiceConnectionErrorActionDialog(context));
        }
    }
}
