/*
 * Builds account routes: the account root, and an avatar image route whose query carries the
 * requested size and an optional circular mask.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class AccountRoute {

    private AccountRoute() {
    }

    // '/account/avatar'

    public static HttpRoute AVATAR(final URI baseUri, final int imageSize, final boolean cutCircle) {
        // Width and height both take imageSize, so the avatar is always requested square; for
        // example, imageSize 128 with cutCircle true adds width=128, height=128 and mask=circle.
        return HttpRoute.buildRoute(baseUri, "/account/avatar", new HttpRoute.QueryParams() {{
            add("width", String.valueOf(imageSize));
            add("height", String.valueOf(imageSize));

            if (cutCircle) {
                add("mask", "circle");
            }
        }});
    }

    // '/account'

    public static HttpRoute ACCOUNT(URI baseUri) {
        return HttpRoute.buildRoute(baseUri, "/account");
    }
}
