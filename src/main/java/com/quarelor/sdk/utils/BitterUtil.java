/*
 * Stateless helpers for date conversion with one default pattern, app and device details, the
 * connectivity state and reading streams.
 */
package com.quarelor.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quarelor.sdk.repositories.ConfigRepository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitterUtil {
    /**
     * The format of the dates the server sends and the database keeps.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * High mode is the "high" ranging mode of the app's settings.
     */
    public static boolean enabledHighMode(Context context) {
        // Comparing from the literal side means a null ranging mode counts as not high.
        return "high".equals(ConfigRepository.newInstance(context).getRangingMode());
    }

    /**
     * A null date gives an empty string; a null format the default one.
     */
    @NonNull
    public static String date2Str(@Nullable Date date, @Nullable String format) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is made per call because the class is not thread-safe. Locale.US
        // keeps digits fixed whatever the device locale is.
        return new SimpleDateFormat(format == null ? DEFAULT_DATE_FORMAT : format, Locale.US).format(date);
    }

    public static Date str2Date(String str, @Nullable String format) throws ParseException {
        // Text that does not match the pattern throws ParseException, and parse may stop before
        // the end of the string and ignore trailing text.
        return new SimpleDateFormat(format == null ? DEFAULT_DATE_FORMAT : format, Locale.US).parse(str);
    }

    public static String getCurrentLocale() {
        // Locale.toString gives the underscore form, such as ja_JP, not a BCP 47 tag.
        return Locale.getDefault().toString();
    }

    @Nullable
    public static Date getInstallTime(Context context) {
        try {
            // firstInstallTime is in milliseconds since the epoch. Null is returned only when the
            // app's own package cannot be found.
            return new Date(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getUserAgent() {
        // Returns null when the system property is unset.
        return System.getProperty("http.agent");
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service and having no active network both count as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String convertToString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // All bytes are collected before decoding, so a multi-byte character split across two
            // reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails, but an exception thrown by close
            // replaces the earlier one.
            inputStream.close();
        }
    }
}
