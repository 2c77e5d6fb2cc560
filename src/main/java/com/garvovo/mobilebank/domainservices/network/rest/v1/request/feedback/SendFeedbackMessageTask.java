/*
 * Posts a feedback message for one topic and yields a Void result on success, so the response body
 * is not kept. The id given to Builder.topicId is copied into the task at construction, and
 * callExecute passes it into the message route. The HTTP client configuration from the parent
 * class is wrapped in a ShortCircuitHttpClientConfigWrapper before it is used.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.feedback;

import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.FeedbackRoute;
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

public class SendFeedbackMessageTask extends VendorJsonAbstractTask<JsonBody, Void> {

// MARK: - Converters

    private static final CallResultConverter<byte[], Void> CONVERTER = new VoidConverter();

// MARK: - Members

    private final String mId;

// MARK: - Constructor

    private SendFeedbackMessageTask(Builder builder) {
        super(builder);

        // The id is read once from the builder, so later changes to that builder do not reach this
        // task.
        this.mId = builder.mId;
    }

    @Override
    protected HttpResult callExecute() {
        // The topic id and the request entity's base URI build the message route, and the request
        // is sent as a POST.
        HttpRoute route = FeedbackRoute.MESSAGE(requestEntity().uri(), mId);
        return newClient().post(newRequestEntity(route));
    }

    @Override
    protected CallResult<Void> onSuccess(CallResult<byte[]> result) {
        return CONVERTER.convert(result);
    }

    @Override
    protected TaskBuilder<JsonBody, Void> newBuilder() {
        return new Builder(this);
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // Each call creates a new wrapper around whatever configuration the parent class returns.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

// MARK: - Builder

    public static final class Builder extends AbstractTask.Builder<JsonBody, Void, Builder> {

        // MARK: - Constructor

        public Builder() {
        }

        public Builder(SendFeedbackMessageTask task) {
            super(task);
            // Copying the id lets newBuilder produce a builder that rebuilds an equivalent task.
            this.mId = task.mId;
        }

        /**
         * Sets the topic id, which is stored in mId and used in the message route, and returns
         * this for chaining.
         */
        public Builder topicId(String mId) {
            this.mId = mId;
            return this;
        }

        // MARK: - Implementation

        @Override
        protected Task<JsonBody, Void> newTask() {
            return new SendFeedbackMessageTask(this);
        }

        // MARK: - Properties

        private String mId;
    }
}
