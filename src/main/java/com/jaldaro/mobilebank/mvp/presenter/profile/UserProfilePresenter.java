/*
 * Presents the user profile screen by fetching the password rules and passing progress, errors and
 * the resulting password model to an attached view through Rx subjects. getPasswordRules raises
 * the progress flag and builds a request from the current personal cabinet context's URI and
 * cookies. It then enqueues a PasswordRulesTask whose callback feeds the subjects. On attach,
 * RxBinder subscribes the view to all three streams on the Android main thread; on detach that
 * subscription is dropped and the error subject is replaced. The subjects are fields of the
 * presenter rather than of the view, so a request started under one view can report to the next.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.support.annotation.NonNull;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUserProfileView;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.user.PasswordModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.user.PasswordRulesTask;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class UserProfilePresenter extends BasePresenter<IUserProfileView> {

    // Class variables

    private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
    /**
     * Both BehaviorSubjects replay their last value to each new subscriber. A view attached later
     * still gets the latest progress state and any error emitted since the last detach.
     */
    private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();

    /**
     * A PublishSubject does not replay, so a password model reaches only a view subscribed when it
     * arrives; one emitted while no view is attached is dropped.
     */
    private PublishSubject<PasswordModel> mPasswordModelSubject = PublishSubject.create();

    /**
     * Holds the view's subscriptions from onAttach until onDetach, which sets it back to null.
     */
    private Subscription mPresenterSubscription;

    // Instance methods

    public UserProfilePresenter() {
    }

    /**
     * The subjects are returned typed as Observable, so views can only subscribe to them, not emit
     * into them.
     */
    @NonNull
    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    @NonNull
    public Observable<Boolean> getBlockingProgressStateStream() {
        return mBlockingProgressSubject;
    }

    @NonNull
    public Observable<PasswordModel> getPasswordModelStream() {
        return mPasswordModelSubject;
    }

    // Protected methods

    @Override
    protected void onFirstAttach(IUserProfileView view) {
    }

    @Override
    protected void onAttach(IUserProfileView view) {
        // Each attach builds a new CompositeSubscription, which the matching onDetach
        // unsubscribes.
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(IUserProfileView view) {
        // onDetach relies on the subscription stored by onAttach.
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
        // A fresh subject discards the last error, so a view attached later is not shown an error
        // the previous view already received. The callback reads this field when it fires, so an
        // error arriving after detach goes into the new subject and is replayed on the next
        // attach.
        mErrorSubject = BehaviorSubject.create();
    }

    // Public methods

    public void getPasswordRules() {
        // Show Progress
        mBlockingProgressSubject.onNext(true);

        // Get the context
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        // The session cookies are handed to a new InMemoryCookieStore built for this request, so
        // the call carries the personal cabinet session.
        final HttpCookie[] cookies = personalCabinetContext.getCookies();

        // Build RequestEntity
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(personalCabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        String tag = FragmentUtils.newTag(this);

        // Build a task
        Task task = new PasswordRulesTask.Builder()
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        // Success, failure and cancel each end by emitting false on the progress subject, so the
        // blocking progress raised above is cleared whichever way the call ends.
        CallbackDecorator callback = new CallbackDecorator<VoidBody, PasswordModel>() {

            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<PasswordModel> responseEntity) {
                // Each override calls super first, so CallbackDecorator's own handling runs before
                // the presenter updates its subjects.
                super.onSuccess(call, responseEntity);
                // The body goes to the password model stream, which RxBinder turns into
                // startChangingPassword.
                mPasswordModelSubject.onNext(responseEntity.body());
                mBlockingProgressSubject.onNext(false);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                // The RestApiError is converted into alert parameters; the error subject replays
                // them to a view that attaches later.
                mErrorSubject.onNext(ErrorAlertParamsFactory.makeParamsHolder(error));
                mBlockingProgressSubject.onNext(false);
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                super.onCancel(call);
                // A cancelled call only clears the progress; no error or model is emitted.
                mBlockingProgressSubject.onNext(false);
            }

        };

        // The decorator is wrapped together with the same context the request was built from.
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback<>(callback, personalCabinetContext));
    }

    // Nested Types

    private static class RxBinder {

        /**
         * Subscribes the view to the three streams, each observed on the Android main thread so
         * view methods run on the UI thread, and returns them as one subscription for onDetach to
         * cancel.
         */
        static Subscription bind(UserProfilePresenter presenter, IUserProfileView view) {
            CompositeSubscription compositeSubscription = new CompositeSubscription();

            compositeSubscription.add(
                    presenter.getErrorStream()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    view::showErrorAlertDialog,
                                    throwable -> {
                                        // An error signal on the error stream is rethrown as a
                                        // RuntimeException instead of being handled.
                                        throw new RuntimeException(throwable);
                                    }
                            )
            );

            compositeSubscription.add(
                    presenter.getBlockingProgressStateStream()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    (isShown) -> {
                                        // true shows and false hides the blocking progress;
                                        // because the subject is a BehaviorSubject, a newly bound
                                        // view gets the latest state at once.
                                        if (isShown) {
                                            view.showBlockingProgress();
                                        } else {
                                            view.hideBlockingProgress();
                                        }
                                    }
                            )
            );

            // Only hasPassword and the policy description from the model reach the view.
            compositeSubscription.add(
                    presenter.getPasswordModelStream()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    passwordModel -> view.startChangingPassword(
                                            passwordModel.hasPassword(),
                                            passwordModel.getPolicyDescription()
                                    )
                            )
            );

            return compositeSubscription;
        }

    }

}
