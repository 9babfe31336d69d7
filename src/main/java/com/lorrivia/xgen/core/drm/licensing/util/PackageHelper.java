/*
 * Reads facts about the host app and other installed packages through PackageManager: version name
 * and code, display name, signing-certificate digest, and whether a store package is present.
 * Lookup failures are absorbed and turned into fallbacks (null, "", -1 or false) instead of
 * exceptions. getThisPackageInfo is the shared lookup behind the version and name readers.
 */
package com.lorrivia.xgen.core.drm.licensing.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.util.Base64;

import com.lorrivia.xgen.core.drm.licensing.AssetsHelper;
import com.lorrivia.xgen.core.drm.licensing.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageHelper {

	public static String getVersionName(Context context) {
		try {
			return getThisPackageInfo(context).versionName;
		} catch (NameNotFoundException e) {
			Logger.printStackTrace(e);
		}
		// Returns null, not an empty string, when the app's own package cannot be found.
		return null;
	}

	public static String getAppName(Context context) {
		try {
			PackageInfo pi = getThisPackageInfo(context);
			if (pi != null && pi.applicationInfo != null) {
				// ApplicationInfo.name holds the custom Application class name when one is
				// declared. Only when it is null or empty does the code fall back to the label
				// loaded through the PackageManager.
				if (pi.applicationInfo.name == null || pi.applicationInfo.name.length() == 0) {
					CharSequence name = pi.applicationInfo.loadLabel(context.getPackageManager());
					return name == null ? "" : name.toString();
				} else {
					return pi.applicationInfo.name == null ? "" : pi.applicationInfo.name;
				}
			}
		} catch (NameNotFoundException e) {
			Logger.printStackTrace(e);
		}
		return "";
	}

	public static int getVersionCode(Context context) {
		try {
			return getThisPackageInfo(context).versionCode;
		} catch (NameNotFoundException e) {
			Logger.printStackTrace(e);
		}
		// -1 marks a failed lookup, so getStringVersionCode then reports "-1".
		return -1;
	}

	public static String getStringVersionCode(Context context) {
		return Integer.toString(getVersionCode(context));
	}

	public static PackageInfo getThisPackageInfo(Context context)
			throws NameNotFoundException {
		// Flags 0 requests only the basic PackageInfo fields, which is enough for the version
		// name, version code and applicationInfo.
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
	}

	public static boolean isPackageInstalled(Context context, String pname) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(pname,
					PackageManager.GET_META_DATA);
			return true;
		} catch (NameNotFoundException e) {
			// NameNotFoundException is the only signal of absence here; any other exception
			// propagates to the caller.
			return false;
		}
	}

	public static String getStorePackageName(Context context) {
		try {
			String packageName = AssetsHelper.get(context, "LORRIVIA_PACKAGE_NAME");
			// A missing value, a blank or whitespace-only value, and any exception all fall back
			// to the default store package name.
			return (packageName == null || packageName.trim().length() == 0) ? "com.lorrivia.xgen" : packageName;
		} catch(Exception e) {
			return "com.lorrivia.xgen";
		}
	}

	public static boolean isStorePackageInstalled(Context context) {
		return PackageHelper.isPackageInstalled(context, getStorePackageName(context));
	}

	public static String getSHAKey(Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			int flags = PackageManager.GET_SIGNATURES;
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
					flags);
			Signature[] cert = packageInfo.signatures;
			// Only the first signature is hashed. An empty array yields "", and a null array
			// throws into the catch-all, which also yields "".
			if (cert.length > 0) {
				Signature signature = cert[0];
				// "SHA" is the JCA alias for SHA-1. Base64.DEFAULT output ends with a newline, and
				// that newline stays in the returned string.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				sb.append(Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e){
		}

		return sb.toString();
	}
}
