/*
 * Issues an HTTP DELETE against the route of one template and returns the JSON response through
 * the converter inherited from the base task. Its builder has no state beyond the template id and
 * the base settings.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate;

import com.google.gson.JsonObject;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TemplateRoute;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class DeleteTemplateTask extends BaseTemplateTask<JsonBody, DeleteTemplateTask.Builder> {

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected DeleteTemplateTask(Builder builder) {
        super(builder);
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        HttpRoute httpRoute = TemplateRoute.TEMPLATE(
                requestEntity().uri(),
                getTemplateId());

        // The same template route as the get and change tasks is used; only the HTTP method
        // differs.
        return newClient().delete(newRequestEntity(httpRoute));
    }

    // ------------------------------------------------------------------------
    // Cloning / Builder
    // ------------------------------------------------------------------------

    @Override
    protected Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder extends BaseTemplateTask.Builder<JsonBody, Builder> {

        // ------------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------------

        public Builder() {
        }

        /**
         * Rebuilds from an existing task, keeping its template id and base settings.
         */
        public Builder(DeleteTemplateTask task) {
            super(task);
        }

        @Override
        protected Task<JsonBody, JsonObject> newTask() {
            return new DeleteTemplateTask(this);
        }
    }
}
