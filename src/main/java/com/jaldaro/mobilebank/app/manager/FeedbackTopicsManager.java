/*
 * Fetches the feedback topic list from the personal cabinet backend and caches it in
 * database-backed storage, with one manager per user identity. instance() creates each manager
 * lazily and registers it in a static map; the storage is keyed by the identity's endpoint tag,
 * user id and language code under a fixed group name. requestFeedbackTopics passes a wrapped
 * callback and empty parameters to the inherited requestWithCache. performRequest, the override
 * that does the network work, builds the request from the current personal cabinet context. It
 * then routes success, failure and cancel back to the base class's handlers, keyed by the same
 * parameters.
 */
package com.jaldaro.mobilebank.app.manager;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext.UserIdentity;
import com.jaldaro.mobilebank.app.manager.serializer.ImmutableModelSerializer;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.base.BaseRequestManager.RequestParameters;
import com.garvovo.android.managers.callback.CacheCallbackWrapper;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.DbPersistentStorage;
import com.garvovo.android.managers.storage.IStorage;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.feedback.GetFeedbackTopicsTask;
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

public class FeedbackTopicsManager extends BaseRequestManager<FeedbackTopicListModel, Response<FeedbackTopicListModel, RequestParameters>, RequestParameters> {

    /**
     * Looks up the manager by UserIdentity in the shared map, so reuse depends on UserIdentity's
     * equals and hashCode; on a miss it builds storage and a manager and registers it for later
     * calls.
     */
    public static FeedbackTopicsManager instance(UserIdentity userIdentity) {
        FeedbackTopicsManager instance = SingletonHolder.HOLDER_INSTANCES.get(userIdentity);

        if (instance == null) {
            ImmutableModelSerializer<FeedbackTopicListModel, RequestParameters> serializer = new ImmutableModelSerializer<>(FeedbackTopicListModel.class);
            // The storage is scoped by endpoint tag, user id and language code together with
            // DB_GROUP_NAME, so the identity's language is part of where topics are cached.
            IStorage<RequestParameters, Response<FeedbackTopicListModel, RequestParameters>> storage =
                    DbPersistentStorage.instance(userIdentity.getEndpointTag(), userIdentity.getUserId(), userIdentity.getLangCode(), DB_GROUP_NAME, serializer);

            instance = new FeedbackTopicsManager(userIdentity, storage);
            SingletonHolder.HOLDER_INSTANCES.put(userIdentity, instance);
        }
        return instance;
    }

    private FeedbackTopicsManager(UserIdentity userIdentity, IStorage<RequestParameters, Response<FeedbackTopicListModel, RequestParameters>> storage) {
        super(storage);
    }

    public int requestFeedbackTopics(ICallback<Response<FeedbackTopicListModel, RequestParameters>> callback) {
        // The caller's callback is wrapped in CacheCallbackWrapper, and a new empty
        // RequestParameters is used each time; the returned int is whatever requestWithCache
        // returns.
        return requestWithCache(new CacheCallbackWrapper<>(callback), new RequestParameters());
    }

    @Override
    protected void performRequest(final RequestParameters params) {

        // Cookies and URI are read from the personal cabinet context at the moment the request is
        // built, so each request carries the session state current at that time.
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = context.getCookies();

        RequestEntity requestEntity = new BasicRequestEntity.Builder()
                .uri(context.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        // The task tag is derived from the same params object that later keys handleResponse,
        // handleError and handleCancel.
        String tag = FragmentUtils.newTag(params);
        Task task = new GetFeedbackTopicsTask.Builder()
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        // The timestamp is taken before enqueueing, so the stored Response records when the
        // request was sent rather than when the answer arrived.
        final long requestSendingTimeStamp = System.currentTimeMillis();
        CallbackDecorator<VoidBody, FeedbackTopicListModel> decorator = new CallbackDecorator<VoidBody, FeedbackTopicListModel>() {

            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<FeedbackTopicListModel> responseEntity) {
                // The decorator's own handling runs first; the parsed body is then wrapped with
                // the send time and params and handed to the base class.
                super.onSuccess(call, responseEntity);
                handleResponse(params, makeResponse(responseEntity.body(), requestSendingTimeStamp, params));
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // Network errors are turned into alert parameters before reaching the base class's
                // error path.
                handleError(params, ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                super.onCancel(call);
                handleCancel(params);
            }
        };

        // The decorator is wrapped in QuietPersonalCabinetTaskCallback together with the context
        // the request was built from.
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback(decorator, context));
    }

    private Response<FeedbackTopicListModel, RequestParameters> makeResponse(FeedbackTopicListModel result, long timeStamp, RequestParameters params) {
        return new Response<>(result, timeStamp, params);
    }

    @Override
    protected int getRefreshInterval() {
        return REFRESH_INTERVAL;
    }

    private static final String DB_GROUP_NAME = "FEEDBACK_CACHE_GROUP";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int; getRefreshInterval reports this
     * value.
     */
    private static final int REFRESH_INTERVAL = 24 * 60 * 60 * 1000; // 1 day

    public static class SingletonHolder {
        /**
         * Registry filled by instance(); instance() only adds entries to it and never replaces
         * them.
         */
        public static Map<UserIdentity, FeedbackTopicsManager> HOLDER_INSTANCES = new HashMap<>();
    }
}
