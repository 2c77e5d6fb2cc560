/*
 * Builds routes for the current user's resource and its password. CHECK_PASSWORD uses the same
 * path as PASSWORD and differs only by the action=validate query parameter; the HTTP method is
 * chosen elsewhere.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute.QueryParams;

import java.net.URI;

public class UserRoute {

    private UserRoute() {

    }

    public static HttpRoute USER(URI host) {
        return HttpRoute.buildRoute(host, "/user");
    }

    public static HttpRoute PASSWORD(URI host) {
        return HttpRoute.buildRoute(host, "/user/password");
    }

    public static HttpRoute CHECK_PASSWORD(URI host) {
        return HttpRoute.buildRoute(host, "/user/password", new QueryParams()
        {{
            add("action", "validate");
        }});
    }
}
