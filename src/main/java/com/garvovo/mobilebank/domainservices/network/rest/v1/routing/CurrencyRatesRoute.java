/*
 * Builds the currency rates route with a target currency and a comma-joined list of base
 * currencies.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import android.text.TextUtils;

import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;
import java.util.List;

public class CurrencyRatesRoute {

    private CurrencyRatesRoute() {
    }

    // '/currencies/rates?target={0}&base={1}'

    public static HttpRoute RATES(URI baseUri, final String target, final List<String> baseList) {
        return HttpRoute.buildRoute(baseUri, "/currencies/rates", new HttpRoute.QueryParams() {{
            add("target", target);
            // When CollectionUtils reports baseList as empty, base is still sent, but with an
            // empty value; otherwise a list such as [A, B] becomes base=A,B.
            add("base", !CollectionUtils.isEmpty(baseList) ? TextUtils.join(",", baseList) : "");
        }});
    }
}
