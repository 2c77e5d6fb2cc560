/*
 * Fetches one contract in full with a GET and parses the JSON reply, optionally asking for its
 * schedule too. The Builder collects the contract id, which must be non-null, and a schedule flag,
 * and the task copies both. callExecute passes them, together with the request entity's URI, to
 * the full contract route. newBuilder reverses the copy so an equal task can be rebuilt.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.ContractRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class ContractTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    // region Fields

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    /**
     * Defaults to false when withSchedule is never called, because the builder's boolean field
     * starts false.
     */
    private boolean mWithSchedule;
    private String mContractId;

    // endregion


    // region Constructor

    protected ContractTask(ContractTask.Builder builder) {
        super(builder);

        // Initializations of instance variables
        mWithSchedule = builder.mWithSchedule;
        mContractId = builder.mContractId;
    }

    // endregion


    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> responseContent) {
        return CONVERTER.convert(responseContent);
    }

    @Override
    protected ContractTask.Builder newBuilder() {
        return new ContractTask.Builder(this);
    }

    @Override
    protected HttpResult callExecute() {
        // The id and the flag both shape the route. For example, contractId set with
        // withSchedule(true) yields CONTRACT_FULL built with true, while leaving the flag unset
        // passes false.
        HttpRoute route = ContractRoute.CONTRACT_FULL(requestEntity().uri(), mContractId, mWithSchedule);
        return newClient().get(newRequestEntity(route));
    }

    // region Inner Classes

    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, ContractTask.Builder> {

        // region Fields

        private boolean mWithSchedule;
        private String mContractId;

        // endregion


        // region Constructor

        public Builder() {
        }

        /**
         * Copies both fields, so newBuilder produces a builder holding this task's settings.
         */
        public Builder(ContractTask task) {
            super(task);

            // Initializations of instance variables
            mWithSchedule = task.mWithSchedule;
            mContractId = task.mContractId;
        }

        // endregion


        // region Methods

        public ContractTask.Builder withSchedule(boolean value) {
            mWithSchedule = value;
            return this;
        }

        public ContractTask.Builder contractId(String value) {
            mContractId = value;
            return this;
        }

        // endregion


        // region Abstract methods

        @Override
        protected void checkInvalidState() {
            // Base checks run first. Only the id is checked, because the flag always has a value.
            super.checkInvalidState();

            // Check preconditions
            Guard.notNull(mContractId, "contractId == null");
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new ContractTask(this);
        }

        // endregion
    }

    // endregion
}
