/*
 * Fixed endpoint pairs, one per environment, each giving an API base URL and an OAuth
 * authorization URL. CHINA_STAGING shares its API base with STAGING and differs only in the
 * authorization URL.
 */
package com.garnevo.skewer.net;

public enum Environment$Endpoint implements Environment$EndpointProvider {
    STAGING         ("https://api-staging.platform.example",     "https://accounts-staging.platform.example/oauth2/auth"),
    SANDBOX         ("https://api-sandbox.platform.example",     "https://accounts-sandbox.platform.example/oauth2/auth"),
    PRODUCTION      ("https://api.platform.example",             "https://accounts.platform.example/oauth2/auth"),
    CHINA_STAGING   ("https://api-staging.platform.example",     "https://accounts-cn-staging.platform.example/oauth2/auth"),
    CHINA_PRODUCTION("https://api.platform-cn.example",          "https://accounts.platform-cn.example/oauth2/auth");

    /**
     * API base without a trailing slash; Environment appends paths such as /token to it.
     */
    private final String apiEndpoint;
    private final String authEndpoint;

    Environment$Endpoint(String apiEndpoint, String authEndpoint) {
        this.apiEndpoint = apiEndpoint;
        this.authEndpoint = authEndpoint;
    }

    @Override
    public String getApiEndpoint() {
        return apiEndpoint;
    }

    @Override
    public String getAuthEndpoint() {
        return authEndpoint;
    }
}
