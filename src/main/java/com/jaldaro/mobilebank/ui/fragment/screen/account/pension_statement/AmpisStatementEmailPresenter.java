/*
 * Sends the pension statement to an email address through a personal cabinet REST task and
 * publishes the outcome on three Rx subjects: progress, error and success. sendStatementToEmail
 * builds the request from the current personal cabinet context's URI and cookies and enqueues the
 * task; its callback pushes results into the subjects. onAttach subscribes the view to those
 * subjects on the main thread through RxBinder, and onDetach drops that subscription. Results
 * emitted while no view is attached reach no view, except the latest progress state, which the
 * BehaviorSubject replays on the next attach.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IAmpisStatementEmailView;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.google.gson.JsonObject;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.materialdesign.util.FragmentUtils;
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

public class AmpisStatementEmailPresenter extends BasePresenter<IAmpisStatementEmailView> {

    private PublishSubject<IErrorAlertParamsHolder> mErrorSubject = PublishSubject.create();
    /**
     * A BehaviorSubject, so a re-attached view gets the last progress state, for example true
     * while a request is still running, and shows the progress dialog again.
     */
    private BehaviorSubject<Boolean> mProgressStateSubject = BehaviorSubject.create();
    private PublishSubject<String> mSendingSuccessfulSubject = PublishSubject.create();

    private Subscription mPresenterSubscription;

    public Observable<Boolean> getProgressStateStream() {
        return mProgressStateSubject;
    }

    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<String> getSendingSuccessStream() {
        return mSendingSuccessfulSubject;
    }

    @Override
    public void onAttach(IAmpisStatementEmailView view) {
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(IAmpisStatementEmailView view) {
        // Ends all three view subscriptions at once, since RxBinder gathers them in one
        // CompositeSubscription.
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    @Override
    protected void onFirstAttach(IAmpisStatementEmailView view) {
    }

    public void sendStatementToEmail(String email) {
        // Progress is switched on before the request is built; the success, failure and cancel
        // paths of the callback each send false to close it.
        mProgressStateSubject.onNext(true);

        // cookies of the personal cabinet session
        final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        // The session's cookies go into the request's cookie store, so the call carries the
        // current cabinet session's cookies.
        HttpCookie[] cookies = context.getCookies();

        // build request entity
        RequestEntity requestEntity = new BasicRequestEntity.Builder()
                .uri(context.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .body(new JsonBody(new JsonObject()))
                .build();

        // build task
        String tag = FragmentUtils.newTag(this);

        // The email goes to the task builder, while the request body stays an empty JSON object.
        Task<JsonBody, Void> task = new EmailAmpisStatementTask.Builder().email(email)
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        CallbackDecorator<JsonBody, Void> callback = new CallbackDecorator<JsonBody, Void>() {
            @Override
            public void onSuccess(Call<JsonBody> call,
                                  ResponseEntity<Void> response) {
                super.onSuccess(call, response);
                mProgressStateSubject.onNext(false);
                // Success publishes the requested address, which the view shows in its
                // confirmation toast.
                mSendingSuccessfulSubject.onNext(email);
            }

            @Override
            public void onFailure(Call<JsonBody> call,
                                  RestApiError error) {
                super.onFailure(call, error);
                mProgressStateSubject.onNext(false);
                // Failures become alert parameters through ErrorAlertParamsFactory and go to the
                // error stream, which the view shows as an alert.
                mErrorSubject.onNext(ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<JsonBody> call) {
                super.onCancel(call);
                // Cancellation only ends progress; nothing is published on the error or success
                // stream.
                mProgressStateSubject.onNext(false);
            }
        };
        task.enqueue(new QuietPersonalCabinetTaskCallback<>(callback, context), true);
    }

    /**
     * Maps each presenter stream to a view method, observing on the Android main thread so the
     * view calls run on the UI thread.
     */
    private static class RxBinder {
        static Subscription bind(AmpisStatementEmailPresenter presenter,
                                 IAmpisStatementEmailView view) {
            CompositeSubscription subscription = new CompositeSubscription();
            subscription.add(presenter.getErrorStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showErrorAlertDialog, th -> {
                        // Errors raised by the error stream itself are rethrown instead of being
                        // shown.
                        throw new RuntimeException(th);
                    }));

            subscription.add(presenter.getSendingSuccessStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showSendingSuccessful));
            subscription.add(presenter.getProgressStateStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(active -> {
                        // true shows the blocking progress dialog, and false dismisses the active
                        // one.
                        if (active) {
                            view.showBlockingProgress();
                        }
                        else {
                            view.hideBlockingProgress();
                        }
                    }));
            return subscription;
        }
    }
}
