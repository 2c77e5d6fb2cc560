/*
 * Fetches the list of contracts, current or archived, from the personal cabinet endpoint and turns
 * the JSON into typed contract models. Callers enter through requestContractList or
 * requestArchiveList, which pass an archive flag to the base class's requestWithCache; the base
 * class then calls performRequest, putInCache and getFromCache. performRequest enqueues a
 * ContractListTask and, on success, parses the body with makeResponse before passing the result to
 * handleResponse. The cache for the current list sits behind the supplier and consumer given at
 * construction, while the latest archive result is held only in a field.
 */
package com.jaldaro.mobilebank.app.manager.contract;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Supplier;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.BaseRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.ContractListTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MasterAccountContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.util.ArrayList;
import java.util.List;

class ContractListManager extends BaseRequestManager<List<ContractModel>, ContractListResponse, ContractListManager.ContractListRequestParameters> {
    private static final String TAG = ContractListManager.class.getSimpleName();

    /**
     * Supplies the cached current list when getFromCache is asked for non-archive parameters.
     */
    private final Supplier<ContractListResponse> mCacheProvider;
    /**
     * Receives every response passed to putInCache.
     */
    private final Consumer<ContractListResponse> mResponseConsumer;

    /**
     * Latest parsed archive list, kept in memory only; it is null until the first archive request
     * succeeds, so an archive cache lookup before then returns null.
     */
    private ContractListResponse mArchivedContracts;

    ContractListManager(Supplier<ContractListResponse> cacheProvider, Consumer<ContractListResponse> responseConsumer) {
        mCacheProvider = cacheProvider;
        mResponseConsumer = responseConsumer;
    }

    int requestContractList(ICacheCallback<ContractListResponse> callback) {
        return requestWithCache(callback, new ContractListRequestParameters(false));
    }

    int requestArchiveList(ICacheCallback<ContractListResponse> callback) {
        return requestWithCache(callback, new ContractListRequestParameters(true));
    }

    @Override
    protected void performRequest(ManagerRequest request) {
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();

        // The context's cookies are copied into a fresh in-memory store used for this single
        // request.
        HttpCookie[] cookies = context.getCookies();
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(context.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        final String tag = FragmentUtils.newTag(request);

        Task task = new ContractListTask.Builder()
                .tag(tag)
                .requestEntity(requestEntity)
                .isArchive(request.getParameters().isArchive())
                .build();

        // Captured before enqueueing, so the response timestamp records when the request was sent,
        // not when the reply arrived.
        final long timeStamp = System.currentTimeMillis();
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback<VoidBody, JsonObject>(context) {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
                super.onSuccess(call, response);
                ContractListResponse contractListResponse = makeResponse(response.body(), timeStamp);

                // Only archive results are stored in the field; the current list is served from
                // the external supplier.
                if (request.getParameters().isArchive()) {
                    mArchivedContracts = contractListResponse;
                }
                handleResponse(request, contractListResponse);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // The REST error is turned into alert parameters before it reaches the base
                // class's error handling.
                handleError(request, ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                handleCancel(request);
            }
        });
    }

    @Override
    protected void putInCache(ManagerRequest request, ContractListResponse contractListResponse) {
        // Nothing is stored locally here; storage is whatever the consumer does with the response.
        mResponseConsumer.accept(contractListResponse);
    }

    @Override
    protected ContractListResponse getFromCache(ContractListRequestParameters parameters) {
        // The archive flag picks the source: the in-memory archive field for true, the external
        // supplier for false.
        return parameters.isArchive() ? mArchivedContracts : mCacheProvider.get();
    }

    @Override
    protected void notifyCacheReady() {
        super.notifyCacheReady();
    }

    @Override
    protected int getRefreshInterval() {
        return 0;
    }

    /**
     * Walks every object under items.* and builds a model from its type string: loan, deposit,
     * current or card. A missing type defaults to the empty string and, like any unrecognised
     * type, matches no case, so that item is skipped instead of failing. For example, items of
     * types loan, bonus and card yield a two-element list holding a LoanContractModel and then a
     * CreditCardContractModel.
     */
    protected ContractListResponse makeResponse(JsonObject response, long timeStamp){

        List<ContractModel> contractList = new ArrayList<>();
        try {
            for (JsonObject jsonObject : JsonPath.getJsonObjectList(response, "items.*")) {
                ContractModel model = null;
                switch (GsonUtils.getString(jsonObject,"type","")){
                    case "loan":
                        model = new LoanContractModel(jsonObject, false);
                        break;
                    case "deposit":
                        model = new DepositContractModel(jsonObject, false);
                        break;
                case "current":
                    model = new MasterAccountContractModel(jsonObject, false);
                    break;
                    case "card":
                        model = new CreditCardContractModel(jsonObject, false);
                        break;
                }
                if (model != null)
                    contractList.add(model);
            }
        } catch (Exception ex) {
            // Reached when the path lookup or a model constructor throws; the whole parse is
            // abandoned, and the full JSON goes into the exception message with the original
            // exception as the cause.
            String errResponse = DataMapper.toJson(response);
            throw new InvalidResponseException("ALARM! Unexpected response: " + errResponse, ex);
        }
        return new ContractListResponse(contractList, timeStamp);
    }

    /**
     * Request key with a single flag that selects the archive or the current list. equals and
     * hashCode depend only on that flag, so there are exactly two distinct values, and the private
     * constructor means only code in ContractListManager can create them.
     */
    public static class ContractListRequestParameters extends RequestParameters {
        private final boolean mIsArchive;

        private ContractListRequestParameters(boolean isArchive) {
            mIsArchive = isArchive;
        }

        public boolean isArchive() {
            return mIsArchive;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ContractListRequestParameters that = (ContractListRequestParameters) o;

            return mIsArchive == that.mIsArchive;

        }

        @Override
        public int hashCode() {
            // Maps true to 1 and false to 0, consistent with equals.
            return mIsArchive ? 1 : 0;
        }
    }
}
