/*
 * Builds feedback routes: the list of topics, and the messages of one topic whose id is placed in
 * the path.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class FeedbackRoute {

    private FeedbackRoute() {
    }

    // '/feedback/topics/'

    public static HttpRoute TOPICS(URI baseUri) {
        // This path keeps a trailing slash, while the MESSAGE path ends at /messages.
        return HttpRoute.buildRoute(baseUri, "/feedback/topics/");
    }

    // '/feedback/topics/{0}/messages'

    public static HttpRoute MESSAGE(URI baseUri, String topicId) {
        return HttpRoute.buildRoute(baseUri, "/feedback/topics/" + topicId + "/messages");
    }
}
