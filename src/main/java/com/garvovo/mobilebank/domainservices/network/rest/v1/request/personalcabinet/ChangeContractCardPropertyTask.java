/*
 * Sends a PUT that changes a card within a contract and parses the JSON reply. The Builder gathers
 * the contract and card ids, both required to be non-null, alongside the JsonBody request entity.
 * The constructor copies them into the task, and callExecute places both in the route built on the
 * request entity's URI. The task also wraps the inherited HTTP client config in a
 * ShortCircuitHttpClientConfigWrapper. newBuilder reverses construction so an equal task can be
 * rebuilt.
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

public class ChangeContractCardPropertyTask extends VendorJsonAbstractTask<JsonBody, JsonObject> {

    // region Fields

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    private String mContractId;
    private String mCardId;

    // endregion


    // region Constructor

    protected ChangeContractCardPropertyTask(ChangeContractCardPropertyTask.Builder builder) {
        super(builder);

        // Initializations of instance variables
        mContractId = builder.mContractId;
        mCardId = builder.mCardId;
    }

    // endregion


    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> responseContent) {
        return CONVERTER.convert(responseContent);
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // Wraps the inherited config rather than building a new one. This PUT task and the
        // contract PUT task override it this way, while the GET tasks alongside keep the plain
        // inherited config.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected ChangeContractCardPropertyTask.Builder newBuilder() {
        return new ChangeContractCardPropertyTask.Builder(this);
    }

    @Override
    protected HttpResult callExecute() {
        // The route takes the contract id first and then the card id. newRequestEntity builds the
        // entity for that route, and the client sends it with PUT.
        HttpRoute route = ContractRoute.CONTRACT_CARD(requestEntity().uri(), mContractId, mCardId);
        return newClient().put(newRequestEntity(route));
    }

    // region Inner Classes

    public static class Builder extends AbstractTask.Builder<JsonBody, JsonObject, ChangeContractCardPropertyTask.Builder> {

        // region Fields

        private String mContractId;
        private String mCardId;

        // endregion


        // region Constructor

        public Builder() {
        }

        /**
         * Copies both ids from an existing task, so newBuilder yields a builder that reproduces
         * it.
         */
        public Builder(ChangeContractCardPropertyTask task) {
            super(task);

            // Initializations of instance variables
            mContractId = task.mContractId;
            mCardId = task.mCardId;
        }

        // endregion


        // region Methods

        public ChangeContractCardPropertyTask.Builder contractId(String value) {
            mContractId = value;
            return this;
        }

        public ChangeContractCardPropertyTask.Builder cardId(String value) {
            mCardId = value;
            return this;
        }

        // endregion


        // region Abstract methods

        @Override
        protected void checkInvalidState() {
            // Runs the base checks, then requires both ids, since the route needs each of them.
            super.checkInvalidState();

            // Check preconditions
            Guard.notNull(mContractId, "contractId == null");
            Guard.notNull(mCardId, "cardId == null");
        }

        @Override
        protected Task<JsonBody, JsonObject> newTask() {
            return new ChangeContractCardPropertyTask(this);
        }

        // endregion
    }

    // endregion
}
