/*
 * Common base for tasks that act on a single template by its id and return the response as a JSON
 * object. Its self-typed Builder stores the template id, the constructor copies it from the
 * builder, and the subclasses shown read it through getTemplateId when they build their route.
 * Successful responses go through one shared converter, while those subclasses supply the body
 * type, the HTTP method and the route.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpBody;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;

public abstract class BaseTemplateTask<T extends HttpBody, BT extends BaseTemplateTask.Builder<T, BT>> extends VendorJsonAbstractTask<T, JsonObject> {

    private static final CallResultConverter<byte[], JsonObject> CONVERTER
            = new VendorJsonObjectConverter();

    /**
     * Set once in the constructor from the builder and read by subclasses through getTemplateId.
     */
    private String mTemplateId;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected BaseTemplateTask(BT builder) {
        super(builder);
        mTemplateId = builder.templateId();
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> callResult) {
        return CONVERTER.convert(callResult);
    }

    // ------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------

    public String getTemplateId() {
        return mTemplateId;
    }

    // ------------------------------------------------------------------------
    // Builder
    // ------------------------------------------------------------------------

    public static abstract class Builder<T extends HttpBody, BT extends BaseTemplateTask.Builder<T, BT>>
            extends AbstractTask.Builder<T, JsonObject, BT> {

        private String mTemplateId;

        // ------------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------------

        public Builder() {
        }

        /**
         * Carries the id over from an existing task, so a builder made from it targets the same
         * template.
         */
        public Builder(BaseTemplateTask<T, BT> task) {
            super(task);
            mTemplateId = task.mTemplateId;
        }

        // ------------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------------

        public BaseTemplateTask.Builder<T, BT> templateId(String templateId) {
            // Returns the base builder type rather than BT, so methods chained after this call see
            // only what BaseTemplateTask.Builder declares.
            mTemplateId = templateId;
            return this;
        }

        public String templateId() {
            return mTemplateId;
        }

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();
            // Only null is rejected; an empty template id passes this check.
            Guard.notNull(mTemplateId, "contractId == null");
        }
    }
}
