/*
 * Sends an HTTP DELETE that removes one limit amount of a card under a contract, and turns a
 * successful response into a Void result. The nested Builder gathers the contract, card and limit
 * ids together with the tag and request entity it inherits, and newTask hands itself to the
 * constructor, which copies the ids. When the task runs, callExecute builds the route from the
 * request entity's URI and the three ids and sends it through the client. That client is
 * configured by a ShortCircuitHttpClientConfigWrapper. newBuilder goes the other way and rebuilds
 * a Builder from a finished task.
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
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

/**
 * The request side carries no payload (VoidBody), and the result type is Void because the response
 * body is not used.
 */
public class DeleteLimitAmountTask extends VendorJsonAbstractTask<VoidBody, Void> {
    // ------------------------------------------------------
    // Constants

    private static final CallResultConverter<byte[], Void> CONVERTER = new VoidConverter();

    // ------------------------------------------------------
    // Fields

    private String mContractId;
    private String mCardId;
    private String mLimitId;

    // ------------------------------------------------------
    // Constructors

    public DeleteLimitAmountTask(DeleteLimitAmountTask.Builder builder) {
        // The base state is set from the builder first, then the three ids are copied, so the task
        // keeps whatever values the builder held at construction.
        super(builder);
        this.mContractId = builder.mContractId;
        this.mCardId = builder.mCardId;
        this.mLimitId = builder.mLimitId;
    }

    // ------------------------------------------------------
    // Override methods

    @Override
    protected HttpResult callExecute() {
        // The route comes from the base URI inside the request entity plus the three ids, so each
        // id becomes part of the request target.
        HttpRoute route = LimitListRoute.DELETE_LIMIT_CURRENT_AMOUNT(requestEntity().uri(), mContractId, mCardId, mLimitId);
        return newClient()
                .delete(newRequestEntity(route));
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // Wraps the configuration inherited from the base task instead of replacing it, so the
        // base settings remain as the inner config.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected CallResult<Void> onSuccess(CallResult<byte[]> callResult) {
        // The shared static converter turns the raw response bytes into a Void result, so nothing
        // from the body reaches the caller.
        return CONVERTER.convert(callResult);
    }

    @Override
    protected TaskBuilder<VoidBody, Void> newBuilder() {
        // Returns a builder seeded from this task, so a copy can be adjusted and turned into a new
        // task.
        return new DeleteLimitAmountTask.Builder(this);
    }

    // ------------------------------------------------------
    // Nested types

    public static class Builder extends AbstractTask.Builder<VoidBody, Void, DeleteLimitAmountTask.Builder> {

        // ------------------------------------------------------
        // Fields

        private String mContractId;
        private String mCardId;
        private String mLimitId;

        // ------------------------------------------------------
        // Fluent setters

        public DeleteLimitAmountTask.Builder contractId(String contractId) {
            this.mContractId = contractId;
            return this;
        }

        public DeleteLimitAmountTask.Builder cardId(String cardId) {
            this.mCardId = cardId;
            return this;
        }

        public DeleteLimitAmountTask.Builder limitId(String limitId) {
            this.mLimitId = limitId;
            return this;
        }

        // ------------------------------------------------------
        // Constructors

        public Builder() {
        }

        public Builder(DeleteLimitAmountTask task) {
            // Base builder state is restored from the task first, then the three ids are copied
            // back from its fields.
            super(task);
            mContractId = task.mContractId;
            mCardId = task.mCardId;
            mLimitId = task.mLimitId;
        }

        // ------------------------------------------------------
        // Override methods

        @Override
        protected void checkInvalidState() {
            // The base checks run before the id checks, so any base-state failure is reported
            // first.
            super.checkInvalidState();

            // A null contract or card id fails here with the given message.
            Guard.notNull(mContractId, "contractId == null");
            Guard.notNull(mCardId, "cardId == null");
        }

        @Override
        protected Task<VoidBody, Void> newTask() {
            // Passes this builder to the task constructor, which reads the ids straight from its
            // fields.
            return new DeleteLimitAmountTask(this);
        }
    }
}
