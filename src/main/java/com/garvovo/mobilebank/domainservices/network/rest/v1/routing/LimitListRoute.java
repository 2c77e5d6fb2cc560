/*
 * Builds card limit routes nested under a contract card: the list of limits, and a single limit
 * addressed by its balance code.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class LimitListRoute {

    private LimitListRoute() {
    }

    // '/banking/contracts/{0}/cards/{1}/limits'

    public static HttpRoute LIMIT_LIST(URI baseUri, String contractId, String cardId) {
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId + "/cards/" + cardId + "/limits", null);
    }

    // '/banking/contracts/{0}/cards/{1}/limits/{2}'

    public static HttpRoute DELETE_LIMIT_CURRENT_AMOUNT(URI baseUri, String contractId, String cardId, String balanceCode) {
        // Extends the LIMIT_LIST path by one balanceCode segment; no query parameters are sent.
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId + "/cards/" + cardId + "/limits/" + balanceCode, null);
    }
}
