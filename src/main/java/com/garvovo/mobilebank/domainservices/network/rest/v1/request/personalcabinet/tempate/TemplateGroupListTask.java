/*
 * Fetches the list of template groups with an HTTP GET and maps the response into a
 * TemplateGroupListModel instead of a raw JSON object. It takes no parameters: the route depends
 * only on the base URI, and the builder adds no fields or checks beyond those of the base builder.
 * The bytes of a successful call pass through a converter bound to the model class and shared by
 * all instances.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate;

import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template.TemplateGroupListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.PersonalCabinetModelConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TemplateRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class TemplateGroupListTask extends VendorJsonAbstractTask<VoidBody, TemplateGroupListModel> {

    /**
     * Bound to TemplateGroupListModel.class, which gives the converter its target type.
     */
    private static final CallResultConverter<byte[], TemplateGroupListModel> CONVERTER
            = new PersonalCabinetModelConverter<>(TemplateGroupListModel.class);

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected TemplateGroupListTask(Builder builder) {
        super(builder);
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        // Only the base request's URI feeds the route, so two tasks with the same base settings
        // address the same resource.
        HttpRoute httpRoute = TemplateRoute.TEMPLATE_GROUP_LIST(requestEntity().uri());
        return newClient().get(newRequestEntity(httpRoute));
    }

    @Override
    protected CallResult<TemplateGroupListModel> onSuccess(CallResult<byte[]> callResult) {
        return CONVERTER.convert(callResult);
    }

    // ------------------------------------------------------------------------
    // Cloning / Builder
    // ------------------------------------------------------------------------

    @Override
    protected TemplateGroupListTask.Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Extends the generic AbstractTask.Builder directly, not the template base builder, so no
     * template id is required or checked.
     */
    public static class Builder extends AbstractTask.Builder<VoidBody, TemplateGroupListModel, Builder> {

        // ------------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------------

        public Builder() {
        }

        /**
         * Copies only the base settings of an existing task, since this builder has no state of
         * its own.
         */
        public Builder(TemplateGroupListTask task) {
            super(task);
        }

        // ------------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------------

        @Override
        protected Task<VoidBody, TemplateGroupListModel> newTask() {
            return new TemplateGroupListTask(this);
        }
    }
}
