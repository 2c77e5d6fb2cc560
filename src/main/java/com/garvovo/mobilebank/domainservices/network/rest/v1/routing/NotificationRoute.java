/*
 * Builds notification routes: the messages for one contract key placed in the path, and the device
 * subscriptions endpoint.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public final class NotificationRoute {

    private NotificationRoute() {
    }

    // '/notification/messages/{0}'

    public static HttpRoute MESSAGE(URI baseUri, String contractKey) {
        return HttpRoute.buildRoute(baseUri, "/notification/messages/" + contractKey);
    }

    // '/notification/subscriptions'

    public static HttpRoute DEVICE_SUBSCRIPTION(URI baseUri) {
        return HttpRoute.buildRoute(baseUri, "/notification/subscriptions");
    }
}
