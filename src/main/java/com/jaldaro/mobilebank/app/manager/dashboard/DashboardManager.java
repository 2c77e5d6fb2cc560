/*
 * Loads the dashboard for one user identity over the network and caches it in that user's storage.
 * A per-identity manager is created on first use, and its storage signals cache readiness once
 * loading finishes. requestDashboard hands parameters to the base class's cached request flow;
 * performRequest builds a DashboardTask from the current personal cabinet context and queues it.
 * The callback turns a success into a timestamped response and routes failures and cancellations
 * back to the base class. putInCache both stores the response and rebuilds a type-to-service map
 * that getTypedService reads.
 */
package com.jaldaro.mobilebank.app.manager.dashboard;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.BaseRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.app.manager.base.Response;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.DashboardTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.DashboardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ServiceMappingModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;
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

import java.util.HashMap;
import java.util.Map;

public class DashboardManager extends BaseRequestManager<DashboardModel, Response<DashboardModel>, DashboardRequestParameters> {
    // region Constants

    private static final String TAG = DashboardManager.class.getSimpleName();

    // endregion
    // region Fields

    private DashboardStorage mStorage;

    // Keep map of typed services for fast lookup
    private volatile Map<ServiceMappingModel.Type, ServiceMappingModel> mServiceMap = new HashMap<>();

    // endregion
    // region Constructors

    public static class SingletonHolder {
        /**
         * Keyed by user identity, so identities that compare equal share one manager.
         */
        public static Map<PersonalCabinetContext.UserIdentity, DashboardManager> HOLDER_INSTANCES = new HashMap<>();
    }

    public static DashboardManager instance(PersonalCabinetContext.UserIdentity userIdentity) {

        // Creates the manager on first lookup and registers it, so later calls with the same
        // identity get the same instance and its storage.
        DashboardManager instance = SingletonHolder.HOLDER_INSTANCES.get(userIdentity);

        if (instance == null) {
            instance = new DashboardManager(userIdentity);
            SingletonHolder.HOLDER_INSTANCES.put(userIdentity, instance);
        }

        return instance;
    }

    private DashboardManager(PersonalCabinetContext.UserIdentity userIdentity) {
        // Each new manager asks DashboardStorage for a fresh storage object, which starts loading
        // as soon as it is made.
        mStorage = DashboardStorage.instance(userIdentity);
        // Once stored data has finished loading, the base class is told the cache is ready.
        mStorage.runWhenDataLoaded(() -> notifyCacheReady());
    }

    // endregion
    // region Getters / Setters

    public ServiceMappingModel getTypedService(ServiceMappingModel.Type serviceType) {
        // Returns null for a type missing from the last cached dashboard, and for every type
        // before any response has been cached, since the map starts empty.
        return mServiceMap.get(serviceType);
    }

    // endregion
    // region Methods

    public int requestDashboard(boolean queryEvents, ICacheCallback<Response<DashboardModel>> callback) {
        // The flag becomes the cache key: true and false are unequal parameters, so each reads its
        // own cached response.
        return requestWithCache(callback, new DashboardRequestParameters(queryEvents));
    }

    // endregion
    // region BaseRequestManager

    @Override
    protected int getRefreshInterval() {
        return 0;
    }

    @Override
    protected void performRequest(ManagerRequest request) {

        // URI and cookies come from the current personal cabinet context at send time, not from
        // when the manager was created.
        final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();

        final HttpCookie[] cookies = context.getCookies();
        final DashboardRequestParameters parameters = request.getParameters();

        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                // Add uri
                .uri(context.getUri())
                // Add headers
                .headers(DefaultHttpHeaders.newHeaders())
                // Add cookie store reference
                .cookieStore(new InMemoryCookieStore(cookies))
                // Build request entity
                .build();

        final String tag = FragmentUtils.newTag(request);
        final Task task = new DashboardTask.Builder()
                .queryEvents(parameters.withEventCount())
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        // Captured before queuing, so the response timestamp records when the request was sent
        // rather than when the reply arrived.
        final long timeStamp = System.currentTimeMillis();
        final CallbackDecorator callback = new CallbackDecorator<VoidBody, JsonObject>() {

            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> responseEntity) {
                super.onSuccess(call, responseEntity);
                // If parsing fails, makeResponse throws and handleResponse is not reached for this
                // request.
                final Response<DashboardModel> response = makeResponse(responseEntity.body(), timeStamp);
                handleResponse(request, response);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                handleError(request, ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                // Unlike the other two callbacks, this one does not call the superclass method
                // before notifying the base class.
                handleCancel(request);
            }
        };

        // The decorated callback is wrapped together with the context before queuing.
        QuietPersonalCabinetTaskCallback taskCallback = new QuietPersonalCabinetTaskCallback(callback, context);

        // Enqueue the task
        TaskQueue.enqueue(task, taskCallback);
    }

    @Override
    protected void putInCache(ManagerRequest request, Response<DashboardModel> response) {
        mStorage.put(request.getParameters(), response, true);

        // Update hash table for fast lookup of a service
        HashMap<ServiceMappingModel.Type, ServiceMappingModel> map = new HashMap<>();
        for (ServiceMappingModel typedService : response.getData().getTypedServiceList()) {
            map.put(typedService.getType(), typedService);
        }
        mServiceMap = map;
    }

    @Override
    protected Response<DashboardModel> getFromCache(DashboardRequestParameters requestParameters) {
        // Whatever the storage holds for these parameters is returned, including data loaded from
        // a previous session.
        return mStorage.get(requestParameters);
    }

    @Override
    protected void notifyCacheReady() {
        super.notifyCacheReady();
    }

    // endregion
    // region Helpers

    private Response<DashboardModel> makeResponse(JsonObject object, long timeStamp) {
        DashboardModel model;
        // Any exception from the model constructor is logged and rethrown as
        // InvalidResponseException, with the raw JSON attached for diagnosis.
        try {
            model = new DashboardModel(object);
        } catch (Exception e) {
            Logger.e(TAG, e);
            throw new InvalidResponseException("ALARM! Unexpected response: "
                    + DataMapper.toJson(object), e);
        }
        return new DashboardResponse(model, timeStamp);
    }

    // endregion
}
