/*
 * Fetches the limit list of a card under a contract with an HTTP GET and returns it as a
 * JsonObject. The nested Builder gathers the contract and card ids along with the tag and request
 * entity it inherits, and newTask passes itself to the constructor, which copies the ids. When the
 * task runs, callExecute builds the LIMIT_LIST route from the request entity's URI and both ids. A
 * successful response is parsed by VendorJsonObjectConverter. This task does not override
 * httpClientConfig, so it runs with the base configuration and not the short-circuit wrapper the
 * delete and update tasks use.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.limits;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.LimitListRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

/**
 * The request carries no payload (VoidBody), and the result is the parsed JSON object.
 */
public class GetLimitListTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {
    // ------------------------------------------------------
    // Constants

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    // ------------------------------------------------------
    // Fields

    private String mContractId;
    private String mCardId;

    // ------------------------------------------------------
    // Constructors

    public GetLimitListTask(GetLimitListTask.Builder builder) {
        // The base state comes from the builder first, then the two ids are copied.
        super(builder);
        this.mContractId = builder.mContractId;
        this.mCardId = builder.mCardId;
    }

    // ------------------------------------------------------
    // Override methods

    @Override
    protected HttpResult callExecute() {
        // Uses the same LIMIT_LIST route as UpdateLimitListTask, so the HTTP method is the only
        // thing that separates reading the list from replacing it.
        HttpRoute route = LimitListRoute.LIMIT_LIST(requestEntity().uri(), mContractId, mCardId);
        return newClient()
                .get(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> callResult) {
        // The raw response bytes are converted into a JsonObject by the shared static converter.
        return CONVERTER.convert(callResult);
    }

    @Override
    protected TaskBuilder<VoidBody, JsonObject> newBuilder() {
        // Rebuilds a Builder from this task so it can be changed and turned into a new task.
        return new GetLimitListTask.Builder(this);
    }

    // ------------------------------------------------------
    // Nested types

    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, GetLimitListTask.Builder> {

        // ------------------------------------------------------
        // Fields

        private String mContractId;
        private String mCardId;

        // ------------------------------------------------------
        // Fluent setters

        public GetLimitListTask.Builder contractId(String contractId) {
            this.mContractId = contractId;
            return this;
        }

        public GetLimitListTask.Builder cardId(String cardId) {
            this.mCardId = cardId;
            return this;
        }

        // ------------------------------------------------------
        // Constructors

        public Builder() {
        }

        public Builder(GetLimitListTask task) {
            // Restores the base builder state from the task, then copies both ids back.
            super(task);
            mContractId = task.mContractId;
            mCardId = task.mCardId;
        }

        // ------------------------------------------------------
        // Override methods

        @Override
        protected void checkInvalidState() {
            // Base validation runs first, then each id is checked for null.
            super.checkInvalidState();

            Guard.notNull(mContractId, "contractId == null");
            Guard.notNull(mCardId, "cardId == null");
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            // The constructor reads the ids straight from this builder's fields.
            return new GetLimitListTask(this);
        }
    }
}
