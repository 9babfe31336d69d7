package com.garnevo.skewer.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import okio.ByteString;

@Keep
public class SignatureVerifier {
    private static final String TAG = "SignatureVerifier";
    private final Context context;

    public SignatureVerifier(@NonNull Context context) {
        // Keeps the application context so no Activity is retained.
        this.context = context.getApplicationContext();
    }

    /**
     * <p>Returns encoded signature hash.
     * </p>
     *
     * @param packageName the full name (i.e. com.google.apps.contacts) of a package.
     * @return encoded signature hash. returns null if no signature or failed to get it
     * @see android.content.pm.Signature
     * @see #matchesSignature(String, String)
     */
    @VisibleForTesting
    String getSignatureHash(@NonNull String packageName) {
        Signature s = getSignature(packageName);
        if (s == null) {
            return null;
        }

        // Returns null when getSignature gives none, which then makes matchesSignature false.
        return ByteString.of(s.toByteArray()).sha256().hex();
    }

    /**
     * <p>Returns whether the package name(signature) is matched
     * </p>
     *
     * @param packageName          the full name (i.e. com.google.apps.contacts) of a package.
     * @param expectedSignatureHex Expected encoded signature
     * @return whether signature is matched
     * @see android.content.pm.Signature
     * @see #getSignatureHash(String)
     */
    public boolean matchesSignature(@NonNull String packageName, @NonNull String expectedSignatureHex) {
        // equalsIgnoreCase on a null argument returns false, so an absent package or signature
        // never matches.
        String signature = getSignatureHash(packageName);
        // ignore case check
        return expectedSignatureHex.equalsIgnoreCase(signature);
    }

    /**
     * @param packageName Package name to get signature. non null
     * @return signature for the package
     * @see android.content.pm.Signature
     */
    @Nullable
    Signature getSignature(@NonNull String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Packages with zero or several signers are rejected rather than choosing one.
            if (packageInfo.signatures.length != 1) {
                return null;
            }
            return packageInfo.signatures[0];
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
