/*
 * Builds the payment tools route for operations, passing the template id as the templateId query
 * parameter.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class PaymentToolsRoute {

    private PaymentToolsRoute() {
    }

    // '/banking/operations/paymentTools?templateId={0}'

    public static HttpRoute PAYMENT_TOOLS(URI baseUri, String templateId) {
        HttpRoute.QueryParams queryParams = new HttpRoute.QueryParams();
        // templateId is added unconditionally, whatever value the caller passes.
        queryParams.add("templateId", templateId);
        return HttpRoute.buildRoute(baseUri, "/banking/operations/paymentTools", queryParams);
    }
}
