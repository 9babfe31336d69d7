package com.quarelor.sdk.data.http;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quarelor.sdk.utils.BeaconPreferences;
import com.quarelor.sdk.utils.BitterUtil;
import com.quarelor.sdk.utils.LogManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BitterHttpDispatcher {
    /**
     * One process-wide store shared by every request; cookies added in storeCookies are sent by
     * later calls that pass withCookies.
     */
    private static CookieManager cookieManager = new CookieManager();

    /**
     * Called by get and post before anything connects: throws IOException when offline, and sets
     * both timeouts.
     */
    private static void checkOnlineAndSetTimeouts(@NonNull Context context, HttpURLConnection conn) throws IOException {
        if (!BitterUtil.isInternetConnected(context)) {
            LogManager.w("internet was not connected.");
            throw new IOException("can not request because device didn't connect to internet.");
        }

        // Both timeouts are 15000 ms, so a stalled read or connect fails after 15 seconds.
        conn.setReadTimeout(15000);
        conn.setConnectTimeout(15000);
    }

    /**
     * Precondition for both get and post: the connection is fully configured and has passed
     * checkOnlineAndSetTimeouts; a get is not yet connected, a post has written its body. Throws
     * IOException when the status is neither 200 nor 201.
     */
    private static InputStream fetchStream(@NonNull Context context, HttpURLConnection conn) throws IOException {
        // the query carries the access token, so only the path is logged
        LogManager.d("request url: " + conn.getURL().getPath());
        conn.connect();

        // Reading the status code sends the request, so any earlier headers must already be set.
        int responseCode = conn.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_CREATED && responseCode != HttpURLConnection.HTTP_OK) {
            LogManager.w("http connection was failure. ResponseCode:" + responseCode);
            conn.disconnect();
            throw new IOException("can not request.");
        }

        // Cookies are captured only on 200 or 201; a failed response never changes the stored
        // cookies.
        storeCookies(context, conn);
        LogManager.d("http connection complete.");

        return conn.getInputStream();
    }

    /**
     * The server's base: the system property "quarelor.api.base" where set (a server on this
     * machine), else the SDK's host.
     */
    private static final String BASE_PROPERTY = "quarelor.api.base";

    /**
     * The base is the setting above or the fixed host; path is appended already encoded, so it
     * must not contain raw reserved characters. Null or empty parameters give a URL with no query.
     */
    private static String buildUrl(@NonNull String path, @Nullable Map<String, String> parameters) {
        Uri.Builder builder = Uri.parse(System.getProperty(BASE_PROPERTY,
                "https://sdk-api.example")).buildUpon()
            .appendEncodedPath(path);

        if (parameters != null && !parameters.isEmpty()) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                // Keys and values are percent-encoded here; a null value is handed to
                // appendQueryParameter as is.
                builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }

        return builder.build().toString();
    }

    /**
     * Get request.
     *
     * @param context       Context
     * @param path          path of api.
     * @param parameters    parameters map.
     * @param withCookies   use cookies in this request?
     * @return  {@link InputStream} of the response.
     * @throws IOException  Network error or failed response.
     */
    @Nullable
    public static InputStream get(@NonNull Context context, @NonNull String path, @Nullable BitterHttpDispatcher$BitterHttpParameter parameters, boolean withCookies) throws IOException {

        // open connection
        URL url = new URL(buildUrl(path, parameters));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Stored cookies are joined with ";" using each cookie's toString, for example "a=1;b=2".
        if (withCookies && !cookieManager.getCookieStore().getCookies().isEmpty()) {
            conn.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
        }

        conn.setRequestMethod("GET");
        conn.setRequestProperty("User-Agent", BitterUtil.getUserAgent());
        LogManager.d("http connection start.");
        checkOnlineAndSetTimeouts(context, conn);

        return fetchStream(context, conn);
    }

    // url encode parameter with key value.
    static String encodeParam(String key, String value) {
        // On failure this yields an empty string, which post would still join as an empty "&"
        // segment.
        try {
            return URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Post request.
     * @param context       Context
     * @param path          path of api
     * @param parameters    parameters, key value pairs.
     * @param withCookies   use cookies in this request?
     * @return {@link InputStream} of the response.
     * @throws IOException  Network error or failed response.
     */
    @Nullable
    public static InputStream post(@NonNull Context context, @NonNull String path, BitterHttpDispatcher$BitterHttpParameterList parameters, boolean withCookies) throws IOException {
        // POST sends its parameters in the body, so the URL carries no query.
        URL url = new URL(buildUrl(path, null));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Cookie header is built the same way as in get.
        if (withCookies && !cookieManager.getCookieStore().getCookies().isEmpty()) {
            conn.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
        }

        // parameters carry the access token, so only their count is logged
        LogManager.d("send post parameter count: " + (parameters == null ? 0 : parameters.size()));
        // Method and output flag must be set before getOutputStream, which opens the connection.
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", BitterUtil.getUserAgent());
        conn.setDoInput(true);
        conn.setDoOutput(true);
        // The offline check and the timeouts come before getOutputStream, which connects.
        checkOnlineAndSetTimeouts(context, conn);

        // The body is written before fetchStream reads the status, because the request is only
        // completed once the body is closed.
        OutputStream os = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        // Items are expected to be already encoded "key=value" strings, as toParameterList
        // produces; for example ["_a=1","_b=x"] becomes "_a=1&_b=x".
        writer.write(TextUtils.join("&", parameters));
        writer.flush();
        writer.close();
        os.close();

        return fetchStream(context, conn);
    }

    /**
     * Adds each Set-Cookie header to the shared store and also persists the raw header strings.
     */
    private static void storeCookies(@NonNull Context context, @NonNull HttpURLConnection conn) {
        Map<String, List<String>> header = conn.getHeaderFields();

        if (!header.containsKey("Set-Cookie")) {
            return;
        }

        List<String> headerOfCookie = header.get("Set-Cookie");
        if (headerOfCookie.isEmpty()) {
            return;
        }

        for (String cookieHeader : headerOfCookie) {
            // Only the first cookie parsed from each header line is kept.
            cookieManager.getCookieStore().add(null, HttpCookie.parse(cookieHeader).get(0));
        }

        // store cookies
        BeaconPreferences pref = BeaconPreferences.newInstance(context);
        // The raw header strings are saved as a set, so duplicate lines collapse into one.
        pref.saveCookies(new HashSet<>(headerOfCookie));
    }
}
