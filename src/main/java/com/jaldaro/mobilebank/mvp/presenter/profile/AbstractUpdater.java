/*
 * Sends one profile update request and reports its outcome through subjects it does not own. When
 * an OTP manager is present, performUpdate raises blocking progress and wraps a callback that, on
 * success, lets the subclass handle the response body, hides progress and signals the screen to
 * close. On failure it hides progress and emits error-alert parameters, and on cancel it only
 * hides progress. Subclasses build the request interactor from the cabinet URI, cookies and
 * headers. An OTP verification challenge hides progress, parks the request with the OTP manager
 * and routes to OTP entry.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.routing.OtpRouter;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.net.URI;

import rx.subjects.Subject;

/**
 * T is the value being sent, R the response body type the interactor yields.
 */
public abstract class AbstractUpdater<T, R> {

    // Properties

    private final OtpManager mOtpManager;

    /**
     * These subjects belong to the presenter and are shared; this class only emits into them.
     */
    private final Subject<IErrorAlertParamsHolder, IErrorAlertParamsHolder> mErrorSubject;
    private final Subject<Boolean, Boolean> mBlockingProgressSubject;
    private final Subject<Void, Void> mCloseScreenSubject;

    // Lifecycle

    protected AbstractUpdater(
            @Nullable OtpManager otpManager,
            @NonNull Subject<IErrorAlertParamsHolder, IErrorAlertParamsHolder> errorSubject,
            @NonNull Subject<Boolean, Boolean> blockingProgressSubject,
            @NonNull Subject<Void, Void> closeScreenSubject) {

        mOtpManager = otpManager;
        mErrorSubject = errorSubject;
        mBlockingProgressSubject = blockingProgressSubject;
        mCloseScreenSubject = closeScreenSubject;
    }

    public final void performUpdate(@Nullable T value) {
        // Without an OTP manager nothing is emitted at all: no progress, no error and no close
        // event.
        if (mOtpManager != null) {
            mBlockingProgressSubject.onNext(true);

            CallbackDecorator<JsonBody, R> cabinetRequestCallback = new CallbackDecorator<JsonBody, R>() {
                @Override
                public void onSuccess(Call<JsonBody> call, ResponseEntity<R> entity) {
                    super.onSuccess(call, entity);
                    // The response is handled before progress is hidden and the close event fires,
                    // so any cached data is updated before the screen closes. The close subject
                    // carries Void, so null is its only payload.
                    handleResponse(entity.body());
                    mBlockingProgressSubject.onNext(false);
                    mCloseScreenSubject.onNext(null);
                }

                @Override
                public void onFailure(Call<JsonBody> call, RestApiError error) {
                    super.onFailure(call, error);
                    mBlockingProgressSubject.onNext(false);
                    // The error reaches the view as an alert through the presenter's error
                    // binding.
                    mErrorSubject.onNext(ErrorAlertParamsFactory.makeParamsHolder(error));
                }

                @Override
                public void onCancel(Call<JsonBody> call) {
                    super.onCancel(call);
                    // Cancel ends silently: no error and no close event, only the progress is
                    // hidden.
                    mBlockingProgressSubject.onNext(false);
                }
            };

            // Read at request time, not construction, and dereferenced directly below, so a
            // missing cabinet context fails here.
            PersonalCabinetContext cabinetContext = ContextManager.instance().getPersonalCabinetContext();
            QuietPersonalCabinetTaskCallback<JsonBody, R> callback = new QuietPersonalCabinetTaskCallback<>(
                    cabinetRequestCallback, cabinetContext);

            // Cookies and base URI come from the current session; each call gets a fresh set of
            // default headers.
            HttpCookie[] cookies = cabinetContext.getCookies();
            BaseTaskInteractor<JsonBody, R> interactor = getInteractor(cabinetContext.getUri(),
                    cookies, DefaultHttpHeaders.newHeaders(), value);

            // The OTP decorator wraps the quiet cabinet callback, which in turn wraps the
            // decorator above, so a normal response ends in the onSuccess, onFailure or onCancel
            // handlers.
            interactor.performRequest(new OtpManager.BaseOtpCallbackDecorator<JsonBody, R>(callback) {
                @Override
                protected void handleVerificationRequired(ResponseEntity<byte[]> response, VerificationModel model) {
                    mBlockingProgressSubject.onNext(false);
                    // The interactor and the wrapped callback are held under the returned id, so
                    // the request and its result handling stay paired until OTP entry completes.
                    String requestId = mOtpManager.holdOtpRequest(interactor, callback);
                    OtpRouter.instance().handleOtpRequest(requestId, model);
                }

                @Override
                protected void onForbidden() { }

                @Override
                protected void onDone() { }
            });
        }
    }

    // Template methods

    @NonNull
    protected abstract BaseTaskInteractor<JsonBody, R> getInteractor(
            @NonNull URI baseUri,
            @Nullable HttpCookie[] incomingCookies,
            @Nullable HttpHeaders httpHeaders,
            @Nullable T value);

    /**
     * Runs on success only, before the close event; entity may be null.
     */
    protected abstract void handleResponse(@Nullable R entity);
}
