/*
 * OkHttp interceptor that fills in the Accept-Language header when a request lacks one. The
 * optional locale set through setLocale is listed first, then the JVM default locale. Each locale
 * is turned into a language tag and the tags are joined with commas. Requests that already carry
 * the header pass through untouched.
 */
package com.garnevo.skewer.net;

import android.support.annotation.NonNull;

import com.garnevo.skewer.locale.LocaleCompat;
import com.garnevo.skewer.util.TextUtilsCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor for "Accept-Language" header.
 * <p>
 *     If the locale is set, it is set to the header with priority.
 *     Next, {@link Locale#getDefault()} is placed and set to the header.
 * </p>
 */
class AcceptLanguageInterceptor implements Interceptor {

    private static final String TAG = "AcceptLanguageInterceptor";

    private Locale locale;

    private List<String> toLanguageTags(@NonNull List<Locale> locales) {
        List<String> languageTags = new ArrayList<>();
        for(Locale locale : locales) {
            languageTags.add(LocaleCompat.toLanguageTag(locale));
        }
        return languageTags;
    }

    /**
     * The explicit locale comes first and the default second; the default is skipped when it
     * equals the explicit one, so the same locale never appears twice. With no locale set, only
     * the default is returned.
     */
    protected List<Locale> getLocales() {
        List<Locale> locales = new ArrayList<>();
        if(null != locale) {
            locales.add(locale);
        }
        Locale defLocale = Locale.getDefault();
        if(!defLocale.equals(locale)) {
            locales.add(defLocale);
        }
        return locales;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // OkHttp header lookup ignores case, so a caller's own Accept-Language in any casing wins.
        if(null != request.header("accept-language")) {
            return chain.proceed(request);
        }

        List<String> tags = toLanguageTags(getLocales());

        Request newRequest = request.newBuilder()
                .header("accept-language", TextUtilsCompat.join(",", tags)).build();
        return chain.proceed(newRequest);
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
