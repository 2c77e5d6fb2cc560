/*
 * Fetches the list of contracts with a GET and parses the JSON reply, using one flag to pick
 * between the current and archive list routes. The Builder carries that flag alongside the common
 * task settings, and the task stores it in a final field. newBuilder copies the flag back so a
 * rebuilt task queries the same list.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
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

public class ContractListTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    // region Fields

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    /**
     * Set once from the builder. It is false unless isArchive(true) was called, because a boolean
     * builder field starts false.
     */
    private final boolean mIsArchive;

    // endregion


    // region Constructor

    protected ContractListTask(ContractListTask.Builder builder) {
        super(builder);

        // Initializations of instance variables
        mIsArchive = builder.mIsArchive;
    }

    // endregion


    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> responseContent) {
        return CONVERTER.convert(responseContent);
    }

    @Override
    protected ContractListTask.Builder newBuilder() {
        return new ContractListTask.Builder(this);
    }

    @Override
    protected HttpResult callExecute() {
        // The flag picks the route: isArchive(true) gives CONTRACT_LIST_ARCHIVE, and a builder
        // never given the flag gives CONTRACT_LIST. Both routes are built on the request entity's
        // URI.
        HttpRoute route = (mIsArchive) ? ContractRoute.CONTRACT_LIST_ARCHIVE(requestEntity().uri()) : ContractRoute.CONTRACT_LIST(requestEntity().uri());
        return newClient().get(newRequestEntity(route));
    }

    // region Inner Classes

    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, ContractListTask.Builder> {

        // region Fields

        private boolean mIsArchive;

        // endregion


        // region Constructor

        public Builder() {
        }

        public Builder(ContractListTask task) {
            super(task);

            // Initializations of instance variables
            mIsArchive = task.mIsArchive;
        }

        // endregion


        // region Methods

        public ContractListTask.Builder isArchive(boolean value) {
            mIsArchive = value;
            return this;
        }

        // endregion


        // region Abstract methods

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            // The builder adds no state check of its own, since its only field is a boolean that
            // always has a value. The task is built straight from it.
            return new ContractListTask(this);
        }

        // endregion
    }

    // endregion
}
