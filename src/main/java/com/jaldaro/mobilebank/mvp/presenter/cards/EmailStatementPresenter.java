/*
 * Sends a card statement to an e-mail address through an EmailStatementManager and reports
 * progress, errors and success to an IEmailStatementView. The manager comes from the current user
 * identity at construction; without one, attach, detach and send all return early.
 * sendStatementToEmail raises the progress flag, and each callback lowers it before emitting its
 * result. While a view is attached, RxBinder delivers these events on the Android main thread.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.cards.EmailStatementManager;
import com.jaldaro.mobilebank.app.manager.cards.StatementRequestParameters;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.cards.IEmailStatementView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.StatementRequestViewModel;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class EmailStatementPresenter extends BasePresenter<IEmailStatementView> {

    // Rx subjects
    private PublishSubject<IErrorAlertParamsHolder> mErrorSubject = PublishSubject.create();
    /**
     * Progress is a BehaviorSubject, so a re-attached view restores the spinner state, whereas
     * errors and success are PublishSubjects and reach only a view that is attached when they are
     * emitted.
     */
    private BehaviorSubject<Boolean> mProgressStateSubject = BehaviorSubject.create();
    private PublishSubject<String> mSendingSuccessfulSubject = PublishSubject.create();

    /**
     * Composite of the view subscriptions, set in onAttach and cleared in onDetach.
     */
    private Subscription mPresenterSubscription;
    private EmailStatementManager mEmailStatementManager;

    public EmailStatementPresenter() {
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = (personalCabinetContext == null) ? null : personalCabinetContext.getUserIdentity();

        if (userIdentity == null) {
            // TODO processing error state
            return;
        }

        mEmailStatementManager = EmailStatementManager.instance(userIdentity);
    }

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
    protected void onFirstAttach(IEmailStatementView iEmailStatementView) {

    }

    @Override
    public void onAttach(IEmailStatementView view) {
        if (mEmailStatementManager == null) {
            // TODO processing error state
            return;
        }

        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(IEmailStatementView view) {
        if (mEmailStatementManager == null) {
            // TODO processing error state
            return;
        }

        // Stops delivery to the detached view; later error and success events are not kept for it.
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    /**
     * Requests delivery of the statement described by the view model to the given address. On
     * success the same email string passed in is emitted, so the view can name the address it was
     * sent to; on cancel only the progress indicator is hidden.
     */
    public void sendStatementToEmail(StatementRequestViewModel statementRequestViewModel, String email) {
        if (mEmailStatementManager == null) {
            // TODO processing error state
            return;
        }

        mProgressStateSubject.onNext(true);
        mEmailStatementManager.sendStatementToEmail(new ICallback<Response<Void, StatementRequestParameters>>() {
            @Override
            public void handleResponse(Response<Void, StatementRequestParameters> response) {
                mProgressStateSubject.onNext(false);
                mSendingSuccessfulSubject.onNext(email);
            }

            @Override
            public void handleError(IErrorAlertParamsHolder error) {
                mProgressStateSubject.onNext(false);
                mErrorSubject.onNext(error);
            }

            @Override
            public void handleCancel() {
                mProgressStateSubject.onNext(false);
            }
        }, statementRequestViewModel, email);
    }

    /**
     * Subscribes the view to the error, success and progress streams on the main thread and
     * returns them as one subscription.
     */
    private static class RxBinder {
        static Subscription bind(EmailStatementPresenter presenter, IEmailStatementView view) {
            CompositeSubscription compositeSubscription = new CompositeSubscription();

            // A failure inside this subscription is rethrown wrapped in a RuntimeException.
            compositeSubscription.add(
                    presenter.getErrorStream().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            view::showErrorAlertDialog, error -> { throw new RuntimeException(error); })
            );

            compositeSubscription.add(
                    presenter.getSendingSuccessStream().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            view::showSendingSuccessful
                    )
            );
            // True shows the blocking progress indicator and false hides it.
            compositeSubscription.add(
                    presenter.getProgressStateStream().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
                        if (state) {
                            view.showBlockingProgress();
                        } else {
                            view.hideBlockingProgress();
                        }
                    })
            );

            return compositeSubscription;
        }
    }
}
