/*
 * Replaces the limit list of a card under a contract with an HTTP PUT whose body is JSON, and
 * reduces a successful response to a Void result. Its constructor is private, so instances come
 * only from the nested Builder's newTask, after the contract and card ids are set alongside the
 * inherited tag and request entity. callExecute targets the same LIMIT_LIST route that
 * GetLimitListTask reads. The client config is wrapped in ShortCircuitHttpClientConfigWrapper, as
 * in DeleteLimitAmountTask. newBuilder copies the task back into a Builder so it can be rebuilt.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.limits;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.LimitListRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.converter.VoidConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

/**
 * The request payload is a JsonBody, and the result is Void because the response body is not used.
 */
public class UpdateLimitListTask extends VendorJsonAbstractTask<JsonBody, Void> {
    // ------------------------------------------------------
    // Constants

    private static final CallResultConverter<byte[], Void> CONVERTER = new VoidConverter();

    // ------------------------------------------------------
    // Fields

    private String mContractId;
    private String mCardId;

    // ------------------------------------------------------
    // Private helper constructors

    private UpdateLimitListTask(UpdateLimitListTask.Builder builder) {
        // The base state is set from the builder first, then the contract and card ids are copied.
        super(builder);
        this.mContractId = builder.mContractId;
        this.mCardId = builder.mCardId;
    }

    // ------------------------------------------------------
    // Override methods

    @Override
    protected HttpResult callExecute() {
        HttpRoute route = LimitListRoute.LIMIT_LIST(requestEntity().uri(), mContractId, mCardId);
        // The PUT goes to the list route built from the request entity's base URI and the two ids.
        return newClient()
                .put(newRequestEntity(route));
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // Keeps the inherited configuration as the inner config and wraps it, just as the delete
        // task does.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected CallResult<Void> onSuccess(CallResult<byte[]> callResult) {
        // The response bytes are turned into a Void result by the shared static converter.
        return CONVERTER.convert(callResult);
    }

    @Override
    protected TaskBuilder<JsonBody, Void> newBuilder() {
        // Returns a builder seeded from this task, which is the only route to a new task outside
        // Builder, given the private constructor.
        return new UpdateLimitListTask.Builder(this);
    }

    // ------------------------------------------------------
    // Nested types

    public static class Builder extends AbstractTask.Builder<JsonBody, Void, UpdateLimitListTask.Builder> {

        // ------------------------------------------------------
        // Fields

        private String mContractId;
        private String mCardId;

        // ------------------------------------------------------
        // Fluent setters

        public UpdateLimitListTask.Builder contractId(String contractId) {
            this.mContractId = contractId;
            return this;
        }

        public UpdateLimitListTask.Builder cardId(String cardId) {
            this.mCardId = cardId;
            return this;
        }

        // ------------------------------------------------------
        // Constructors

        public Builder() {
        }

        public Builder(UpdateLimitListTask task) {
            // Base builder state is restored first, then both ids are copied back from the task.
            super(task);
            mContractId = task.mContractId;
            mCardId = task.mCardId;
        }

        // ------------------------------------------------------
        // Override methods

        @Override
        protected void checkInvalidState() {
            // Base checks run before the id checks, so a base failure is reported first; then a
            // null contract or card id fails with its message.
            super.checkInvalidState();

            Guard.notNull(mContractId, "contractId == null");
            Guard.notNull(mCardId, "cardId == null");
        }

        @Override
        protected Task<JsonBody, Void> newTask() {
            // The private constructor can be called here because Builder is nested inside the task
            // class.
            return new UpdateLimitListTask(this);
        }
    }
}
