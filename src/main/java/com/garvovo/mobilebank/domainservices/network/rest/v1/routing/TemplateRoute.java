/*
 * Builds routes for operation templates and template groups under /banking/operations, including a
 * group's image and a default group image. No route adds query parameters. Ids are concatenated
 * into the path.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public final class TemplateRoute {

    private TemplateRoute() {
    }

    // '/banking/operations/templates'

    public static HttpRoute TEMPLATE_LIST(URI baseUri) {
        return HttpRoute.buildRoute(baseUri, "/banking/operations/templates", null);
    }

    // '/banking/operations/templates/{0}'

    public static HttpRoute TEMPLATE(URI baseUri, String templateId) {
        // The template id becomes the last path segment, after /templates.
        return HttpRoute.buildRoute(baseUri, "/banking/operations/templates/" + templateId, null);
    }

    // '/banking/operations/templateGroups'

    public static HttpRoute TEMPLATE_GROUP_LIST(URI baseUri) {
        return HttpRoute.buildRoute(baseUri, "/banking/operations/templateGroups", null);
    }

    // '/banking/operations/templateGroups/defaultImage'

    public static HttpRoute TEMPLATE_GROUP_DEFAULT_IMAGE(URI baseUri) {
        // A fixed path with no group id, unlike TEMPLATE_GROUP_IMAGE.
        return HttpRoute.buildRoute(baseUri, "/banking/operations/templateGroups/defaultImage", null);
    }

    // '/banking/operations/templateGroups/{0}/image'

    public static HttpRoute TEMPLATE_GROUP_IMAGE(URI baseUri, String groupId) {
        // The group id sits between /templateGroups and /image, for example group g1 gives
        // /banking/operations/templateGroups/g1/image.
        return HttpRoute.buildRoute(baseUri, "/banking/operations/templateGroups/" + groupId + "/image", null);
    }
}
