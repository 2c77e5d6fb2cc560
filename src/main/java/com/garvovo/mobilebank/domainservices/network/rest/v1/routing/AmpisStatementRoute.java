/*
 * Builds routes for /ampis/statement: one fetches the statement and one asks the server to send it
 * by email as a PDF. Both limit the rows through the same constant.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class AmpisStatementRoute {

    /**
     * Sent as maxRows by both GET and EMAIL, so changing it affects the fetched statement and the
     * emailed one alike.
     */
    private static final int STATEMENT_ROW_COUNT = 10;

    private AmpisStatementRoute() {
    }

    // '/ampis/statement'

    public static HttpRoute GET(URI baseUri) {
        return HttpRoute.buildRoute(baseUri, "/ampis/statement", new HttpRoute.QueryParams() {{
            add("maxRows", Integer.toString(STATEMENT_ROW_COUNT));
        }});
    }

    public static HttpRoute EMAIL(URI baseUri, final String email) {
        // An empty email is rejected by Guard before any route is built.
        Guard.notEmpty(email);

        return HttpRoute.buildRoute(baseUri, "/ampis/statement", new HttpRoute.QueryParams() {{
            add("action", "send");
            add("channel", "email");
            add("maxRows", Integer.toString(STATEMENT_ROW_COUNT));
            add("email", email);
            add("format", "pdf");
        }});
    }
}
