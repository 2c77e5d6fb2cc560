/*
 * Single static factory for the /currencies/categories route under the given base URI; the private
 * constructor prevents instances.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class CurrencyCategoriesRoute {

    private CurrencyCategoriesRoute() {
    }

    // '/currencies/categories'

    public static HttpRoute CATEGORIES(URI baseUri){
        return HttpRoute.buildRoute(baseUri, "/currencies/categories");
    }
}
