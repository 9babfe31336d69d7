/*
 * Chooses which browser handles sign-in pages and pushes that choice into BrowserPackageHelper.
 * applyBrowserPackage queries activities for a sample http URL and keeps those the helper accepts
 * as web browsers. It picks one with selectBrowser and writes its package into the helper's
 * private cache by reflection, so later resolvePackageName calls return it. The chosen ResolveInfo
 * is also kept here, and createBrowserIntent targets its activity once set.
 * prepareCustomTabsIntent strips the custom tabs session unless the helper's package is
 * com.android.chrome with the expected signature.
 */
package net.openid.appauth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.customtabs.CustomTabsIntent;

import com.garnevo.skewer.token.XflagTokenException;
import com.garnevo.skewer.util.SignatureVerifier;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BrowserSupport {

    private static final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

    private final Context context;
    /**
     * Filled by the first resolveBrowserPackage call and reused afterwards. It stays null until
     * applyBrowserPackage runs, and is queried again if no browser was selected.
     */
    private ResolveInfo browserInfo = null;
    private SignatureVerifier signatureVerifier;

    public BrowserSupport(@NonNull Context context) {
        this(context, new SignatureVerifier(context));
    }

    @VisibleForTesting
    BrowserSupport(@NonNull Context context, @NonNull SignatureVerifier signatureVerifier) {
        this.context = context;
        this.signatureVerifier = signatureVerifier;
    }

    @Nullable
    private String resolveBrowserPackage(@NonNull BrowserPackageHelper packageHelper) {
        if (browserInfo == null) {
            PackageManager pm = this.context.getPackageManager();
            // From M onward MATCH_ALL is added so the query lists every matching activity rather
            // than only the default one. GET_RESOLVED_FILTER is needed because isWebBrowser reads
            // info.filter.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    PackageManager.MATCH_ALL | PackageManager.GET_RESOLVED_FILTER
                    : PackageManager.GET_RESOLVED_FILTER;
            List<ResolveInfo> candidates = pm.queryIntentActivities(viewIntent, flags);
            candidates = filterBrowsers(packageHelper, candidates);
            browserInfo = selectBrowser(candidates);
        }
        if (browserInfo == null) {
            return null;
        }
        return browserInfo.activityInfo.packageName;
    }

    private List<ResolveInfo> filterBrowsers(@NonNull BrowserPackageHelper packageHelper,
                                             @NonNull List<ResolveInfo> candidates) {
        List<ResolveInfo> browsers = new ArrayList<>();
        for (ResolveInfo info : candidates) {
            if (packageHelper.isWebBrowser(info)) {
                browsers.add(info);
            }
        }
        return browsers;
    }

    private boolean isTrustedChrome(@Nullable String packageName) {
        // The name check comes first, so signatureVerifier is consulted only for that exact
        // package; a null name returns false.
        if (!"com.android.chrome".equals(packageName)) return false;
        return signatureVerifier.matchesSignature(packageName,
                "f0fd6c5b410f25cb25c3b53346c8972fae30f8ee7411df910480ad6b2d60db83");
    }

    private boolean isParentalControlsApp(@NonNull String packageName) {
        return packageName.equals("jp.softbank.mb.parentalcontrols");
    }

    public Intent createBrowserIntent(@NonNull Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Until applyBrowserPackage has selected a browser, the intent has no explicit component
        // and is left for the system to resolve.
        if(browserInfo != null) {
            intent.setClassName(browserInfo.activityInfo.packageName, browserInfo.activityInfo.name);
        }
        return intent;
    }

    @Nullable
    @VisibleForTesting
    ResolveInfo selectBrowser(@NonNull List<ResolveInfo> candidates) {
        // If every candidate is a parental control app, the first one is used.
        if (allParentalControls(candidates)) {
            // allParentalControls returns false for an empty list, so get(0) is only reached with
            // at least one candidate. For example, with [parental, parental], index 0 is returned.
            return candidates.get(0);
        }

        ResolveInfo fallback = null;
        for (ResolveInfo info : candidates) {
            String packageName = info.activityInfo.packageName;
            // Parental control apps are skipped otherwise.
            if (isParentalControlsApp(packageName)) continue;

            // Chrome with the expected signature is taken at once.
            if (isTrustedChrome(packageName)) return info;

            // Otherwise the first remaining browser is returned.
            if (fallback == null) {
                fallback = info;
            }
        }
        // Examples: [parental, X, trusted com.android.chrome] gives the last entry; [parental, X,
        // Y] gives X; an empty list gives null.
        return fallback;
    }

    public void applyBrowserPackage() throws XflagTokenException {
        BrowserPackageHelper packageHelper = BrowserPackageHelper.getInstance();
        String packageName = resolveBrowserPackage(packageHelper);
        if (packageName == null) {
            // Code 126 is raised when no candidate survives filtering and selection; nothing is
            // written to the helper in that case.
            throw new XflagTokenException(
                    126,
                    "no available browsers");
        }
        // Pushes the selected browser into the helper's cached package name via reflection.
        try {
            // If the field is not found, the exception is swallowed and the helper's own
            // resolution is used.
            Field field = BrowserPackageHelper.class.getDeclaredField("packageNameToUse");
            field.setAccessible(true);
            field.set(packageHelper, packageName);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If an error occurs, fall back to the default behavior.
        }
    }

    public void prepareCustomTabsIntent(@NonNull CustomTabsIntent customTabsIntent) {
        Intent intent = customTabsIntent.intent;
        String packageName = BrowserPackageHelper.getInstance().resolvePackageName(context);
        // The session extra is removed for any other package, including a null one.
        if (!isTrustedChrome(packageName)) {
            intent.removeExtra(CustomTabsIntent.EXTRA_SESSION);
        }

    }

    @VisibleForTesting
    boolean allParentalControls(@NonNull List<ResolveInfo> candidates) {
        // An empty list returns false, so selectBrowser goes on to its loop and returns null.
        if (candidates.isEmpty()) {
            return false;
        }
        for (ResolveInfo info : candidates) {
            if (!isParentalControlsApp(info.activityInfo.packageName)) {
                return false;
            }
        }
        return true;
    }
}
