/*
 * Builds the /self route, optionally asking the server to leave out event counts.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public final class PersonalCabinetRoute {

    private PersonalCabinetRoute() {
    }

    // '/self'

    public static HttpRoute DASHBOARD(URI baseUri, final boolean includeEventCount) {
        return HttpRoute.buildRoute(baseUri, "/self", new HttpRoute.QueryParams() {{
            // The flag is inverted in the query: false adds exclude=events, and true sends no
            // parameter.
            if (!includeEventCount) {
                add("exclude", "events");
            }
        }});
    }
}
