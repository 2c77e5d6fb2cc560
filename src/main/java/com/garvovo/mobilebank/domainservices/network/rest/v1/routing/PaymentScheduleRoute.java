/*
 * Single static factory for the payment schedule route of one contract, whose id is placed in the
 * path; no query parameters are sent.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class PaymentScheduleRoute {

    private PaymentScheduleRoute() {
    }

    // '/banking/contracts/{0}/paymentsSchedule'

    public static HttpRoute PAYMENT_SCHEDULE(URI baseUri, String contractId) {
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId + "/paymentsSchedule", null);
    }
}
