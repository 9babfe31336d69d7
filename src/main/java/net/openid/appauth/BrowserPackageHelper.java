/*
 * Picks a browser package for opening web pages and remembers it in a process-wide singleton.
 * resolvePackageName queries activities that can view a sample http URL and keeps those that
 * isWebBrowser accepts. Among them it prefers the first that also offers a custom tabs service,
 * falling back to the first browser found. The result is cached in packageNameToUse, which
 * BrowserSupport overwrites by reflection, so the field name must stay unchanged.
 */
package net.openid.appauth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.VisibleForTesting;

import java.util.Iterator;
import java.util.List;

class BrowserPackageHelper {

    @VisibleForTesting
    static final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
    /**
     * Cache for resolvePackageName; once non-null it is returned without querying again. A null
     * result is not treated as a hit, so the query reruns on the next call.
     */
    private String packageNameToUse;

    private BrowserPackageHelper(){ }

    private boolean isPackageSupportingCustomTabs(PackageManager pm, String packageName){
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
        serviceIntent.setPackage(packageName);
        // A package counts as supporting custom tabs when it exposes a service for the
        // CustomTabsService action.
        return pm.resolveService(serviceIntent, 0) != null;
    }

    private static BrowserPackageHelper instance;
    public static synchronized BrowserPackageHelper getInstance(){
        if(instance == null){
            instance = new BrowserPackageHelper();
        }
        return instance;
    }

    public String resolvePackageName(Context context){
        if(packageNameToUse != null){
            return packageNameToUse;
        }
        PackageManager pm = context.getPackageManager();
        ResolveInfo browserForWeb = null;
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(viewIntent, PackageManager.GET_RESOLVED_FILTER);
        for(ResolveInfo info : resolvedActivityList){
            if(!isWebBrowser(info)){
                continue;
            }
            if(browserForWeb == null){
                browserForWeb = info;
            }
            // Order follows queryIntentActivities. For example, with browsers A (no custom tabs)
            // then B (custom tabs), B is returned and A would only have been the fallback.
            if(isPackageSupportingCustomTabs(pm, info.activityInfo.packageName)){
                packageNameToUse = info.activityInfo.packageName;
                return packageNameToUse;
            }
        }
        if(browserForWeb != null){
            packageNameToUse = browserForWeb.activityInfo.packageName;
        }else{
            packageNameToUse = null;
        }
        return packageNameToUse;
    }

    public boolean isWebBrowser(ResolveInfo info){
        // Requires VIEW and BROWSABLE, at least one scheme, and no authorities, so filters bound
        // to specific hosts are rejected. Both http and https must then appear among the schemes.
        if(info.filter.hasAction(Intent.ACTION_VIEW) &&
           info.filter.hasCategory(Intent.CATEGORY_BROWSABLE) &&
           info.filter.schemesIterator() != null &&
           info.filter.authoritiesIterator() == null){
            Iterator<String> iterator = info.filter.schemesIterator();
            boolean httpSupport = false;
            boolean httpsSupport = false;
            while (iterator.hasNext()) {
                String scheme = iterator.next();
                httpSupport = httpSupport || "http".equals(scheme);
                httpsSupport = httpsSupport || "https".equals(scheme);
                if (httpSupport && httpsSupport) {
                    return true;
                }
            }
        }
        return false;
    }
}
