/*
 * Holds the process-wide endpoint provider that every getter reads. It starts as PRODUCTION, init
 * replaces it according to the environment flavor, and setEndpoint can swap in any provider;
 * whichever of the two runs last wins.
 */
package com.garnevo.skewer.net;

import android.app.Application;
import android.support.annotation.NonNull;

import com.garnevo.skewer.XflagEnvironment;
import com.garnevo.skewer.annotation.InitializeMethod;

public class Environment {
    private static final String TAG = "Environment";

    private static Environment$EndpointProvider endpoint = Environment$Endpoint.PRODUCTION;

    @NonNull
    public static String getApiEndpoint() {
        return endpoint.getApiEndpoint();
    }

    @NonNull
    public static String getAuthEndpoint() {
        return endpoint.getAuthEndpoint();
    }

    @NonNull
    public static String getTokenEndpoint() {
        // For example, with PRODUCTION this gives the API base followed by /token.
        return endpoint.getApiEndpoint() + "/token";
    }

    @InitializeMethod
    public static void init(Application application, XflagEnvironment env) {
        Environment$Endpoint endpoint;
        switch (env.getFlavor()) {
            case SANDBOX: endpoint = Environment$Endpoint.SANDBOX; break;
            case STAGING: endpoint = Environment$Endpoint.STAGING; break;
            case CHINA_PRODUCTION: endpoint = Environment$Endpoint.CHINA_PRODUCTION; break;
            case CHINA_STAGING: endpoint = Environment$Endpoint.CHINA_STAGING; break;
            // Any flavor not matched above falls back to PRODUCTION.
            default: endpoint = Environment$Endpoint.PRODUCTION; break;
        }
        Environment.endpoint = endpoint;
    }

    /**
     * エンドポイント情報を表現するEndpointProviderを設定する
     *
     * @param endpoint エンドポイント情報を表現するEndpointProvider
     */
    public synchronized static void setEndpoint(@NonNull Environment$EndpointProvider endpoint) {
        Environment.endpoint = endpoint;
    }
}
