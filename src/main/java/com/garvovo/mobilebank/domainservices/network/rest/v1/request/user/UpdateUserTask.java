/*
 * Sends a PATCH request to the user route and turns the raw response bytes into a UserModel.
 * callExecute builds the route from the URI of the task's request entity and issues the PATCH
 * through a new client. On success, onSuccess passes the byte result to a shared converter.
 * httpClientConfig wraps the parent's configuration in ShortCircuitHttpClientConfigWrapper. The
 * nested Builder, together with newBuilder, creates new tasks and can seed a builder from an
 * existing task.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.user;

import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorSerializableModelConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.UserRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class UpdateUserTask extends VendorJsonAbstractTask<JsonBody, UserModel> {

    /**
     * One converter, typed for UserModel, is held statically and shared by every instance of this
     * task; it is what gives onSuccess its UserModel result.
     */
    private static final CallResultConverter<byte[], UserModel> CONVERTER = new VendorSerializableModelConverter<>(UserModel.class);

    protected UpdateUserTask(UpdateUserTask.Builder builder) {
        super(builder);
    }

    @Override
    protected HttpResult callExecute() {
        // The route comes from the URI of the task's own request entity, and newRequestEntity then
        // pairs that route with the request for the PATCH call.
        HttpRoute route = UserRoute.USER(requestEntity().uri());
        return newClient().patch(newRequestEntity(route));
    }

    @Override
    protected CallResult<UserModel> onSuccess(CallResult<byte[]> callResult) {
        return CONVERTER.convert(callResult);
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // The parent's configuration is wrapped rather than replaced, so whatever
        // super.httpClientConfig supplies stays underneath the wrapper.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected TaskBuilder<JsonBody, UserModel> newBuilder() {
        // Returns a builder seeded from this task, so a caller can derive a modified copy of it.
        return new UpdateUserTask.Builder(this);
    }

    // ----------------------------------------------------------------
    // Builder
    // ----------------------------------------------------------------

    public static class Builder extends AbstractTask.Builder<JsonBody, UserModel, UpdateUserTask.Builder> {

        public Builder() {
        }

        /**
         * Copy-style constructor used by newBuilder to start from an existing task's settings.
         */
        public Builder(UpdateUserTask request) {
            super(request);
        }

        @Override
        protected Task<JsonBody, UserModel> newTask() {
            return new UpdateUserTask(this);
        }
    }
}
