/*
 * Single static factory for the /account route under the given base URI; this is the same path
 * that AccountRoute.ACCOUNT builds.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public final class AuthenticationRoute {

    private AuthenticationRoute() {
    }

    // '/account'

    public static HttpRoute ACCOUNT(URI baseUri) {
        return HttpRoute.buildRoute(baseUri, "/account");
    }
}
