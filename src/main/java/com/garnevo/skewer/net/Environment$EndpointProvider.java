/*
 * Source of the API base and authorization endpoint URLs.
 */
package com.garnevo.skewer.net;

public interface Environment$EndpointProvider {
    String getApiEndpoint();

    String getAuthEndpoint();
}
