/*
 * Sends a PUT to a contract's base route to change its properties and parses the JSON reply. The
 * Builder holds the contract id, which must be non-null, and the task copies it so that
 * callExecute can combine it with the request entity's URI. Like the card variant, it runs with
 * the inherited HTTP client config wrapped in ShortCircuitHttpClientConfigWrapper. newBuilder
 * seeds a Builder from the task so an equal task can be rebuilt.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.ContractRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class ChangeContractPropertyTask extends VendorJsonAbstractTask<JsonBody, JsonObject> {

    // region Fields

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    private String mContractId;

    // endregion


    // region Constructor

    protected ChangeContractPropertyTask(ChangeContractPropertyTask.Builder builder) {
        super(builder);

        // Initializations of instance variables
        mContractId = builder.mContractId;
    }

    // endregion


    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> responseContent) {
        return CONVERTER.convert(responseContent);
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // A new wrapper is made around the superclass config on every call.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected ChangeContractPropertyTask.Builder newBuilder() {
        return new ChangeContractPropertyTask.Builder(this);
    }

    @Override
    protected HttpResult callExecute() {
        // Only the contract id enters the route, unlike the card variant, which also needs a card
        // id. The request goes out as PUT.
        HttpRoute route = ContractRoute.CONTRACT_BASE(requestEntity().uri(), mContractId);
        return newClient().put(newRequestEntity(route));
    }

    // region Inner Classes

    public static class Builder extends AbstractTask.Builder<JsonBody, JsonObject, ChangeContractPropertyTask.Builder> {

        // region Fields

        private String mContractId;

        // endregion


        // region Constructor

        public Builder() {
        }

        /**
         * Copies the contract id so newBuilder can rebuild a task for the same contract.
         */
        public Builder(ChangeContractPropertyTask task) {
            super(task);

            // Initializations of instance variables
            mContractId = task.mContractId;
        }

        // endregion


        // region Methods

        public ChangeContractPropertyTask.Builder contractId(String value) {
            mContractId = value;

            return this;
        }

        // endregion


        // region Abstract methods

        @Override
        protected void checkInvalidState() {
            // Base checks run first, then the contract id the route depends on.
            super.checkInvalidState();

            // Check preconditions
            Guard.notNull(mContractId, "contractId == null");
        }

        @Override
        protected Task<JsonBody, JsonObject> newTask() {
            return new ChangeContractPropertyTask(this);
        }

        // endregion
    }

    // endregion
}
