/*
 * Single static factory for the /configuration route under the given base URI; the private
 * constructor prevents instances.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public final class ConfigurationRoute {

    private ConfigurationRoute() {
    }

    // '/configuration'

    public static HttpRoute CONFIGURATION(URI baseUri) {
        return HttpRoute.buildRoute(baseUri, "/configuration");
    }
}
