/*
 * Deprecated factory that returns the route for the bare base URI with no path added.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

@Deprecated
public class BaseRoute {

    // '/'
    public static HttpRoute BASE(URI baseUri) {
        return HttpRoute.buildRoute(baseUri);
    }
}
