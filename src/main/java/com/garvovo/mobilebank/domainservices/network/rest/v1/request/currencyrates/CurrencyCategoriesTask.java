/*
 * Loads the list of currency categories. callExecute issues a GET on the categories route built
 * from the request entity's URI, and onSuccess deserializes the response bytes into a
 * CurrencyCategoryListModel. The task has no fields of its own. The final Builder is the only way
 * to create one, because the constructor is private and newTask is its only caller. newBuilder
 * returns a Builder seeded from this task, so a variant can be built from it.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.currencyrates;

import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyCategoryListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorSerializableModelConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.CurrencyCategoriesRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

public class CurrencyCategoriesTask extends VendorJsonAbstractTask<VoidBody, CurrencyCategoryListModel> {

    //region Fields

    private static final CallResultConverter<byte[], CurrencyCategoryListModel> CONVERTER = new VendorSerializableModelConverter<>(
        CurrencyCategoryListModel.class
    );

    //endregion


    //region Factory methods

    public static final class Builder extends AbstractTask.Builder<VoidBody, CurrencyCategoryListModel, Builder> {
        public Builder() {
        }

        /**
         * super copies the base request state; this task has nothing else to copy.
         */
        public Builder(CurrencyCategoriesTask task) {
            super(task);
        }

        @Override
        protected Task<VoidBody, CurrencyCategoryListModel> newTask() {
            return new CurrencyCategoriesTask(this);
        }
    }

    /**
     * Private, so instances exist only through Builder.newTask.
     */
    private CurrencyCategoriesTask(Builder builder) {
        super(builder);
    }

    @Override
    protected HttpResult callExecute() {
        // Prepare a HTTP route
        HttpRoute route = CurrencyCategoriesRoute.CATEGORIES(
            requestEntity().uri()
        );

        // Execute the request
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<CurrencyCategoryListModel> onSuccess(CallResult<byte[]> result) {
        // Преобразовываем ответ сервера
        return CONVERTER.convert(result);
    }

    @Override
    protected TaskBuilder<VoidBody, CurrencyCategoryListModel> newBuilder() {
        return new Builder(this);
    }

    //endregion
}
