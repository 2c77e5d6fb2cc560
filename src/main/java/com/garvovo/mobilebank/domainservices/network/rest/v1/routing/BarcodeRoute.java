/*
 * Builds the route for one barcode, with its id in the path and the preset name and contract id as
 * query parameters.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class BarcodeRoute {

    private BarcodeRoute() {
    }

    // '/barcodes/{id}?preset={0}&contractId={1}'

    public static HttpRoute BARCODE(URI baseUri, String id, String presetName, String contractId) {
        HttpRoute.QueryParams queryParams = new HttpRoute.QueryParams();
        queryParams.add("preset", presetName);
        queryParams.add("contractId", contractId);
        // The id is joined to the path by plain string concatenation; only the preset and contract
        // id go through QueryParams.
        return HttpRoute.buildRoute(baseUri, "/barcodes/" + id, queryParams);
    }
}
