/*
 * Fetches currency rates for a target currency and a list of base currencies, through
 * BaseRequestManager's cache-aware request path. instance() lazily creates one manager per
 * endpoint tag, backed by a database storage group for rate responses. requestCurrencyRates wraps
 * the target and base list in parameters whose DB key differs for each combination, then calls
 * requestWithCache with an ICacheCallback. performRequest resolves the endpoint, attaches the
 * tracking cookie, enqueues a CurrencyRatesTask carrying the target and base list, and routes
 * success, failure and cancel back to the base class. No refresh interval is overridden, so the
 * base value applies.
 */
package com.jaldaro.mobilebank.app.manager.currencyrates;

import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.app.manager.serializer.ImmutableModelSerializer;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.callback.ICacheCallback;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.DbPersistentStorage;
import com.garvovo.android.managers.storage.IStorage;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyRateCategoryListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.currencyrates.CurrencyRatesTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrencyRatesManager extends BaseRequestManager
        <CurrencyRateCategoryListModel, Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters>, CurrencyRatesRequestParameters> {

    // Constants
    // -----------------------------------------------------------------------------------------------------

    private static final String DB_GROUP_NAME = "CURRENCY_RATES_CACHE_GROUP";

    // Members
    // -----------------------------------------------------------------------------------------------------

    private final String mEndpointTag;

    // Init
    // -----------------------------------------------------------------------------------------------------

    public static CurrencyRatesManager instance(String endpointTag) {
        // Managers are kept per endpoint tag, so every caller using the same tag shares one
        // manager and one rates storage.
        CurrencyRatesManager instance = SingletonHolder.HOLDER_INSTANCES.get(endpointTag);
        if (instance == null) {
            // The storage is scoped by the endpoint tag and DB_GROUP_NAME, and its serializer is
            // bound to CurrencyRateCategoryListModel, the type of the stored bodies.
            IStorage<CurrencyRatesRequestParameters, Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters>> eventsStorage =
                    DbPersistentStorage.instance(endpointTag, "", "NO_LANG", DB_GROUP_NAME,
                            new ImmutableModelSerializer<>(CurrencyRateCategoryListModel.class));
            instance = new CurrencyRatesManager(endpointTag, eventsStorage);

            SingletonHolder.HOLDER_INSTANCES.put(endpointTag, instance);
        }

        return instance;
    }

    /**
     * Private, so managers come only from instance(), which keeps one per tag.
     */
    private CurrencyRatesManager(String endpointTag, IStorage<CurrencyRatesRequestParameters,
            Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters>> storage) {
        super(storage);
        mEndpointTag = endpointTag;
    }

    // Domain
    // -----------------------------------------------------------------------------------------------------

    public int requestCurrencyRates(ICacheCallback<Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters>> callback,
                                    String target, List<String> baseList) {
        // A null baseList becomes an empty list inside the parameters, so the task and the DB key
        // always see a list.
        CurrencyRatesRequestParameters parameters = new CurrencyRatesRequestParameters(target, baseList);
        // Unlike the categories manager, this goes through requestWithCache, whose callback type
        // is ICacheCallback rather than ICallback.
        return requestWithCache(callback, parameters);
    }

    // Overriding
    // -----------------------------------------------------------------------------------------------------

    @Override
    protected void performRequest(final CurrencyRatesRequestParameters parameters) {
        // An unknown tag falls back to the default endpoint, and the cookie below is then taken
        // for that endpoint's tag rather than mEndpointTag.
        LegacyEndpointModel endpoint = EndpointManager.instance().getEndpointByTag(mEndpointTag);
        if (endpoint == null) {
            endpoint = EndpointManager.instance().getEndpoint();
        }
        HttpCookie cookie = Preferences.getTrackingIdCookie(endpoint.getTag());
        // The array holds zero or one cookie, so a missing tracking-id cookie leaves the request's
        // cookie store empty.
        HttpCookie[] cookies = cookie == null ? new HttpCookie[0] : new HttpCookie[]{cookie};

        // Each request gets a fresh in-memory cookie store and default headers, so no cookies are
        // shared between requests.
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(URI.create(endpoint.getUri()))
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        final String taskTag = FragmentUtils.newTag(parameters);
        // The target and base list come from the same parameters used as the storage key, so the
        // stored response matches what was requested.
        Task currencyRatesTask = new CurrencyRatesTask.Builder()
                .tag(taskTag)
                .target(parameters.getTarget())
                .baseList(parameters.getBaseList())
                .requestEntity(requestEntity)
                .build();

        // Taken before enqueueing, so the Response timestamp is the time the request was issued,
        // not when the reply arrived.
        final long responseTimeStamp = System.currentTimeMillis();
        TaskQueue.enqueue(currencyRatesTask, new CallbackDecorator<VoidBody, CurrencyRateCategoryListModel>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<CurrencyRateCategoryListModel> responseEntity) {
                // The decorator's success handling runs first; then the body is wrapped with the
                // parameters and timestamp and passed to handleResponse.
                super.onSuccess(call, responseEntity);
                final Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters> response =
                        makeResponse(responseEntity.body(), parameters, responseTimeStamp);

                handleResponse(parameters, response);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // The REST error is converted by ErrorAlertParamsFactory into alert parameters
                // before it reaches the base class.
                handleError(parameters, ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                // Cancellation goes directly to handleCancel without calling the decorator's super
                // method.
                handleCancel(parameters);
            }

        });
    }

    // Utils
    // -----------------------------------------------------------------------------------------------------

    private Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters> makeResponse(
            CurrencyRateCategoryListModel listModel, CurrencyRatesRequestParameters parameters, long responseTimeStamp) {
        // The Response ties the rates model to the request timestamp and the parameters that
        // produced it.
        return new Response<>(listModel, responseTimeStamp, parameters);
    }

    // Holder
    // -----------------------------------------------------------------------------------------------------

    public static class SingletonHolder {
        /**
         * The map is static and this class never removes an entry, so each endpoint's manager
         * lasts for the whole process.
         */
        public static Map<String, CurrencyRatesManager> HOLDER_INSTANCES = new HashMap<>();
    }

}
