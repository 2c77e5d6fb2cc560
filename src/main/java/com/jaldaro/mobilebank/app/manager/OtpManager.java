/*
 * Keeps requests that the server answered with a verification demand so they can be replayed once
 * the user enters a one-time code. holdOtpRequest stores an interactor and its callback under a
 * random UUID; sendRequest looks that id up, rewrites the Authorization header with the code and
 * re-runs the interactor, reporting through IOtpManagerCallback; releaseOtpRequest forgets the id.
 * BaseOtpCallbackDecorator sorts failures into verification, forbidden and regular errors and is
 * used both here and by OperationManager. Instances are cached per login%endpoint in a static map.
 */
package com.jaldaro.mobilebank.app.manager;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.widget.common.OtpBean;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.HttpBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseEntityHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OtpManager {


    /**
     * Held requests by id. sendRequest does not remove an entry, so after a wrong code the same id
     * can be replayed again until releaseOtpRequest is called.
     */
    private Map<String, OtpRequest> mRequests = new ConcurrentHashMap<>();

    private OtpManager(String login, String endpoint) {
    }

    public static OtpManager instance(String login, String endpoint) {
        String hash = login + "%" + endpoint;
        OtpManager result = SingletonHolder.HOLDER_INSTANCES.get(hash);
        if (result == null) {
            result = new OtpManager(login, endpoint);
            SingletonHolder.HOLDER_INSTANCES.put(hash, result);
        }

        return result;
    }

    /**
     * The id must come from holdOtpRequest and not yet be released: for an unknown id request is
     * null and the getInteractor call throws NullPointerException.
     */
    public void sendRequest(String requestId, String verificationCode, IOtpManagerCallback callback) {
        OtpRequest request = mRequests.get(requestId);
        OtpInteractor interactor = request.getInteractor();
        if (interactor != null) {
            interactor.performRequest(verificationCode, callback);
        }
    }

    public <Ti extends HttpBody, To> String holdOtpRequest(
            BaseTaskInteractor<Ti, To> interactor, Callback<Ti, To> callback) {
        // A random UUID string per hold keeps ids distinct, so several pending verifications can
        // coexist in the map.
        String result = UUID.randomUUID().toString();

        OtpInteractor<Ti, To> otpInteractor = new OtpInteractor<>(callback, interactor);
        OtpRequest otpRequest = new OtpRequest(otpInteractor, callback);
        mRequests.put(result, otpRequest);


        return result;
    }

    /**
     * Ids for which StringUtils.isEmpty holds are ignored; removing an id that is not held leaves
     * the map unchanged.
     */
    public void releaseOtpRequest(String requestId) {
        if (!StringUtils.isEmpty(requestId)) {
            mRequests.remove(requestId);
        }
    }

    /**
     * Outcome of a replayed request: onDone after success, onForbidden for a forbidden
     * verification state, onRegularError for other failures, and onVerificationRequired when the
     * server asks for verification again.
     */
    public interface IOtpManagerCallback {

        void onDone();

        void onForbidden();

        void onRegularError(IErrorAlertParamsHolder error);

        void onVerificationRequired(ResponseEntity<byte[]> originalResponse, VerificationModel verification);
    }

    private static class OtpRequest {

        private OtpInteractor<? extends HttpBody, ?> mInteractor;
        private Callback<? extends HttpBody, ?> mCallback;

        private OtpRequest(OtpInteractor<? extends HttpBody, ?> interactor,
                           Callback<? extends HttpBody, ?> callback) {
            mInteractor = interactor;
            mCallback = callback;
        }

        OtpInteractor<? extends HttpBody, ?> getInteractor() {
            return mInteractor;
        }

        Callback<? extends HttpBody, ?> getCallback() {
            return mCallback;
        }
    }

    private static class OtpInteractor<Ti extends HttpBody, To> {

        private BaseTaskInteractor<Ti, To> mInteractor;
        private Callback<Ti, To> mCallback;

        OtpInteractor(Callback<Ti, To> callback, BaseTaskInteractor<Ti, To> interactor) {
            mCallback = callback;
            mInteractor = interactor;
        }

        /**
         * A non-empty code replaces the interactor's Authorization header, so a code 1234 sends
         * VerificationCode code="1234"; an empty code replays the request with its current
         * headers. The stored callback is wrapped again with the current context before the
         * replay.
         */
        @SuppressWarnings("unchecked")
        void performRequest(String verificationCode, IOtpManagerCallback otpManagerCallback) {
            // get personal cabinet context
            PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
            if (StringUtils.isNotEmpty(verificationCode)) {
                // replace authorization header
                HttpHeaders httpHeaders = mInteractor.getHttpHeaders();

                httpHeaders.remove("Authorization");
                httpHeaders.add("Authorization", "VerificationCode code=\"" + verificationCode + "\"");

                mInteractor.setHttpHeaders(httpHeaders);
            }

            QuietPersonalCabinetTaskCallback<Ti, To> personalCabinetCallback =
                    new QuietPersonalCabinetTaskCallback<>(mCallback, context);
            OtpRequestCallback<Ti, To> otpCallback = new OtpRequestCallback<>(personalCabinetCallback, otpManagerCallback);

            mInteractor.performRequest(otpCallback);
        }
    }

    private final static class OtpRequestCallback<Ti, To> extends BaseOtpCallbackDecorator<Ti, To> {

        private IOtpManagerCallback mOtpManagerCallback;

        public OtpRequestCallback(Callback<Ti, To> callback, IOtpManagerCallback otpManagerCallback) {
            super(callback);
            mOtpManagerCallback = otpManagerCallback;
        }

        @Override
        protected void onDone() {
            mOtpManagerCallback.onDone();
        }

        @Override
        protected void handleVerificationRequired(ResponseEntity<byte[]> originalResponse, VerificationModel verification) {
            mOtpManagerCallback.onVerificationRequired(originalResponse, verification);
        }

        @Override
        protected void onForbidden() {
            mOtpManagerCallback.onForbidden();
        }

        /**
         * Overridden without passError, so on a replay regular errors go only to the
         * IOtpManagerCallback and never reach the wrapped callback, while successes and forbidden
         * errors still do.
         */
        @Override
        protected void handleRegularError(Call<Ti> request, RestApiError error) {
            mOtpManagerCallback.onRegularError(ErrorAlertParamsFactory.makeParamsHolder(error));
        }
    }

    /**
     * onFailure is final, so every subclass classifies failures the same way and customises only
     * the three abstract hooks and handleRegularError.
     */
    public static abstract class BaseOtpCallbackDecorator<Ti, To> extends CallbackDecorator<Ti, To> {

        public BaseOtpCallbackDecorator(Callback<Ti, To> callback) {
            super(callback);
        }

        @Override
        public void onSuccess(Call<Ti> request, ResponseEntity<To> response) {
            super.onSuccess(request, response);
            onDone();
        }

        @Override
        public final void onFailure(Call<Ti> request, RestApiError error) {
            // Verification with a parsed model goes only to handleVerificationRequired and is not
            // passed on; forbidden calls onForbidden and then passes the error on; any other state
            // goes to handleRegularError, which passes it on unless overridden.
            switch (OtpBean.getVerificationState(error)) {
                case kVerification:
                    VerificationModel verification = OtpBean.getVerificationModel(error);
                    // A verification state whose model cannot be obtained is passed on unchanged,
                    // like an ordinary error.
                    if (verification != null) {
                        handleVerificationRequired(getResponseBody(error), verification);
                    } else {
                        passError(request, error);
                    }
                    break;

                case kForbidden:
                    onForbidden();
                    passError(request, error);
                    break;

                default:
                    handleRegularError(request, error);
            }

        }

        protected final void passError(Call<Ti> request, RestApiError error) {
            super.onFailure(request, error);
        }

        protected void handleRegularError(Call<Ti> request, RestApiError error) {
            passError(request, error);
        }

        /**
         * Only an application-layer error whose cause is a ResponseEntityHolder yields the raw
         * response; in any other case handleVerificationRequired receives null as
         * originalResponse.
         */
        private ResponseEntity<byte[]> getResponseBody(RestApiError error) {
            if (error.getType() == RestApiError.RestApiErrorType.APPLICATION_LAYER) {
                Throwable throwable = error.getCause();
                if (throwable instanceof ResponseEntityHolder) {
                    return ((ResponseEntityHolder) throwable).getResponseEntity();
                }
            }

            return null;
        }

        protected abstract void onDone();

        protected abstract void handleVerificationRequired(ResponseEntity<byte[]> originalResponse, VerificationModel verification);

        protected abstract void onForbidden();

    }

    public static class SingletonHolder {
        /**
         * Keyed by login%endpoint; nothing in this class removes entries, so each OtpManager and
         * its held requests remain reachable for the life of the class.
         */
        public static Map<String, OtpManager> HOLDER_INSTANCES = new HashMap<>();
    }

}
