/*
 * Fetches the personal cabinet dashboard with a GET and parses the JSON reply. One flag, passed
 * into the route, decides whether events are queried. The Builder holds the flag, the task copies
 * it, and callExecute passes it with the request entity's URI to the dashboard route. newBuilder
 * seeds a Builder from the task so a rebuilt task sends the same query.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.PersonalCabinetRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class DashboardTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    // region Fields

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    /**
     * Starts false in the builder, so the dashboard route gets false unless queryEvents(true) was
     * set.
     */
    private boolean mQueryEvents;

    // endregion


    // region Constructor

    protected DashboardTask(DashboardTask.Builder builder) {
        super(builder);

        // Initializations of instance variables
        mQueryEvents = builder.mQueryEvents;
    }

    // endregion


    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> responseContent) {
        return CONVERTER.convert(responseContent);
    }

    @Override
    protected DashboardTask.Builder newBuilder() {
        return new DashboardTask.Builder(this);
    }

    @Override
    protected HttpResult callExecute() {
        // The dashboard route takes only the base URI and the flag, so no ids are needed here.
        HttpRoute route = PersonalCabinetRoute.DASHBOARD(requestEntity().uri(), mQueryEvents);
        return newClient().get(newRequestEntity(route));
    }

    // region Inner Classes

    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, DashboardTask.Builder> {

        // region Fields

        private boolean mQueryEvents;

        // endregion


        // region Constructor

        public Builder() {
        }

        /**
         * Copies the flag for newBuilder, so rebuilt tasks keep the same query.
         */
        public Builder(DashboardTask task) {
            super(task);

            // Initializations of instance variables
            mQueryEvents = task.mQueryEvents;
        }

        // endregion


        // region Methods

        public DashboardTask.Builder queryEvents(boolean value) {
            mQueryEvents = value;
            return this;
        }

        // endregion


        // region Abstract methods

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // Check preconditions
            Guard.notNull(mQueryEvents, "deviceData == null");
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            // Builds the task from this builder; the task constructor reads the flag from it.
            return new DashboardTask(this);
        }

        // endregion
    }

    // endregion
}
