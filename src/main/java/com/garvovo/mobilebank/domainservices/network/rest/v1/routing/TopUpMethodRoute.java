/*
 * Builds the route for one top-up method of a contract by joining both ids into the path as given.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class TopUpMethodRoute {

    private TopUpMethodRoute() {

    }

    public static HttpRoute TOPUP(URI host, String contractId, String topUpMethodId) {
        return HttpRoute.buildRoute(host, "/banking/contracts/" + contractId + "/topupmethods/" + topUpMethodId);
    }
}
