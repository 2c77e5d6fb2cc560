/*
 * Builds banking operation routes, either directly under /banking/operations or nested under a
 * contract. They cover starting an operation, updating one by id, and listing categories. Only the
 * categories route takes a query parameter.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class OperationRoute {

    private OperationRoute() {
    }

    // '/banking/operations/'

    public static HttpRoute START(URI baseUri) {
        return HttpRoute.buildRoute(baseUri, "/banking/operations/", null);
    }

    // '/banking/operations/categories?includeDeleted=true'

    public static HttpRoute CATEGORIES(URI baseUri, final boolean deleted) {
        HttpRoute.QueryParams queryParams = new HttpRoute.QueryParams() {{
            // includeDeleted is added only when true; false sends no parameter rather than
            // includeDeleted=false.
            if (deleted) {
                add("includeDeleted", "true");
            }
        }};
        // This path keeps a trailing slash after categories.
        return HttpRoute.buildRoute(baseUri, "/banking/operations/categories/", queryParams);
    }

    // '/banking/contracts/{0}/operations/'

    public static HttpRoute START_WITH_CONTRACT(URI baseUri, String contractId) {
        // Contract-scoped counterpart of START, with the contract id placed in the path.
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId + "/operations/", null);
    }

    // '/banking/operations/{0}'

    public static HttpRoute UPDATE(URI baseUri, String operationId) {
        return HttpRoute.buildRoute(baseUri, "/banking/operations/" + operationId, null);
    }

    // '/banking/contracts/{0}/operations/{1}'

    public static HttpRoute UPDATE_WITH_CONTRACT(URI baseUri, String contractId, String operationId) {
        // Contract-scoped counterpart of UPDATE, with both ids placed in the path.
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId + "/operations/" + operationId, null);
    }
}
