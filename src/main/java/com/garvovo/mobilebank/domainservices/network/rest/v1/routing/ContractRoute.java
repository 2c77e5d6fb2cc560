/*
 * Builds routes under /banking/contracts: one contract, one card of a contract, a contract with
 * its related collections expanded, and the active and archived contract lists. Ids are placed in
 * the path by string concatenation. Expansions are expressed by repeating the expand query key
 * once per collection.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public final class ContractRoute {

    private ContractRoute() {
    }

    // '/banking/contracts/{0}'

    public static HttpRoute CONTRACT_BASE(URI baseUri, String contractId) {
        // Passing null query parameters yields the bare contract path with no query.
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId, null);
    }

    // '/banking/contracts/{0}/cards/{1}'

    public static HttpRoute CONTRACT_CARD(URI baseUri, String contractId, String cardId) {
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId + "/cards/" + cardId, null);
    }

    // '/banking/contracts/{0}?expand=contractServiceStates&expand=cards&expand=accounts&expand=topUpMethods'

    public static HttpRoute CONTRACT_FULL(URI baseUri, String contractId, final boolean needExpandPaymentSchedule) {
        // Each expansion is added under the same expand key instead of being joined into one
        // value. With needExpandPaymentSchedule true there are five expand entries (the fifth is
        // paymentsSchedule); otherwise there are four.
        HttpRoute.QueryParams queryParams = new HttpRoute.QueryParams() {{
            add("expand", "contractServiceStates");
            add("expand", "cards");
            add("expand", "accounts");
            add("expand", "topUpMethods");

            if (needExpandPaymentSchedule) {
                add("expand", "paymentsSchedule");
            }
        }};
        return HttpRoute.buildRoute(baseUri, "/banking/contracts/" + contractId, queryParams);
    }

    // '/banking/contracts?expand=cards'

    public static HttpRoute CONTRACT_LIST(URI baseUri) {
        // The list route expands only cards, unlike CONTRACT_FULL.
        HttpRoute.QueryParams queryParams = new HttpRoute.QueryParams() {{
            add("expand", "cards");
        }};
        return HttpRoute.buildRoute(baseUri, "/banking/contracts", queryParams);
    }

    // '/banking/contracts?expand=cards&filter=archived'

    public static HttpRoute CONTRACT_LIST_ARCHIVE(URI baseUri) {
        // Differs from CONTRACT_LIST only by the added filter=archived.
        HttpRoute.QueryParams queryParams = new HttpRoute.QueryParams() {{
            add("expand", "cards");
            add("filter", "archived");
        }};
        return HttpRoute.buildRoute(baseUri, "/banking/contracts", queryParams);
    }
}
