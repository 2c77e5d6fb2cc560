/*
 * Fetches the list of feedback topics with a GET that sends no body, and parses the response into
 * a FeedbackTopicListModel. The Builder creates the task through newTask. callExecute builds the
 * topics route from the request entity's base URI and issues the request, and onSuccess hands the
 * raw bytes to a shared static converter. newBuilder and the copying Builder constructor turn an
 * existing task back into a builder with the same settings.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.feedback;

import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorSerializableModelConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.FeedbackRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class GetFeedbackTopicsTask extends VendorJsonAbstractTask<VoidBody, FeedbackTopicListModel> {

// MARK: - Converters

    private static final CallResultConverter<byte[], FeedbackTopicListModel> CONVERTER = new VendorSerializableModelConverter<>(FeedbackTopicListModel.class);

// MARK: - Constructor

    private GetFeedbackTopicsTask(Builder builder) {
        super(builder);
    }

    @Override
    protected HttpResult callExecute() {
        // The topics route is resolved against the URI of the task's own request entity, and it
        // needs no other parameters.
        HttpRoute route = FeedbackRoute.TOPICS(requestEntity().uri());
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<FeedbackTopicListModel> onSuccess(CallResult<byte[]> result) {
        // Every task of this class shares one static converter instance, which turns the byte
        // payload into the topic list model.
        return CONVERTER.convert(result);
    }

    @Override
    protected TaskBuilder<VoidBody, FeedbackTopicListModel> newBuilder() {
        return new Builder(this);
    }

// MARK: - Builder

    public static final class Builder extends AbstractTask.Builder<VoidBody, FeedbackTopicListModel, Builder> {

        // MARK: - Constructor

        public Builder() {
        }

        public Builder(GetFeedbackTopicsTask task) {
            super(task);
        }

        // MARK: - Implementation

        @Override
        protected Task<VoidBody, FeedbackTopicListModel> newTask() {
            return new GetFeedbackTopicsTask(this);
        }
    }
}
