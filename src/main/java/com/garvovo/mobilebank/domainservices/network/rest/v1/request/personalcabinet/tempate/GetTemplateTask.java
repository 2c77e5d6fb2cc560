/*
 * Reads one template with an HTTP GET on its route and returns the body as a JSON object. As the
 * VoidBody type shows, no request body is sent, and the only parameter is the template id from the
 * base builder.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate;

import com.google.gson.JsonObject;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TemplateRoute;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class GetTemplateTask extends BaseTemplateTask<VoidBody, GetTemplateTask.Builder> {

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected GetTemplateTask(Builder builder) {
        super(builder);
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        // Same template route on the base URI as the delete and change tasks use.
        HttpRoute httpRoute = TemplateRoute.TEMPLATE(
                requestEntity().uri(),
                getTemplateId());

        return newClient().get(newRequestEntity(httpRoute));
    }

    // ------------------------------------------------------------------------
    // Cloning / Builder
    // ------------------------------------------------------------------------

    @Override
    protected Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder extends BaseTemplateTask.Builder<VoidBody, Builder> {

        // ------------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------------

        public Builder() {
        }

        /**
         * Starts from an existing task's template id and base settings.
         */
        public Builder(GetTemplateTask task) {
            super(task);
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new GetTemplateTask(this);
        }
    }
}
