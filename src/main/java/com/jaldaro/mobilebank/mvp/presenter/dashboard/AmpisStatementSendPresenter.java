/*
 * Sends an account statement to the customer's email from the personal cabinet. emailStatement
 * looks up the owner email in the session's account model. If an email is found, it enqueues the
 * email request; if not, it emits on the email-statement stream so the view's
 * startEmailingStatement runs instead. The request callbacks hide progress and then report either
 * success, with the address, or failure, as error alert params. Results reach the view only
 * through Rx subjects, which RxBinder subscribes on attach with main-thread delivery and which
 * onDetach cancels.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IAmpisStatementSendView;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.google.gson.JsonObject;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.EmailAmpisStatementTask;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class AmpisStatementSendPresenter extends BasePresenter<IAmpisStatementSendView> {
    // Logging
    private static final String TAG = AmpisStatementSendPresenter.class.getSimpleName();

    // Rx

    private static class RxBinder {
        /**
         * Gathers the four view subscriptions into one composite so that onDetach cancels them
         * together. Each one is delivered on the main thread.
         */
        static Subscription bind(AmpisStatementSendPresenter presenter,
                                 IAmpisStatementSendView view) {
            CompositeSubscription subscription = new CompositeSubscription();

            subscription.add(
                    presenter.getErrorStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    view::showErrorAlertDialog,
                                    throwable -> {
                                        // An error reaching this subscriber is rethrown as a
                                        // RuntimeException. Within this class the error subject
                                        // only ever receives onNext.
                                        throw new RuntimeException(throwable);
                                    }));

            subscription.add(
                    presenter.getProgressVisibilityStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    visible -> {
                                        if (visible) {
                                            view.showBlockingProgress();
                                        } else {
                                            view.hideBlockingProgress();
                                        }
                                    }));

            // The emitted value is the null a Void subject carries, so it is ignored and serves
            // purely as a trigger.
            subscription.add(
                    presenter.getEmailStatementStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ignored -> view.startEmailingStatement()));

            subscription.add(
                    presenter.getSendingSuccessStream().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::showSendingSuccessful));

            return subscription;
        }
    }

    private Subscription mPresenterSubscription;

    // Fields

    private PublishSubject<IErrorAlertParamsHolder> mErrorSubject = PublishSubject.create();
    /**
     * A BehaviorSubject, so a view that reattaches while the request is running receives the
     * current visibility.
     */
    private BehaviorSubject<Boolean> mProgressVisibilitySubject = BehaviorSubject.create();
    private PublishSubject<Void> mEmailStatementSubject = PublishSubject.create();
    /**
     * Carries the address the statement was sent to, so the success message can name it.
     */
    private PublishSubject<String> mSendingSuccessfulSubject = PublishSubject.create();

    // Getters / Setters

    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<Boolean> getProgressVisibilityStream() { return mProgressVisibilitySubject; }

    public Observable<Void> getEmailStatementStream() {
        return mEmailStatementSubject;
    }

    public Observable<String> getSendingSuccessStream() {
        return mSendingSuccessfulSubject;
    }

    // Presenter lifecycle

    @Override
    protected void onFirstAttach(IAmpisStatementSendView view) {
    }

    @Override
    protected void onAttach(IAmpisStatementSendView view) {
        // Creates a new binding on every attach. onDetach must cancel it before the next attach
        // replaces the field.
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(IAmpisStatementSendView view) {
        mPresenterSubscription.unsubscribe();

        mPresenterSubscription = null;
    }

    // Operations

    public void emailStatement() {
        // The cabinet context is re-read on every call. SessionUtils derives the account model
        // from it, and a null model goes straight to the fallback.
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        PersonalAccountModel accountModel = SessionUtils.getAccountModel(context);
        // Stays false in both the no-model case and the empty-email case. Example: an owner email
        // of "" fails isNotEmpty, the flag stays false, and the email-statement stream emits.
        boolean emailEntered = false;
        if (accountModel != null) {
            String email = accountModel.getOwner().getEmail();
            if (StringUtils.isNotEmpty(email)) {
                emailEntered = true;
                sendStatementToEmail(email);
            }
        }
        if (!emailEntered) {
            mEmailStatementSubject.onNext(null);
        }
    }

    private void sendStatementToEmail(String email) {
        // Shown before the request is built. Success, failure and cancel each emit false.
        mProgressVisibilitySubject.onNext(true);

        // The context is read again here, and its cookies and URI are used without a null check,
        // so callers reach this method only from emailStatement after an account model was found.
        PersonalCabinetContext cabinetContext = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = cabinetContext.getCookies();

        RequestEntity requestEntity = new BasicRequestEntity.Builder<JsonBody>()
                .uri(cabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .body(new JsonBody(new JsonObject()))
                .build();

        String requestTag = FragmentUtils.newTag(this);

        Task task = new EmailAmpisStatementTask.Builder()
                .email(email)
                .tag(requestTag)
                .requestEntity(requestEntity)
                .build();

        CallbackDecorator<JsonBody, Void> callback = new CallbackDecorator<JsonBody, Void>() {
            @Override
            public void onSuccess(Call<JsonBody> call, ResponseEntity<Void> response) {
                super.onSuccess(call, response);

                mProgressVisibilitySubject.onNext(false);
                // Emits the email captured from the method argument, so the view can show where
                // the statement went.
                mSendingSuccessfulSubject.onNext(email);
            }

            @Override
            public void onFailure(Call<JsonBody> call, RestApiError error) {
                super.onFailure(call, error);
                mProgressVisibilitySubject.onNext(false);

                mErrorSubject.onNext(ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<JsonBody> call) {
                super.onCancel(call);
                mProgressVisibilitySubject.onNext(false);
            }
        };

        // Uses the base quiet callback with no content-type override, unlike the download
        // presenter, which accepts only PDF-compatible types.
        QuietPersonalCabinetTaskCallback<JsonBody, Void> quietCallback = new QuietPersonalCabinetTaskCallback<>(callback, cabinetContext);
        task.enqueue(quietCallback, true);
    }

}
