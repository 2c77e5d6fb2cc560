/*
 * Sends a password check to the server as a POST and turns the byte response into a PasswordModel.
 * The route comes from UserRoute.CHECK_PASSWORD applied to the request entity's URI. The body and
 * other request settings travel through newRequestEntity. On success the raw bytes go through one
 * shared converter. Instances are made through the nested Builder, whose newTask calls the
 * protected constructor.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.user;

import com.garvovo.mobilebank.domainservices.data.model.user.PasswordModel;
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

public class CheckPasswordTask extends VendorJsonAbstractTask<JsonBody, PasswordModel> {

    // region Fields

    private static final CallResultConverter<byte[], PasswordModel> CONVERTER = new VendorSerializableModelConverter<>(PasswordModel.class);
    // endregion


    // region Constructors

    protected CheckPasswordTask(Builder builder) {
        super(builder);
    }
    // endregion


    // region Methods

    @Override
    protected HttpResult callExecute() {
        // The route is derived from the URI the interactor put into the request entity, so the
        // base URI decides where the check-password call goes.
        HttpRoute route = UserRoute.CHECK_PASSWORD(requestEntity().uri());
        return newClient().post(newRequestEntity(route));
    }

    @Override
    protected CallResult<PasswordModel> onSuccess(CallResult<byte[]> result) {
        // Receives the successful byte result; the mapping to PasswordModel is left wholly to
        // CONVERTER.
        return CONVERTER.convert(result);
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // Wraps the inherited client config instead of replacing it, so the superclass settings
        // stay in place underneath the wrapper.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected TaskBuilder<JsonBody, PasswordModel> newBuilder() {
        // Hands the base class a builder seeded from this task, so a copy built from it is again a
        // CheckPasswordTask.
        return new Builder(this);
    }

    // region Builder INNER class

    public static class Builder extends AbstractTask.Builder<JsonBody, PasswordModel, CheckPasswordTask.Builder> {

        // region Constructors

        public Builder() {
        }

        public Builder(CheckPasswordTask task) {
            // Copy constructor used by newBuilder.
            super(task);
        }
        // endregion


        // region Methods

        @Override
        protected Task<JsonBody, PasswordModel> newTask() {
            // Concrete factory step: turns the collected builder settings into a
            // CheckPasswordTask.
            return new CheckPasswordTask(this);
        }
        // endregion
    }
    // endregion
    // endregion
}
