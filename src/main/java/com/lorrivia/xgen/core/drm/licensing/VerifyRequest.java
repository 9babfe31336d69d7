/*
 * Builds the payload that describes the calling app and context for license verification.
 * buildRequestMap gathers package, version, name, signature, library version and context details
 * as strings, and getJSONRequestMap serializes that map into a JSON object string. PackageHelper,
 * ContextType and ServiceType supply the values, and LOG_TAG prefixes log lines in this package.
 */
package com.lorrivia.xgen.core.drm.licensing;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.lorrivia.xgen.core.drm.licensing.util.PackageHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest {

    public static final String LOG_TAG = "VerifyRequest";

    /**
     * Puts exactly twelve keys into a fresh map on each call. Values may be null (version name),
     * empty (signature) or "-1" (version code) when the package lookups fail.
     */
    public static Map<String, String> buildRequestMap(Context context) {
        Map<String, String> itemDetails = new HashMap<String, String>();

        String app_package_name = context.getPackageName();
        String app_version_code = PackageHelper.getStringVersionCode(context);
        String app_version_name = PackageHelper.getVersionName(context);
        String app_name = PackageHelper.getAppName(context);
        String app_signature = PackageHelper.getSHAKey(context);
        // The library version fields are fixed constants, not values read from the package.
        String drm_library_version_code = Integer.toString(138);
        String drm_library_version_name = "1.0.3.8";
        String context_class_name = context.getClass().getName();
        String context_type = ContextType.getContextType(context).name();
        boolean is_service = context instanceof Service;
        String is_service_str = is_service ? "true" : "false";
        String is_activity_str = context instanceof Activity ? "true" : "false";
        // Only services get a service type; for an Activity or any other context the value is the
        // empty string. The cast cannot fail because is_service was checked first.
        String service_type = is_service ? ServiceType.getServiceType((Service)context).name() : "";

        itemDetails.put("app_package_name", app_package_name);
        itemDetails.put("app_version_code", app_version_code);
        itemDetails.put("app_version_name", app_version_name);
        itemDetails.put("app_name", app_name);
        itemDetails.put("app_signature", app_signature);
        itemDetails.put("drm_library_version_code", drm_library_version_code);
        itemDetails.put("drm_library_version_name", drm_library_version_name);
        itemDetails.put("context_class_name", context_class_name);
        itemDetails.put("context_type", context_type);
        itemDetails.put("is_service", is_service_str);
        itemDetails.put("service_type", service_type);
        itemDetails.put("is_activity", is_activity_str);

        return itemDetails;	
    }

    public static String getJSONRequestMap(Context context) {
        Map<String, String> itemDetails = buildRequestMap(context);
        // HashMap iteration order is unspecified, so the key order in the JSON text is not fixed,
        // and consumers must look keys up by name.
        Iterator<String> itemDetailsIterator = itemDetails.keySet().iterator();
        JSONObject itemDetailsJSON = new JSONObject();
        while(itemDetailsIterator.hasNext()) {
            String keyName = itemDetailsIterator.next();
            String keyValue = itemDetails.get(keyName);
            try {
                itemDetailsJSON.put(keyName, keyValue);	
            } catch(JSONException e) {
                // A failed put is logged and that key is skipped; the remaining entries are still
                // serialized.
                Logger.printStackTrace(e);
            } 
        }

        return itemDetailsJSON.toString();
    }

}
