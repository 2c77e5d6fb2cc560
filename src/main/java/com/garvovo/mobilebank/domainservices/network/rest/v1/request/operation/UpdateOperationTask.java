/*
 * Updates an existing operation by sending a JSON body with an HTTP PUT to a route that names the
 * operation, optionally scoped to a contract. The Builder takes the two ids on top of the base
 * request settings, requires only the operation id, and creates the task; a Builder made from a
 * task copies both ids back. At execution the presence of a contract id selects the route, and the
 * successful response is converted into a JsonObject. The client configuration is wrapped the same
 * way as in the start and registration tasks.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.OperationRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpBody;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;

public class UpdateOperationTask extends VendorJsonAbstractTask<JsonBody, JsonObject> {

    // ------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------

    // Empty

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    public UpdateOperationTask(Builder builder) {
        super(builder);

        this.mContractId = builder.mContractId;
        // Unlike the fields of the start task, these two are not final, though nothing in this
        // class reassigns them after construction.
        this.mOperationId = builder.mOperationId;
    }

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        URI uri = requestEntity().uri();
        // StringUtils.isEmpty picks the route: with the contract id null or "" and operation "o5"
        // the route is UPDATE(U, "o5"); with contract "c1" it is UPDATE_WITH_CONTRACT(U, "c1",
        // "o5").
        HttpRoute route = StringUtils.isEmpty(mContractId) ? OperationRoute.UPDATE(uri, mOperationId)
                : OperationRoute.UPDATE_WITH_CONTRACT(uri, mContractId, mOperationId);
        // newRequestEntity is not overridden here, so the base version builds the entity around
        // the JsonBody the task was given, unlike the start task.
        RequestEntity<HttpBody> httpRequestEntity = newRequestEntity(route);
        // Sent as a PUT, whichever of the two routes was chosen.
        return newClient().put(httpRequestEntity);
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // The base configuration is passed into ShortCircuitHttpClientConfigWrapper, and the
        // wrapper is returned in its place.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> result) {
        // The shared converter turns the success bytes into a JsonObject result.
        return CONVERTER.convert(result);
    }

    @Override
    protected TaskBuilder<JsonBody, JsonObject> newBuilder() {
        // Returns a builder seeded with this task's contract and operation ids.
        return new Builder(UpdateOperationTask.this);
    }

    // ------------------------------------------------------------------
    // Data members
    // ------------------------------------------------------------------

    private String mContractId;
    /**
     * The only id the builder requires; it appears in both routes.
     */
    private String mOperationId;

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    // ------------------------------------------------------------------
    // Inner classes
    // ------------------------------------------------------------------

    public static class Builder extends AbstractTask.Builder<JsonBody, JsonObject, Builder> {

        // ------------------------------------------------------------------
        // Constants
        // ------------------------------------------------------------------

        // Empty

        // ------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------

        public Builder() {
            // Empty
        }

        public Builder(UpdateOperationTask task) {
            super(task);

            mContractId = task.mContractId;
            // Both ids are copied so a rebuilt task picks the same route.
            mOperationId = task.mOperationId;
        }

        // ------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------

        public Builder contractId(String contractId) {
            // Optional; leaving it unset or setting it empty selects the route without a contract.
            mContractId = contractId;
            return this;
        }

        public Builder operationId(String operationId) {
            // Stores the value as given; an empty id is only rejected in checkInvalidState.
            mOperationId = operationId;
            return this;
        }

        // ------------------------------------------------------------------
        // Interface AbstractTask.Builder
        // ------------------------------------------------------------------

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // The contract id is not checked because it is optional and only selects the route.
            Guard.notEmpty(mOperationId, "operationId cannot be empty");
        }

        @Override
        protected Task<JsonBody, JsonObject> newTask() {
            // The public task constructor accepts a builder too, but this is the path through the
            // base builder.
            return new UpdateOperationTask(this);
        }

        // ------------------------------------------------------------------
        // Data members
        // ------------------------------------------------------------------

        private String mContractId;
        private String mOperationId;
    }
}
