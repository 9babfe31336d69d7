package com.lorrivia.drm;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.lorrivia.xgen.core.drm.licensing.util.PackageHelper;

/**
 * Posts the DRM notification (id 1001): one that opens the store app when it is installed, else one
 * that opens the dialog's action URL.
 */
public class DRMNotificationManager {

    private static final int NOTIFICATION_ID = 1001;
    private final Context context;

    private DRMNotificationManager(Context context) {
        // Prefers the application context so that no Activity is held; falls back to the given
        // context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** It keeps nothing but the context, so each call gets a fresh one for the context given. */
    public static DRMNotificationManager getInstance(Context context) {
        return new DRMNotificationManager(context);
    }

    /**
     * False while the DRM notification is still showing, so that it is not posted again.
     */
    public boolean shouldShowNotification() {
        // getActiveNotifications needs API 23; below it the check is skipped and the notification
        // may be posted again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the id is compared, so any active notification of this app with id 1001 counts.
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getId() == NOTIFICATION_ID) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the context passed here, not the stored one.
     */
    public void showNotification(Context context, boolean show, String actionOrUrl, String title, String message) {
        if (!show) {
            return;
        }
        final String storePackage = PackageHelper.getStorePackageName(context);
        // Store installed: the notification opens the store; otherwise it opens actionOrUrl.
        if (PackageHelper.isPackageInstalled(context, storePackage)) {
            NotificationHelper.sendStoreNotification(context, storePackage, title, message);
        } else {
            NotificationHelper.sendWebViewNotification(context, actionOrUrl, title, message);
        }
    }
}
