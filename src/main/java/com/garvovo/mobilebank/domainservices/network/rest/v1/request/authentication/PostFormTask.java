/*
 * Posts a form body to the base route and converts the response into an AuthenticationModel.
 * callExecute takes the URI from the task's request entity, derives the base route from it and
 * sends a new request entity there by POST. onSuccess runs the raw bytes through a static
 * AuthenticationTaskConverter. The class, its constructor and its Builder are open to subclassing,
 * and the Builder adds a check that the request entity has a body.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.authentication;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.AuthenticationTaskConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.BaseRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class PostFormTask extends VendorJsonAbstractTask<VendorFormBody, AuthenticationModel> {
    /**
     * A separate converter instance from the cookie task's, shared by all PostFormTask instances.
     */
    private static final CallResultConverter<byte[], AuthenticationModel> CONVERTER = new AuthenticationTaskConverter();

    /**
     * Protected, so instances come from the Builder's newTask or from subclasses.
     */
    protected PostFormTask(PostFormTask.Builder builder) {
        super(builder);
    }

    /**
     * Posts the form body to the base route.
     *
     * @return HttpResult <code>HttpResult</code> instance.
     *
     * @see HttpResult
     */
    @Override
    protected HttpResult callExecute() {
        // Only the URI of the configured entity feeds the route.
        HttpRoute route = BaseRoute.BASE(this.requestEntity().uri());

        return newClient().post(newRequestEntity(route));
    }

    /**
     * Converts a successful raw result into an authentication model.
     */
    @Override
    protected CallResult<AuthenticationModel> onSuccess(CallResult<byte[]> callResult) {
        return CONVERTER.convert(callResult);
    }

    @Override
    protected PostFormTask.Builder newBuilder() {
        // Returns the builder type of this class, so a task rebuilt from here is a PostFormTask
        // again.
        return new PostFormTask.Builder(this);
    }

    public static class Builder extends AbstractTask.Builder<VendorFormBody, AuthenticationModel, PostFormTask.Builder> {
        // region Constructors

        public Builder() {
        }

        /**
         * Lets newBuilder start a builder from an existing task.
         */
        public Builder(PostFormTask task) {
            super(task);
        }

        // endregion


        // region Validation

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();
            // Runs after the inherited checks and fails through Guard when the request entity has
            // a null body.
            Guard.notNull(requestEntity().body(), "requestEntity.body == null");
        }

        // endregion

        @Override
        protected Task<VendorFormBody, AuthenticationModel> newTask() {
            // Pairs with newBuilder: a task created here can produce a builder of its own type
            // again.
            return new PostFormTask(this);
        }
    }
}
