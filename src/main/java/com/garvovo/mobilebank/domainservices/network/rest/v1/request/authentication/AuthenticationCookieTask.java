/*
 * Fetches the account with a body-less GET and converts the response into an AuthenticationModel.
 * callExecute derives the account route from the URI already set on the task's request entity and
 * sends a new request entity for that route. onSuccess passes the raw byte result through a
 * converter shared by all instances. The nested Builder creates the task and can also be started
 * from an existing task through newBuilder.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.authentication;

import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.AuthenticationTaskConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.AuthenticationRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public final class AuthenticationCookieTask extends VendorJsonAbstractTask<VoidBody, AuthenticationModel> {
    // region Constants

    private static final CallResultConverter<byte[], AuthenticationModel> CONVERTER = new AuthenticationTaskConverter();

    // endregion


    // region Constructors

    private AuthenticationCookieTask(AuthenticationCookieTask.Builder builder) {
        super(builder);
    }

    // endregion


    // region AbstractTask

    @Override
    protected HttpResult callExecute() {
        // The route is derived only from the URI of the entity the builder supplied.
        HttpRoute route = AuthenticationRoute.ACCOUNT(this.requestEntity().uri());
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<AuthenticationModel> onSuccess(CallResult<byte[]> callResult) {
        // Receives the raw bytes of a successful call; one static converter serves every instance.
        return CONVERTER.convert(callResult);
    }

    @Override
    protected AuthenticationCookieTask.Builder newBuilder() {
        // Passes this task to the Builder's task constructor, so the inherited builder starts from
        // this task.
        return new AuthenticationCookieTask.Builder(this);
    }

    // endregion


    // region Inner Classes

    public static final class Builder
            extends AbstractTask.Builder<VoidBody, AuthenticationModel, AuthenticationCookieTask.Builder> {
        // region Constructors

        public Builder() {
        }

        public Builder(AuthenticationCookieTask task) {
            super(task);
        }

        // endregion


        // region AbstractTask.Builder

        @Override
        protected Task<VoidBody, AuthenticationModel> newTask() {
            // The only place the private constructor is reached, so instances come solely from
            // this Builder.
            return new AuthenticationCookieTask(this);
        }

        // endregion
    }

    // endregion

}
