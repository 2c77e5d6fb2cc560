/*
 * Fetches a contract's payment schedule with a GET request and turns the response bytes into a
 * JsonObject. The Builder collects the contract id on top of the common AbstractTask settings and
 * requires it to be non-null. The task copies the id into mContractId, where callExecute uses it
 * to build the route from the request entity's URI. newBuilder goes the other way, seeding a
 * Builder from an existing task so that a rebuilt task asks for the same contract.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.paymentschedule;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.PaymentScheduleRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class GetPaymentScheduleTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    // region Fields

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    private String mContractId;

    // endregion


    // region Constructor

    public GetPaymentScheduleTask(GetPaymentScheduleTask.Builder builder) {
        super(builder);

        // Initializations of instance variables
        mContractId = builder.mContractId;
    }

    // endregion


    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> responseContent) {
        // Response bytes from a successful call are parsed by the shared converter into the
        // JsonObject result.
        return CONVERTER.convert(responseContent);
    }

    @Override
    protected TaskBuilder<VoidBody, JsonObject> newBuilder() {
        return new GetPaymentScheduleTask.Builder(this);
    }

    @Override
    protected HttpResult callExecute() {
        // The route combines the URI held by the current request entity with the contract id. A
        // fresh request entity is then made for that route and sent with GET.
        HttpRoute route = PaymentScheduleRoute.PAYMENT_SCHEDULE(requestEntity().uri(), mContractId);
        return newClient().get(newRequestEntity(route));
    }

    // region Inner Classes

    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, GetPaymentScheduleTask.Builder> {

        // region Fields

        private String mContractId;

        // endregion


        // region Constructor

        public Builder() {
        }

        /**
         * Copies the contract id back from a task, which is what newBuilder relies on to recreate
         * an equivalent task.
         */
        public Builder(GetPaymentScheduleTask task) {
            super(task);

            // Initializations of instance variables
            mContractId = task.mContractId;
        }

        // endregion


        // region Methods

        public GetPaymentScheduleTask.Builder contractId(String value) {
            mContractId = value;
            return this;
        }

        // endregion


        // region Abstract methods

        @Override
        protected void checkInvalidState() {
            // Base checks run first. The contract id is then required, because callExecute puts it
            // into the route.
            super.checkInvalidState();

            // Check preconditions
            Guard.notNull(mContractId, "contractId == null");
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new GetPaymentScheduleTask(this);
        }

        // endregion
    }

    // endregion
}
