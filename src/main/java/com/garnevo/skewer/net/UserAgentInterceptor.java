/*
 * Adds a User-Agent header to requests that lack one. The value is built from the platform
 * http.agent property, a fixed SDK token and the client id that init takes from the environment
 * host.
 */
package com.garnevo.skewer.net;

import android.app.Application;

import com.garnevo.skewer.XflagEnvironment;
import com.garnevo.skewer.annotation.InitializeMethod;
import com.garnevo.skewer.util.TextUtilsCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    private static final String TAG = "UserAgentInterceptor";

    private static String clientId;

    private String userAgent;

    @InitializeMethod
    public static void init(Application application, XflagEnvironment env)
    {
        clientId = env.getHost();
    }

    protected synchronized String getUserAgent()
    {
        // Built once per instance and cached, so calling init after the first request leaves the
        // cached value unchanged.
        if(null != userAgent) {
            return userAgent;
        }

        List<String> userAgents = new ArrayList<String>();
        userAgents.add(System.getProperty("http.agent"));
        userAgents.add("ClientSdk/2.3.0");

        // Before init has run, the last token reads clientId/none.
        userAgents.add(String.format("clientId/%s", clientId == null ? "none" : clientId));
        this.userAgent = TextUtilsCompat.join(" ", userAgents);

        return userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // A User-Agent already on the request is kept as is.
        if(null != request.header("User-Agent")) {
            return chain.proceed(request);
        }

        Request newRequest = request.newBuilder()
                .addHeader("User-Agent", getUserAgent())
                .build();

        return chain.proceed(newRequest);
    }
}
