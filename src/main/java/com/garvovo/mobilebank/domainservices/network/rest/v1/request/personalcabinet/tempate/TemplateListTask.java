/*
 * Fetches the template list with an HTTP GET on a route that depends only on the base URI, and
 * returns the body as a plain JSON object through a shared converter. The builder holds no
 * parameters of its own, so building from scratch or from an existing task differs only in the
 * base settings copied. Unlike the template group list, the result is not mapped into a model
 * type.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate;

import com.google.gson.JsonObject;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TemplateRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class TemplateListTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    /**
     * Static and shared; converts the raw bytes of a successful call into a JsonObject.
     */
    private static final CallResultConverter<byte[], JsonObject> CONVERTER
            = new VendorJsonObjectConverter();

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected TemplateListTask(Builder builder) {
        super(builder);
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        // No template id or paging applies here; the route is fixed under the base URI.
        HttpRoute httpRoute = TemplateRoute.TEMPLATE_LIST(requestEntity().uri());
        return newClient().get(newRequestEntity(httpRoute));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> callResult) {
        return CONVERTER.convert(callResult);
    }

    // ------------------------------------------------------------------------
    // Cloning / Builder
    // ------------------------------------------------------------------------

    @Override
    protected TemplateListTask.Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Extends the base builder directly, so no template id is required.
     */
    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {

        // ------------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------------

        public Builder() {
        }

        public Builder(TemplateListTask task) {
            super(task);
        }

        // ------------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------------

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new TemplateListTask(this);
        }
    }
}
