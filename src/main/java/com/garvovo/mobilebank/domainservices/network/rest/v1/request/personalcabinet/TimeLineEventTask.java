/*
 * Fetches one timeline event with an HTTP GET and returns the response body as a JSON object. A
 * Builder collects an event id and an optional contract id in a private Options holder and
 * requires the event id when validated. The task constructor takes its own copy of those options.
 * At execution the contract id picks the route, and the bytes of a successful call pass through a
 * shared converter.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TimeLineRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class TimeLineEventTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    /**
     * Shared by every instance; turns the byte payload of a successful call into a JsonObject.
     */
    private static final CallResultConverter<byte[], JsonObject> CONVERTER
            = new VendorJsonObjectConverter();

    private final Options mOptions;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected TimeLineEventTask(Builder builder) {
        super(builder);
        // Copies the options so that later setter calls on the same builder cannot change a task
        // already built.
        mOptions = builder.mOptions.clone();
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute() {
        RequestEntity<VoidBody> requestEntity = requestEntity();
        // When StringUtils.isEmpty reports the contract id empty, the general event route is used;
        // otherwise the contract route, which carries the contract id as well as the event id.
        HttpRoute httpRoute = StringUtils.isEmpty(mOptions.mContractId)
                ? TimeLineRoute.GENERAL_EVENT(requestEntity.uri(), mOptions.mEventId)
                : TimeLineRoute.CONTRACT_EVENT(requestEntity.uri(), mOptions.mContractId, mOptions.mEventId);

        return newClient().get(newRequestEntity(httpRoute));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> callResult) {
        return CONVERTER.convert(callResult);
    }

    // ------------------------------------------------------------------------
    // Cloning / Builder
    // ------------------------------------------------------------------------

    @Override
    protected Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * clone builds a fresh instance field by field instead of calling Object.clone, so a field
     * added here must also be copied there or it is lost whenever tasks and builders copy their
     * options.
     */
    private static final class Options implements Cloneable {

        private String mEventId;
        private String mContractId;

        @Override
        protected Options clone() {
            final Options instance = new Options();
            instance.mEventId = mEventId;
            instance.mContractId = mContractId;
            return instance;
        }
    }

    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {

        private final Options mOptions;

        // ------------------------------------------------------------------------
        // Constructors
        // ------------------------------------------------------------------------

        public Builder() {
            mOptions = new Options();
        }

        /**
         * Seeds the builder from an existing task, cloning its options so edits here leave that
         * task untouched.
         */
        public Builder(TimeLineEventTask task) {
            super(task);
            mOptions = task.mOptions.clone();
        }

        // ------------------------------------------------------------------------
        // Methods
        // ------------------------------------------------------------------------

        public Builder eventId(String eventId) {
            mOptions.mEventId = eventId;
            return this;
        }

        public Builder contractId(String contractId) {
            mOptions.mContractId = contractId;
            return this;
        }

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();
            // The contract id stays optional because it only chooses between the two routes.
            Guard.isFalse(StringUtils.isEmpty(mOptions.mEventId), "eventId is empty");
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new TimeLineEventTask(this);
        }
    }
}
