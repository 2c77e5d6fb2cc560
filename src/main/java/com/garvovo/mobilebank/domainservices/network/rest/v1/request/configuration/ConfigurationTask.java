/*
 * Fetches the configuration resource with a GET on a route built from the request entity's URI and
 * turns the response bytes into a Gson JsonObject. The Builder adds no settings of its own, so all
 * request state lives in the base task and is carried over when newBuilder copies this task.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.configuration;

import com.google.gson.JsonObject;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.ConfigurationRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class ConfigurationTask extends VendorJsonAbstractTask<VoidBody, JsonObject> {

    //region Fields

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    //endregion


    //region Factory methods

    public static class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {
        public Builder() {
        }

        /**
         * super copies the base task's state, so a modified copy can be built from an existing
         * task.
         */
        public Builder(ConfigurationTask task) {
            super(task);
        }

        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new ConfigurationTask(this);
        }
    }

    /**
     * Protected, so a subclass can call it with a Builder; callers otherwise obtain instances
     * through Builder.newTask.
     */
    protected ConfigurationTask(Builder builder) {
        super(builder);
    }

    @Override
    protected HttpResult callExecute() {
        // Prepare a HTTP route
        HttpRoute route = ConfigurationRoute.CONFIGURATION(
            requestEntity().uri()
        );

        // Execute the request
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> result) {
        // Преобразовываем ответ сервера
        return CONVERTER.convert(result);
    }

    @Override
    protected Builder newBuilder() {
        return new Builder(this);
    }

    //endregion
}
