/*
 * Builds and caches one OkHttp client shared by callers, with Accept-Language, User-Agent and
 * logging interceptors added in that order. Its static settings are read when the client is first
 * built, so init or setLogLevel only affects clients built afterwards. setLocale still reaches the
 * existing client because the Accept-Language interceptor is a single shared instance.
 */
package com.garnevo.skewer.net;

import android.app.Application;
import android.support.annotation.VisibleForTesting;

import com.garnevo.skewer.XflagEnvironment;
import com.garnevo.skewer.annotation.InitializeMethod;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientProvider {
    private static final String TAG = "HttpClientProvider";

    private static HttpLoggingInterceptor.Level logLevel =
            HttpLoggingInterceptor.Level.NONE;

    private static AcceptLanguageInterceptor acceptLanguageInterceptor =
            new AcceptLanguageInterceptor();

    private static OkHttpClient sharedHttpClient;

    public static HttpLoggingInterceptor.Level getLogLevel() {
        return HttpClientProvider.logLevel;
    }

    public static synchronized OkHttpClient getSharedHttpClient() {
        if(null != sharedHttpClient) {
            return HttpClientProvider.sharedHttpClient;
        }
        // Application interceptors run in the order added, so logging sees the headers added by
        // the first two.
        sharedHttpClient = new OkHttpClient.Builder()
                .addInterceptor(acceptLanguageInterceptor)
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new HttpLoggingInterceptor().setLevel(getLogLevel()))
                .build();

        return HttpClientProvider.sharedHttpClient;
    }

    @InitializeMethod
    public static void init(Application application, XflagEnvironment env) {
        // A non-debuggable environment keeps whatever level is already set.
        if(env.isDebuggable()) {
            logLevel = HttpLoggingInterceptor.Level.BODY;
        }
    }

    public static synchronized void setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        HttpClientProvider.logLevel = logLevel;
    }

    @VisibleForTesting
    public static void setSharedClient(OkHttpClient httpClient) {
        // Passing null makes the next getSharedHttpClient call build a fresh client.
        HttpClientProvider.sharedHttpClient = httpClient;
    }

    public static void setLocale(Locale locale) {
        acceptLanguageInterceptor.setLocale(locale);
    }
}
