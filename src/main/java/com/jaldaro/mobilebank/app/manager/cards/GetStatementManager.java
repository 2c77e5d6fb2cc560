/*
 * Downloads a card statement as a byte array through the personal cabinet REST API, keeping one
 * manager per user identity. requestGetStatement wraps the view model in download-mode
 * StatementRequestParameters for the base class request method. performRequest, overridden from
 * the base class, builds a request entity without a body from the current PersonalCabinetContext.
 * It then builds a GetStatementTask with the contract and date range and enqueues it behind a
 * callback whose media type check accepts two PDF types. On success the bytes go to handleResponse
 * inside a Response. On failure an alert params holder goes to handleError.
 */
package com.jaldaro.mobilebank.app.manager.cards;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.DummyStorage;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.StatementRequestViewModel;
import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.IStorage;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.cards.GetStatementTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.util.HashMap;
import java.util.Map;

public class GetStatementManager
        extends BaseRequestManager<byte[], Response<byte[], StatementRequestParameters>, StatementRequestParameters> {

    private static final String TAG = GetStatementManager.class.getSimpleName();
    private static final String DB_GROUP_NAME = "STATEMENT_CACHE_GROUP";

    public static GetStatementManager instance(PersonalCabinetContext.UserIdentity identity) {

        // The first call for an identity creates and registers the manager; later calls with an
        // equal identity return that same object.
        GetStatementManager manager = SingletonHolder.HOLDER_INSTANCES.get(identity);
        if (null == manager) {

            // Prepare storage
            IStorage<StatementRequestParameters, Response<byte[],StatementRequestParameters>> storage = new DummyStorage<>();
            manager = new GetStatementManager(identity, storage);
            SingletonHolder.HOLDER_INSTANCES.put(identity, manager);
        }
        return manager;
    }

    private GetStatementManager(
            PersonalCabinetContext.UserIdentity userIdentity,
            IStorage<StatementRequestParameters, Response<byte[],StatementRequestParameters>> storage) {
        // The identity only picks the map slot in instance; the constructor passes just the
        // storage on.
        super(storage);
    }

    //
    // PUBLIC METHODS
    //

    public int requestGetStatement(
            ICallback<Response<byte[], StatementRequestParameters>> callback, StatementRequestViewModel statementRequestModel) {
        // Download mode, so the parameters carry no email; the int is whatever the base class
        // request method returns.
        return request(callback, StatementRequestParameters.download(statementRequestModel));
    }

    @Override
    protected void performRequest(StatementRequestParameters params) {
        // Prepare parameters
        final StatementRequestViewModel requestModel = params.getStatementRequestModel();

        // Prepare request entity
        PersonalCabinetContext pcContext = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = pcContext.getCookies();
        // No body is set, which matches the VoidBody type of the callback; contract and dates go
        // through the task builder.
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(pcContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        // Prepare request task
        final String requestTag = FragmentUtils.newTag(this);
        final Task task = new GetStatementTask.Builder()
                .contractId(requestModel.getmContractId())
                .startDate(requestModel.getmStartDate())
                .endDate(requestModel.getmEndDate())
                .tag(requestTag)
                .requestEntity(requestEntity)
                .build();

        // Send request
        final long timeStamp = System.currentTimeMillis();
        final CallbackDecorator<VoidBody, byte[]> requestCallback = new CallbackDecorator<VoidBody, byte[]>() {

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Call<VoidBody> call, ResponseEntity<byte[]> responseEntity) {
                super.onSuccess(call, responseEntity);
                // The raw response bytes become the Response data, paired with the send time and
                // the same params.
                handleResponse(params, makeResponse(responseEntity.body(), params, timeStamp));
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError e) {
                super.onFailure(call, e);
                // The RestApiError is turned into an error alert params holder before it reaches
                // handleError.
                handleError(params, ErrorAlertParamsFactory.makeParamsHolder(e));
            }
        };

        QuietPersonalCabinetTaskCallback<VoidBody, byte[]> callback =
                new QuietPersonalCabinetTaskCallback<VoidBody, byte[]>(requestCallback, pcContext) {

                    @Override
                    protected boolean isMediaTypeAccepted(MediaType mediaType) {
                        // Accepts the vendor-specific PDF type as well as plain application/pdf,
                        // each checked with isCompatibleWith.
                        return mediaType.isCompatibleWith(VendorMediaType.APPLICATION_VND_JALDARO_V1_PDF) ||
                               mediaType.isCompatibleWith(VendorMediaType.APPLICATION_PDF);
                    }
                };

        task.enqueue(callback, true);
    }

    //
    // PRIVATE METHODS
    //

    private Response<byte[], StatementRequestParameters> makeResponse(
            byte[] data, StatementRequestParameters params, long timestamp) {
        return new Response<>(data, timestamp, params);
    }

    // Singleton implementation

    public static class SingletonHolder {
        /**
         * A plain static HashMap shared by every caller of instance.
         */
        public static Map<PersonalCabinetContext.UserIdentity, GetStatementManager> HOLDER_INSTANCES =
                new HashMap<>();
    }

}
