/*
 * Sends a card statement to an email address through the personal cabinet REST API, keeping one
 * manager per user identity. sendStatementToEmail wraps the view model and address in send-mode
 * StatementRequestParameters and hands them to the base class request method. performRequest,
 * overridden from the base class, builds the HTTP entity from the current PersonalCabinetContext,
 * builds an EmailStatementTask and enqueues it. On success a Response with a Void payload goes to
 * handleResponse. On failure an alert params holder goes to handleError. Both are keyed by the
 * same parameters.
 */
package com.jaldaro.mobilebank.app.manager.cards;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.DummyStorage;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.StatementRequestViewModel;
import com.google.gson.JsonObject;
import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.IStorage;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.cards.EmailStatementTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.util.HashMap;
import java.util.Map;

public class EmailStatementManager
        extends BaseRequestManager<Void, Response<Void, StatementRequestParameters>, StatementRequestParameters> {
    private static final String TAG = EmailStatementManager.class.getSimpleName();

    public static EmailStatementManager instance(PersonalCabinetContext.UserIdentity userIdentity) {

        // The first call for an identity creates and registers the manager; later calls with an
        // equal identity return that same object.
        EmailStatementManager manager = SingletonHolder.HOLDER_INSTANCES.get(userIdentity);
        if (null == manager) {

            // Prepare storage
            IStorage<StatementRequestParameters, Response<Void, StatementRequestParameters>> storage = new DummyStorage<>();
            manager = new EmailStatementManager(userIdentity, storage);
            SingletonHolder.HOLDER_INSTANCES.put(userIdentity, manager);
        }
        return manager;
    }

    private EmailStatementManager(
            PersonalCabinetContext.UserIdentity userIdentity,
            IStorage<StatementRequestParameters, Response<Void, StatementRequestParameters>> storage) {
        // The identity only picks the map slot in instance; the constructor passes just the
        // storage on.
        super(storage);
    }

    //
    // PUBLIC METHODS
    //

    public int sendStatementToEmail(
            ICallback<Response<Void, StatementRequestParameters>> callback, StatementRequestViewModel statementRequestModel, String email) {
        // The int returned is whatever the base class request method returns for these parameters.
        return request(callback, StatementRequestParameters.sendEmail(statementRequestModel, email));
    }

    @Override
    protected void performRequest(StatementRequestParameters params) {
        // Prepare parameters
        final StatementRequestViewModel requestModel = params.getStatementRequestModel();

        // Prepare request entity
        PersonalCabinetContext pcContext = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = pcContext.getCookies();
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(pcContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .body(new JsonBody(new JsonObject()))
                .build();

        // Prepare request task
        final String requestTag = FragmentUtils.newTag(this);
        final Task task = new EmailStatementTask.Builder()
                .contractId(requestModel.getmContractId())
                .startDate(requestModel.getmStartDate())
                .endDate(requestModel.getmEndDate())
                .email(params.getEmail())
                .tag(requestTag)
                .requestEntity(requestEntity)
                .build();

        // Send request
        final long timeStamp = System.currentTimeMillis();
        final CallbackDecorator<JsonBody, Void> requestCallback = new CallbackDecorator<JsonBody, Void>() {

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Call<JsonBody> call, ResponseEntity<Void> responseEntity) {
                // The decorator's own onSuccess runs first, then the result goes back to the base
                // class under the same params.
                super.onSuccess(call, responseEntity);
                handleResponse(params, makeResponse(responseEntity.body(), params, timeStamp));
            }

            @Override
            public void onFailure(Call<JsonBody> call, RestApiError e) {
                super.onFailure(call, e);
                // The RestApiError is turned into an error alert params holder before it reaches
                // handleError.
                handleError(params, ErrorAlertParamsFactory.makeParamsHolder(e));
            }
        };

        QuietPersonalCabinetTaskCallback<JsonBody, Void> callback =
                new QuietPersonalCabinetTaskCallback<>(requestCallback, pcContext);

        task.enqueue(callback, true);
    }

    @Override
    protected void notifyCacheReady() {
        // Only delegates to the base implementation.
        super.notifyCacheReady();
    }

    //
    // PRIVATE METHODS
    //

    private Response<Void, StatementRequestParameters> makeResponse(
            Void data, StatementRequestParameters params, long timestamp) {
        return new Response<>(data, timestamp, params);
    }

    @Override
    protected int getRefreshInterval() {
        // Reports 0 as this manager's refresh interval to the base class.
        return 0;
    }

    // Singleton implementation

    public static class SingletonHolder {
        /**
         * A plain static HashMap shared by every caller of instance.
         */
        public static Map<PersonalCabinetContext.UserIdentity, EmailStatementManager> HOLDER_INSTANCES =
                new HashMap<>();
    }
}
