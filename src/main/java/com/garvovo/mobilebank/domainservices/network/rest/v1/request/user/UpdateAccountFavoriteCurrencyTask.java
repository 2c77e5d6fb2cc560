/*
 * Sends an account update as a PUT on AccountRoute.ACCOUNT, built from the request entity's URI,
 * and converts the byte response into a PersonalAccountModel. The JSON body is prepared by the
 * caller, UpdateFavoriteCurrencyTaskInteractor in this package, and passed in through the Builder.
 * For this request the inherited HTTP client config is wrapped in
 * ShortCircuitHttpClientConfigWrapper.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.user;

import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.config.ShortCircuitHttpClientConfigWrapper;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorSerializableModelConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.AccountRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class UpdateAccountFavoriteCurrencyTask extends VendorJsonAbstractTask<JsonBody, PersonalAccountModel> {

    // region Fields

    private static final CallResultConverter<byte[], PersonalAccountModel> CONVERTER = new VendorSerializableModelConverter<>(PersonalAccountModel.class);
    // endregion


    // region Constructors

    protected UpdateAccountFavoriteCurrencyTask(Builder builder) {
        super(builder);
    }
    // endregion


    // region Methods

    @Override
    protected HttpResult callExecute() {
        // The account route is derived from the entity's URI; the body itself travels inside the
        // entity rebuilt by newRequestEntity.
        HttpRoute route = AccountRoute.ACCOUNT(requestEntity().uri());
        return newClient().put(newRequestEntity(route));
    }

    @Override
    protected CallResult<PersonalAccountModel> onSuccess(CallResult<byte[]> result) {
        // Reached only for a successful call; maps the bytes through CONVERTER.
        return CONVERTER.convert(result);
    }

    @Override
    protected HttpClientConfig httpClientConfig() {
        // A new wrapper is created on each call around the superclass config, so the base settings
        // are kept underneath.
        return new ShortCircuitHttpClientConfigWrapper(super.httpClientConfig());
    }

    @Override
    protected TaskBuilder<JsonBody, PersonalAccountModel> newBuilder() {
        // Builder seeded from this task, so the base class can make a copy of the same concrete
        // type.
        return new Builder(this);
    }

    // region Builder INNER class

    public static class Builder extends AbstractTask.Builder<JsonBody, PersonalAccountModel, UpdateAccountFavoriteCurrencyTask.Builder> {

        // region Constructors

        public Builder() {
        }

        public Builder(UpdateAccountFavoriteCurrencyTask task) {
            super(task);
        }
        // endregion


        // region Methods

        @Override
        protected Task<JsonBody, PersonalAccountModel> newTask() {
            // Creates the task from the builder's tag, request entity and other settings.
            return new UpdateAccountFavoriteCurrencyTask(this);
        }
        // endregion
    }
    // endregion
    // endregion
}
