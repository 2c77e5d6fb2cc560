/*
 * Sends an HTTP PUT with a JSON body to the route of one template, identified by the id held in
 * the base task, and returns the parsed JSON response. Unlike the get and delete template tasks,
 * it also wraps the HTTP client configuration. Its builder adds nothing beyond the template id and
 * the base settings.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate;

import com.google.gson.JsonObject;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TemplateRoute;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class ChangeTemplatePropertyTask extends BaseTemplateTask<JsonBody, ChangeTemplatePropertyTask.Builder> {

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected ChangeTemplatePropertyTask(Builder builder) {
        super(builder);
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        // The template id required by the base builder becomes part of a route built on the base
        // request's URI.
        HttpRoute httpRoute = TemplateRoute.TEMPLATE(
                requestEntity().uri(),
                getTemplateId());

        return newClient().put(newRequestEntity(httpRoute));
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // Keeps the base task's configuration by passing it into the wrapper rather than replacing
        // it.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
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
         * Copying from a task keeps its template id and base settings, so a modified copy can be
         * built.
         */
        public Builder(ChangeTemplatePropertyTask task) {
            super(task);
        }

        @Override
        protected Task<JsonBody, JsonObject> newTask() {
            return new ChangeTemplatePropertyTask(this);
        }
    }
}
