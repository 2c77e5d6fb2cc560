/*
 * Fetches the list of currency categories from the backend and feeds the result into
 * BaseRequestManager's request and storage handling. instance() lazily creates one manager per
 * endpoint tag, backed by a database storage group for category responses. requestCategories
 * passes a field-less parameters object to the base class's request(). performRequest, the
 * base-class hook overridden here, resolves the endpoint, builds an HTTP request carrying the
 * tracking cookie, and enqueues a CurrencyCategoriesTask. Its success, failure and cancel
 * callbacks go back to handleResponse, handleError and handleCancel, and cached data gets a
 * seven-day refresh interval.
 */
package com.jaldaro.mobilebank.app.manager.currencyrates;

import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.app.manager.serializer.ImmutableModelSerializer;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.DbPersistentStorage;
import com.garvovo.android.managers.storage.IStorage;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyCategoryListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.currencyrates.CurrencyCategoriesTask;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CurrencyCategoriesManager extends BaseRequestManager
        <CurrencyCategoryListModel, Response<CurrencyCategoryListModel, CurrencyCategoriesRequestParameters>, CurrencyCategoriesRequestParameters> {

    // Constants
    // -----------------------------------------------------------------------------------------------------

    private static final String DB_GROUP_NAME = "CURRENCY_CATEGORIES_CACHE_GROUP";
    /**
     * Seven days in milliseconds is 7 × 86,400,000 = 604,800,000, below the int maximum of about
     * 2,147,000,000, so the cast does not truncate; getRefreshInterval returns this value.
     */
    private static final int REFRESH_INTERVAL = (int) TimeUnit.DAYS.toMillis(7);           // Cache-related

    // Members
    // -----------------------------------------------------------------------------------------------------

    private final String mEndpointTag;

    // Init
    // -----------------------------------------------------------------------------------------------------

    public static CurrencyCategoriesManager instance(String endpointTag) {
        // Instances are kept per endpoint tag in the holder map, so a repeat call with the same
        // tag returns the same manager and the same storage.
        CurrencyCategoriesManager instance = SingletonHolder.HOLDER_INSTANCES.get(endpointTag);
        if (instance == null) {
            // The storage is scoped by the endpoint tag and DB_GROUP_NAME, and its serializer is
            // bound to CurrencyCategoryListModel, the type of the cached bodies.
            IStorage<CurrencyCategoriesRequestParameters, Response<CurrencyCategoryListModel, CurrencyCategoriesRequestParameters>> eventsStorage =
                    DbPersistentStorage.instance(endpointTag, "", "NO_LANG", DB_GROUP_NAME,
                            new ImmutableModelSerializer<>(CurrencyCategoryListModel.class));
            instance = new CurrencyCategoriesManager(endpointTag, eventsStorage);

            // The manager is registered only after it is built, so later calls with this tag skip
            // creating another storage.
            SingletonHolder.HOLDER_INSTANCES.put(endpointTag, instance);
        }

        return instance;
    }

    /**
     * Private, so managers are created only through instance(), which keeps one per tag.
     */
    private CurrencyCategoriesManager(String endpointTag, IStorage<CurrencyCategoriesRequestParameters, 
            Response<CurrencyCategoryListModel, CurrencyCategoriesRequestParameters>> storage) {
        super(storage);
        mEndpointTag = endpointTag;
    }

    // Domain
    // -----------------------------------------------------------------------------------------------------

    public int requestCategories(ICallback<Response<CurrencyCategoryListModel, CurrencyCategoriesRequestParameters>> callback) {
        // The parameters hold no data and their DB key is the constant "currencyCategories", so
        // every call here refers to the same stored entry; the int result is whatever the base
        // class's request() returns.
        CurrencyCategoriesRequestParameters parameters = new CurrencyCategoriesRequestParameters();
        return request(callback, parameters);
    }

    // Overriding
    // -----------------------------------------------------------------------------------------------------

    @Override
    protected void performRequest(final CurrencyCategoriesRequestParameters parameters) {
        // If the tag is unknown, the request goes to the default endpoint instead of failing, and
        // the cookie below is then looked up by that endpoint's tag rather than mEndpointTag.
        LegacyEndpointModel endpoint = EndpointManager.instance().getEndpointByTag(mEndpointTag);
        if (endpoint == null) {
            endpoint = EndpointManager.instance().getEndpoint();
        }
        HttpCookie cookie = Preferences.getTrackingIdCookie(endpoint.getTag());
        // The array holds zero or one cookie, so a missing tracking-id cookie gives an empty store
        // rather than a null entry.
        HttpCookie[] cookies = cookie == null ? new HttpCookie[0] : new HttpCookie[]{cookie};

        // Each request gets its own in-memory cookie store seeded from that array, plus a fresh
        // set of default headers, so no cookies carry over between requests.
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(URI.create(endpoint.getUri()))
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        // The task tag is derived from the parameters object through FragmentUtils.newTag.
        final String taskTag = FragmentUtils.newTag(parameters);
        Task currencyCategoriesTask = new CurrencyCategoriesTask.Builder()
                .tag(taskTag)
                .requestEntity(requestEntity)
                .build();

        // Taken before the task is enqueued, so the Response timestamp marks when the request was
        // issued, not when the body arrived.
        final long responseTimeStamp = System.currentTimeMillis();
        TaskQueue.enqueue(currencyCategoriesTask, new CallbackDecorator<VoidBody, CurrencyCategoryListModel>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<CurrencyCategoryListModel> responseEntity) {
                // The decorator's own success handling runs first; then the body is wrapped with
                // the original parameters and timestamp and handed to the base class.
                super.onSuccess(call, responseEntity);
                final Response<CurrencyCategoryListModel, CurrencyCategoriesRequestParameters> response =
                        makeResponse(responseEntity.body(), parameters, responseTimeStamp);

                handleResponse(parameters, response);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // The REST error is turned into alert parameters by ErrorAlertParamsFactory before
                // it reaches the base class.
                handleError(parameters, ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                // Cancellation goes straight to handleCancel and, unlike the other two callbacks,
                // does not call the decorator's super method first.
                handleCancel(parameters);
            }

        });
    }

    // Utils
    // -----------------------------------------------------------------------------------------------------

    private Response<CurrencyCategoryListModel, CurrencyCategoriesRequestParameters> makeResponse(
            CurrencyCategoryListModel listModel, CurrencyCategoriesRequestParameters parameters, long responseTimeStamp) {
        // The Response pairs the model with the request timestamp and the parameters that produced
        // it.
        return new Response<>(listModel, responseTimeStamp, parameters);
    }

    @Override
    protected int getRefreshInterval() {
        // Replaces the base refresh interval with the seven-day value; CurrencyRatesManager has no
        // such override and keeps the base behaviour.
        return REFRESH_INTERVAL;
    }

    // Holder
    // -----------------------------------------------------------------------------------------------------

    public static class SingletonHolder {
        /**
         * The map is static, so managers live as long as the process, one per endpoint tag, and
         * this class never removes an entry.
         */
        public static Map<String, CurrencyCategoriesManager> HOLDER_INSTANCES = new HashMap<>();
    }

}
