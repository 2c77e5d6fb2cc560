/*
 * Builds contract statement routes: one fetches a date range, and one asks the server to email
 * that range as a PDF. Both check every argument with Guard.notEmpty before building the route.
 * The dates are passed through exactly as the caller's strings.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class StatementRoute {

    private StatementRoute() {
    }

    // '/banking/contracts/{0}/statement?startDate={1}&endDate={2}'

    public static HttpRoute GET(URI baseUri, String contractId, final String start, final String end) {
        // Checked first, so an empty contract id, start or end is rejected before any route
        // exists.
        Guard.notEmpty(contractId);
        Guard.notEmpty(start);
        Guard.notEmpty(end);

        HttpRoute.QueryParams queryParams = new HttpRoute.QueryParams() {{
            add("startDate", start);
            add("endDate", end);
        }};
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId + "/statement", queryParams);
    }

    // '/banking/contracts/{0}/statement?startDate={1}&endDate={2}&action=send&channel=email&email={3}&format=pdf'

    public static HttpRoute EMAIL(URI baseUri, String contractId, final String start, final String end, final String email) {
        Guard.notEmpty(contractId);
        Guard.notEmpty(start);
        Guard.notEmpty(end);
        Guard.notEmpty(email);

        // Adds the same date range as GET plus the send-by-email parameters; unlike
        // AmpisStatementRoute.EMAIL, no maxRows is sent.
        HttpRoute.QueryParams queryParams = new HttpRoute.QueryParams() {{
            add("startDate", start);
            add("endDate", end);
            add("action", "send");
            add("email", email);
            add("format", "pdf");
            add("channel", "email");
        }};
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId + "/statement", queryParams);
    }
}
