/*
 * Builds the operations menu route, choosing between the general menu path and its /transfers
 * sub-path, with paging, parent id and search query as parameters.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import android.text.TextUtils;

import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;
import java.util.Collection;

public final class MenuRoute {

    private MenuRoute() {
    }

    // '/banking/operations/menu?id={0}&parentId={1}&top={2}&skip={3}&query={4}'

    public static HttpRoute MENU(
            URI baseUri, boolean isTransfer, final String parentId, final int top, final int skip, final String query, final Collection<String> ids) {
        HttpRoute.QueryParams queryParams = new HttpRoute.QueryParams() {{
            add("parentId", parentId);
            add("top", String.valueOf(top));
            add("skip", String.valueOf(skip));
            add("query", query);

            // The id parameter is sent only for the non-transfer menu. The ids are comma-joined,
            // and the value is sent as an empty string when CollectionUtils reports the collection
            // as empty.
            if (!isTransfer) {
                add("id", !CollectionUtils.isEmpty(ids) ? TextUtils.join(",", ids) : "");
            }
        }};
        // With isTransfer true the path becomes /banking/operations/menu/transfers; otherwise it
        // is /banking/operations/menu.
        return HttpRoute.buildRoute(baseUri, !isTransfer ? "/banking/operations/menu" : "/banking/operations/menu".concat("/transfers"), queryParams);
    }
}
