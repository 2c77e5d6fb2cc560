/*
 * Fetches the current user's payment template groups from the personal cabinet service and caches
 * the result per user identity. instance() keeps one manager per identity in a static map. Each
 * manager is backed by a database storage built from the identity's endpoint tag, user id and
 * language code, and it uses ImmutableModelSerializer. requestGroups hands a fixed parameters
 * object to the base class's cached request path. performRequest builds an HTTP request from the
 * current personal cabinet context, enqueues a template group task, and passes success, failure or
 * cancellation to the base class's handleResponse, handleError or handleCancel.
 */
package com.jaldaro.mobilebank.app.manager.template;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.serializer.ImmutableModelSerializer;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.callback.ICacheCallback;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.DbPersistentStorage;
import com.garvovo.android.managers.storage.IStorage;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template.TemplateGroupListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.tempate.TemplateGroupListTask;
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

public class TemplateGroupManager extends
        BaseRequestManager<TemplateGroupListModel, Response<TemplateGroupListModel, TemplateGroupRequestParameters>, TemplateGroupRequestParameters> {
    /**
     * Identities are matched by their equals and hashCode in a HashMap; the first call for an
     * identity builds the serializer, storage and manager, and later calls return the same
     * manager.
     */
    public static TemplateGroupManager instance(final PersonalCabinetContext.UserIdentity userIdentity) {
        TemplateGroupManager instance = SingletonHolder.HOLDER_INSTANCES.get(userIdentity);
        if (instance == null) {
            final ImmutableModelSerializer<TemplateGroupListModel, TemplateGroupRequestParameters> serializer =
                    new ImmutableModelSerializer<>(TemplateGroupListModel.class);
            // The storage is requested for this identity's endpoint tag, user id and language code
            // together with the fixed group name below.
            DbPersistentStorage<TemplateGroupRequestParameters, Response<TemplateGroupListModel, TemplateGroupRequestParameters>>
                    storage = DbPersistentStorage.instance(userIdentity.getEndpointTag(),
                    userIdentity.getUserId(), userIdentity.getLangCode(), DB_GROUP_NAME, serializer);

            instance = new TemplateGroupManager(userIdentity, storage);

            SingletonHolder.HOLDER_INSTANCES.put(userIdentity, instance);
        }

        return instance;
    }

    /**
     * The identity is not kept; only the storage is passed to the base class.
     */
    private TemplateGroupManager(final PersonalCabinetContext.UserIdentity userIdentity,
            final IStorage<TemplateGroupRequestParameters, Response<TemplateGroupListModel, TemplateGroupRequestParameters>> storage) {
        super(storage);
    }

    public int requestGroups(final ICacheCallback<Response<TemplateGroupListModel, TemplateGroupRequestParameters>> callback) {
        // The parameters carry no data and always give the same DB key, so every call refers to
        // the same cache entry.
        return requestWithCache(callback, new TemplateGroupRequestParameters());
    }

    @Override
    protected void performRequest(final TemplateGroupRequestParameters params) {
        // The URI and cookies are read from the personal cabinet context at the moment of the
        // request, not when the manager was created.
        final ContextManager contextManager = ContextManager.instance();
        PersonalCabinetContext pcbContext = contextManager.getPersonalCabinetContext();

        // The session cookies are placed into a new in-memory cookie store attached to this one
        // request.
        final HttpCookie[] cookies = pcbContext.getCookies();
        final RequestEntity requestEntity = new BasicRequestEntity.Builder()
                .uri(pcbContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        // The task tag is derived from the parameters object.
        final String tag = FragmentUtils.newTag(params);

        final Task<VoidBody, TemplateGroupListModel> task = new TemplateGroupListTask.Builder()
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        // Captured before the task is enqueued, so the cached response records when the request
        // started, not when the reply arrived.
        final long timeStamp = System.currentTimeMillis();
        // The callback captures params and timeStamp so each reply is matched to its own request
        // in the base class.
        final CallbackDecorator<VoidBody, TemplateGroupListModel> callback = new CallbackDecorator<VoidBody, TemplateGroupListModel>() {
            @Override
            public void onSuccess(final Call<VoidBody> call, final ResponseEntity<TemplateGroupListModel> response) {
                // The decorator's own handling runs before the reply is turned into a cached
                // Response.
                super.onSuccess(call, response);

                final TemplateGroupListModel model = response.body();
                handleResponse(params, makeResponse(model, params, timeStamp));
            }

            @Override
            public void onFailure(final Call<VoidBody> call, final RestApiError error) {
                super.onFailure(call, error);

                // The REST error is turned into alert parameters before the base class reports it.
                handleError(params, ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(final Call<VoidBody> call) {
                handleCancel(params);
            }
        };

        // Enqueue task
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback(callback, pcbContext));
    }

    @Override
    protected void notifyCacheReady() {
        super.notifyCacheReady();
    }

    /**
     * Packs the model with the request timestamp and parameters in the shape the storage
     * serializer expects.
     */
    private Response<TemplateGroupListModel, TemplateGroupRequestParameters> makeResponse(final TemplateGroupListModel model,
            final TemplateGroupRequestParameters params, final long timeStamp) {
        return new Response<>(model, timeStamp, params);
    }

    @Override
    protected int getRefreshInterval() {
        return 0;
    }

    private static final String TAG = TemplateGroupManager.class.getSimpleName();
    /**
     * Fixed database group name shared by all template group caches; the identity fields set apart
     * the storage for each user.
     */
    private static final String DB_GROUP_NAME = "TEMPLATE_GROUPS_CACHE_GROUP";

    public static class SingletonHolder {
        /**
         * Public and mutable; instance() adds one entry per new identity and nothing here removes
         * entries, so managers stay for the life of the process.
         */
        public static Map<PersonalCabinetContext.UserIdentity, TemplateGroupManager> HOLDER_INSTANCES = new HashMap<>();
    }
}
