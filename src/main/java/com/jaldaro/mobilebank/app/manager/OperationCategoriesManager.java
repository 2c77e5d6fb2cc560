/*
 * Fetches the operation category list for one cabinet user, with or without deleted categories, on
 * top of BaseRequestManager. instance() builds one manager per UserIdentity, backed by a
 * DbPersistentStorage group scoped to that identity's endpoint, user and language, with an
 * ImmutableModelSerializer for the model. The public request methods wrap the allowDeleted flag in
 * an OperationCategoriesRequestParameters and pass it to the inherited request(). performRequest
 * enqueues the REST task and returns the outcome through handleResponse, handleError or
 * handleCancel, each given those same parameters.
 */
package com.jaldaro.mobilebank.app.manager;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.operation.OperationCategoriesRequestParameters;
import com.jaldaro.mobilebank.app.manager.serializer.ImmutableModelSerializer;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.DbPersistentStorage;
import com.garvovo.android.managers.storage.IStorage;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation.OperationCategoriesTask;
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

public class OperationCategoriesManager extends BaseRequestManager<OperationCategoryListModel, Response<OperationCategoryListModel, OperationCategoriesRequestParameters>, OperationCategoriesRequestParameters> {
    // Constants
    private static final String DB_GROUP_NAME = "OPERATION_CATEGORIES_CACHE_GROUP";

    // Singleton
    public static OperationCategoriesManager instance(PersonalCabinetContext.UserIdentity userId) {
        // Try to get cached instance
        OperationCategoriesManager instance = SingletonHolder.HOLDER_INSTANCES.get(userId);

        // Instances are keyed by the UserIdentity object, so lookups rely on its equals and
        // hashCode; the serializer and storage are created only together with a new instance.
        if (instance == null) {
            // Instance is not cached, create it
            ImmutableModelSerializer<OperationCategoryListModel, OperationCategoriesRequestParameters> serializer = new ImmutableModelSerializer<>(OperationCategoryListModel.class);
            DbPersistentStorage storage = DbPersistentStorage.instance(userId.getEndpointTag(), userId.getUserId(), userId.getLangCode(), DB_GROUP_NAME, serializer);

            instance = new OperationCategoriesManager(userId, storage);

            // Put the instance in the cache
            SingletonHolder.HOLDER_INSTANCES.put(userId, instance);
        }

        return instance;
    }

    public static class SingletonHolder {
        /**
         * Public, mutable registry of the managers built by instance(); this class only adds
         * entries to it.
         */
        public static Map<PersonalCabinetContext.UserIdentity, OperationCategoriesManager> HOLDER_INSTANCES = new HashMap<>();
    }

    // Creation
    private OperationCategoriesManager(PersonalCabinetContext.UserIdentity userId, IStorage<OperationCategoriesRequestParameters, Response<OperationCategoryListModel, OperationCategoriesRequestParameters>> storage) {
        super(storage);
    }

    // Public Methods
    public int requestCategories(ICallback<Response<OperationCategoryListModel, OperationCategoriesRequestParameters>> callback) {
        // Deleted categories are excluded by default.
        return requestCategories(callback, /* allowDeleted= */ false);
    }

    public int requestCategories(ICallback<Response<OperationCategoryListModel, OperationCategoriesRequestParameters>> callback, boolean allowDeleted) {
        // Returns the int given by the inherited request(); the parameters object carries
        // allowDeleted and is what the response and error handlers later receive.
        return request(callback, new OperationCategoriesRequestParameters(allowDeleted));
    }

    // Private Methods
    @Override
    protected void performRequest(OperationCategoriesRequestParameters params) {
        // Prepare Rest API Queue
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();

        HttpCookie[] cookies = context.getCookies();

        // Built from the current cabinet context at the moment of the request, so the URI and
        // cookies reflect the session at that time.
        RequestEntity requestEntity = new BasicRequestEntity.Builder()
            .uri(context.getUri())
            .headers(DefaultHttpHeaders.newHeaders())
            .cookieStore(new InMemoryCookieStore(cookies))
            .build();

        String tag = FragmentUtils.newTag(params);

        Task task = new OperationCategoriesTask.Builder()
            .tag(tag)
            .requestEntity(requestEntity)
            .includeDeleted(params.includeDeleted())
            .build();

        // Enqueue this Task to perform it and leave
        final long currentMillis = System.currentTimeMillis();
        // currentMillis is taken before enqueueing, so the Response records when the request
        // started rather than when the answer arrived.
        CallbackDecorator<VoidBody, OperationCategoryListModel> callback = new CallbackDecorator<VoidBody, OperationCategoryListModel>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<OperationCategoryListModel> responseEntity) {
                super.onSuccess(call, responseEntity);
                // The Response bundles the parsed body, that start time and the params that
                // triggered the request.
                handleResponse(params, new Response<>(responseEntity.body(), currentMillis, params));
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // RestApiError is turned into alert parameters before it reaches the base class
                // error path.
                handleError(params, ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                // Cancellation is passed on with the same params.
                handleCancel(params);
            }
        };

        // The quiet cabinet wrapper runs the decorator in the current cabinet context;
        // performRequest returns right after enqueueing.
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback<>(callback, context));
    }
}
