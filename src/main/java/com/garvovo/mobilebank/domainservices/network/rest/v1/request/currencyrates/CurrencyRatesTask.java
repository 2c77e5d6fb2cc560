/*
 * Requests currency rates for a target and a list of bases. The Builder collects both values, the
 * constructor copies them into final fields, and callExecute passes them with the request entity's
 * URI to the rates route before issuing a GET. onSuccess deserializes the response into a
 * CurrencyRateCategoryListModel. newBuilder seeds a Builder with this task's target and base list,
 * so a variant with other values can be built.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.currencyrates;

import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyRateCategoryListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorSerializableModelConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorJsonAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.CurrencyRatesRoute;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.util.List;

public final class CurrencyRatesTask extends VendorJsonAbstractTask<VoidBody, CurrencyRateCategoryListModel> {

    //region Fields

    private static final CallResultConverter<byte[], CurrencyRateCategoryListModel> CONVERTER = new VendorSerializableModelConverter<>(
        CurrencyRateCategoryListModel.class);

    /**
     * Set once from the builder. Neither field is checked, so null passes through to the route if
     * the matching setter was never called.
     */
    private final String mTarget;
    /**
     * Holds the caller's list reference, so later changes the caller makes to that list are
     * visible to this task.
     */
    private final List<String> mBaseList;

    //endregion


    //region Factory methods

    public static final class Builder extends AbstractTask.Builder<VoidBody, CurrencyRateCategoryListModel, Builder> {

        //region Fields

        private String mTarget;
        private List<String> mBaseList;

        //endregion


        public Builder() {
        }

        /**
         * Copies the target and base-list references along with the base state from super.
         */
        public Builder(CurrencyRatesTask task) {
            super(task);
            mTarget = task.mTarget;
            mBaseList = task.mBaseList;
        }

        public Builder target(String target) {
            mTarget = target;
            return this;
        }

        /**
         * Stores the reference as given, so element order and duplicates stay exactly as the
         * caller supplied them.
         */
        public Builder baseList(List<String> baseList) {
            mBaseList = baseList;
            return this;
        }

        @Override
        protected Task<VoidBody, CurrencyRateCategoryListModel> newTask() {
            return new CurrencyRatesTask(this);
        }
    }

    private CurrencyRatesTask(Builder builder) {
        super(builder);
        this.mTarget = builder.mTarget;
        this.mBaseList = builder.mBaseList;
    }

    /**
     * The route is rebuilt on each call, from the current request entity URI and the values fixed
     * at construction.
     */
    @Override
    protected HttpResult callExecute() {
        // Prepare a HTTP route
        HttpRoute route = CurrencyRatesRoute.RATES(
            requestEntity().uri(),
            mTarget,
            mBaseList
        );

        // Execute the request
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<CurrencyRateCategoryListModel> onSuccess(CallResult<byte[]> result) {
        // Преобразовываем ответ сервера
        return CONVERTER.convert(result);
    }

    @Override
    protected TaskBuilder<VoidBody, CurrencyRateCategoryListModel> newBuilder() {
        return new Builder(this);
    }

    //endregion
}
