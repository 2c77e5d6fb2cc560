/*
 * Starts and updates server-side operations for the current personal-cabinet session, and hands
 * verification demands to an OtpManager. Instances are cached in a static map keyed by user id and
 * endpoint tag, and each instance holds the OtpManager for the same key. The four start methods
 * check their ids and pass a lambda to performStartOperationRequest, which builds a
 * StartOperationTaskInteractor from the context URI, cookies and fresh default headers;
 * updateOperation builds an UpdateOperationTaskInteractor directly. In both paths responses pass
 * through a QuietPersonalCabinetTaskCallback wrapped by a BaseOtpCallbackDecorator, so a
 * verification-required failure stores the interactor in the OtpManager under a request id instead
 * of reaching the caller as an error.
 */
package com.jaldaro.mobilebank.app.manager;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.routing.OtpRouter;
import com.google.gson.JsonObject;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation.OperationCallback;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation.StartOperationTaskInteractor;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.operation.UpdateOperationTaskInteractor;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.ErrorModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;

import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class OperationManager {

    private static final String TAG = OperationManager.class.getSimpleName();
    /**
     * Taken from OtpManager.instance with the same login and endpoint, so requests held by this
     * manager are stored in the OtpManager that later replays them for that user.
     */
    private OtpManager mOtpManager;

    private OperationManager(String login, String endpoint) {
        mOtpManager = OtpManager.instance(login, endpoint);
    }

    public static OperationManager instance(PersonalCabinetContext.UserIdentity userIdentity) {
        // Cache key, for example user id "u1" and endpoint tag "main" give "u1%main"; an instance
        // is created on the first request for a key and returned unchanged afterwards.
        String hash = userIdentity.getUserId() + "%" + userIdentity.getEndpointTag();
        OperationManager result = SingletonHolder.HOLDER_INSTANCES.get(hash);
        if (result == null) {
            result = new OperationManager(userIdentity.getUserId(), userIdentity.getEndpointTag());
            SingletonHolder.HOLDER_INSTANCES.put(hash, result);
        }

        return result;
    }

    public void startOperation(String operationId, final ICallback<OperationModel> callback) {
        Guard.notEmpty(operationId, "operationId cannot be null");
        // The lambda defers building the interactor until performStartOperationRequest has read
        // the URI, cookies and headers from the context; the start variants differ only in which
        // StartOperationTaskInteractor factory they call.
        performStartOperationRequest((uri, cookies, httpHeaders) ->
                StartOperationTaskInteractor.operation(uri, cookies, httpHeaders, operationId), callback);
    }

    public void startContractOperation(String contractId, String operationId, final ICallback<OperationModel> callback) {
        Guard.notEmpty(contractId, "contractId cannot be null");
        Guard.notEmpty(operationId, "operationId cannot be null");
        performStartOperationRequest((uri, cookies, httpHeaders) ->
                StartOperationTaskInteractor.contractOperation(uri, cookies, httpHeaders, contractId, operationId), callback);
    }

    public void startTemplateOperation(String templateId, final ICallback<OperationModel> callback) {
        Guard.notEmpty(templateId, "templateId cannot be null");
        performStartOperationRequest((uri, cookies, httpHeaders) ->
                StartOperationTaskInteractor.templateOperation(uri, cookies, httpHeaders, templateId), callback);
    }

    public void startEventOperation(String eventId, final ICallback<OperationModel> callback) {
        Guard.notEmpty(eventId, "eventId cannot be null");
        performStartOperationRequest((uri, cookies, httpHeaders) ->
                StartOperationTaskInteractor.eventOperation(uri, cookies, httpHeaders, eventId), callback);
    }

    /**
     * Unlike the start methods, no argument is checked here, and callback may be null: every use
     * of it in performUpdateOperationRequest is guarded, so with null the request still runs but
     * its outcome is dropped.
     */
    public void updateOperation(String shortcut, String operation, JsonObject operationObj, OperationOtpCallback callback) {
        performUpdateOperationRequest(shortcut, operation, operationObj, callback);
    }

    /**
     * Maps outcomes onto the caller's ICallback: a validation failure becomes a parse error, a
     * server operation error a custom message built from its text, a transport failure a params
     * holder built from the RestApiError, and cancellation a call to handleCancel.
     */
    private void performStartOperationRequest(IInteractorProvider provider, final ICallback<OperationModel> callback) {
        // initialize interactor
        final StartOperationTaskInteractor[] interactor = new StartOperationTaskInteractor[1];

        // initialize callback
        OperationCallback<VoidBody> operationCallback = new OperationCallback<VoidBody>() {
            @Override
            protected void handleValidationError(ResponseEntity<JsonObject> responseEntity, JsonValidationException error) {
                callback.handleError(ErrorAlertParamsFactory.parseError());
            }

            @Override
            protected void handleOperationError(ErrorModel error) {
                callback.handleError(ErrorAlertParamsFactory.customError(error.getMessage()));
            }

            @Override
            protected void handleOperation(OperationModel operation) {
                callback.handleResponse(operation);
            }

            @Override
            public void onFailure(Call<VoidBody> request, RestApiError error) {
                callback.handleError(ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> request) {
                callback.handleCancel();
            }

            @Override
            public boolean onShouldExecute(Call<VoidBody> request) {
                // No precondition here: every request built by this method may execute.
                return true;
            }
        };

        // perform request
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        // The quiet callback sits between the OTP decorator below and operationCallback; the
        // decorator handles verification-required failures itself and passes forbidden and other
        // failures on to it.
        QuietPersonalCabinetTaskCallback<VoidBody, JsonObject> personalCabinetCallback =
                new QuietPersonalCabinetTaskCallback<>(operationCallback, context);

        HttpCookie[] httpCookies = context.getCookies();

        // Stored in the one-element array because the anonymous decorator below must capture it
        // and a captured local has to be effectively final; the slot is filled before
        // performRequest, so it is set when any response arrives.
        interactor[0] = provider.provide(context.getUri(), httpCookies, DefaultHttpHeaders.newHeaders());

        // onDone and onForbidden are empty here; on success the decorator still forwards the
        // result, and on forbidden it still passes the error on, so the caller is notified through
        // operationCallback.
        interactor[0].performRequest(new OtpManager.BaseOtpCallbackDecorator<VoidBody, JsonObject>(personalCabinetCallback) {
            @Override
            protected void onDone() {
                // do nothing
            }

            @Override
            protected void handleVerificationRequired(ResponseEntity<byte[]> originalResponse, VerificationModel verification) {
                // The held request keeps this interactor and the same quiet callback, so when
                // OtpManager.sendRequest replays it with the entered code, a success still reaches
                // the caller through operationCallback. The caller's callback is not told here;
                // the request id and verification model go to OtpRouter.
                String requestId = mOtpManager.holdOtpRequest(interactor[0], personalCabinetCallback);
                OtpRouter.instance().handleOtpRequest(requestId, verification);
            }

            @Override
            protected void onForbidden() {
                // do nothing
            }
        });
    }

    /**
     * Same flow as the start path, except the interactor is built here from the operation JSON,
     * shortcut and operation, and a verification demand is reported to the caller through
     * handleOtp instead of OtpRouter.
     */
    private void performUpdateOperationRequest(String shortcut, String operation, JsonObject operationObj, OperationOtpCallback callback) {
        // initialize callback
        OperationCallback<JsonBody> operationCallback = new OperationCallback<JsonBody>() {
            @Override
            protected void handleValidationError(ResponseEntity<JsonObject> responseEntity, JsonValidationException error) {
                if (callback != null)
                    callback.handleError(ErrorAlertParamsFactory.parseError());
            }

            @Override
            protected void handleOperationError(ErrorModel error) {
                if (callback != null)
                    callback.handleError(ErrorAlertParamsFactory.customError(error.getMessage()));
            }

            @Override
            protected void handleOperation(OperationModel operation) {
                if (callback != null)
                    callback.handleResponse(operation);
            }

            @Override
            public void onFailure(Call<JsonBody> request, RestApiError error) {
                if (callback != null)
                    callback.handleError(ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<JsonBody> request) {
                if (callback != null)
                    callback.handleCancel();
            }

            @Override
            public boolean onShouldExecute(Call<JsonBody> request) {
                return true;
            }
        };

        // perform request
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        final QuietPersonalCabinetTaskCallback<JsonBody, JsonObject> personalCabinetCallback =
                new QuietPersonalCabinetTaskCallback<>(operationCallback, context);

        HttpCookie[] httpCookies = context.getCookies();

        final UpdateOperationTaskInteractor interactor = new UpdateOperationTaskInteractor(context.getUri(),
                httpCookies, DefaultHttpHeaders.newHeaders(), operationObj, shortcut, operation);
        interactor.performRequest(new OtpManager.BaseOtpCallbackDecorator<JsonBody, JsonObject>(personalCabinetCallback) {
            @Override
            protected void onDone() {
                // do nothing
            }

            @Override
            protected void handleVerificationRequired(ResponseEntity<byte[]> originalResponse, VerificationModel verification) {
                // With no callback there is nowhere to deliver a request id, so nothing is held
                // and the verification demand is dropped.
                if (callback == null) return;

                JsonObject responseObj = null;
                // The raw verification response is converted to JSON for the caller; if conversion
                // fails the error is only logged, handleOtp receives null as operationObj, and the
                // request is still held.
                try {
                    responseObj = new VendorJsonObjectConverter().convert(originalResponse).body();
                } catch (ConversionException e) {
                    Logger.e(TAG, e);
                }

                String requestId = mOtpManager.holdOtpRequest(interactor, personalCabinetCallback);
                callback.handleOtp(requestId, verification, responseObj);
            }

            @Override
            protected void onForbidden() {
                // do nothing
            }
        });
    }

    /**
     * Verification hook for updateOperation: requestId names the request held in OtpManager, and
     * operationObj is the verification response body as JSON, or null when it could not be
     * converted.
     */
    public interface OperationOtpCallback extends ICallback<OperationModel> {
        void handleOtp(String requestId, VerificationModel verification, JsonObject operationObj);
    }

    public static class SingletonHolder {
        /**
         * Keyed by userId%endpointTag; nothing in this class removes entries.
         */
        public static Map<String, OperationManager> HOLDER_INSTANCES = new HashMap<>();
    }

    /**
     * Extends Serializable, so the lambdas passed by the start methods are serializable as well;
     * provide builds the interactor for one start variant from the session's URI, cookies and
     * headers.
     */
    private interface IInteractorProvider extends Serializable {
        StartOperationTaskInteractor provide(URI basePath, HttpCookie[] cookies, HttpHeaders httpHeaders);
    }
}
