/*
 * Lets the user either download a card statement as a PDF to share or have it e-mailed, relaying
 * results to an IGetStatementView. downloadStatement fetches the file bytes from a
 * GetStatementManager, writes them into the app cache and emits the resulting File for sharing.
 * emailStatement sends the statement straight to the account owner's address when one is known,
 * and otherwise asks the view to collect an address. Both paths raise the progress flag and lower
 * it in every callback; RxBinder forwards all five streams to the view on the main thread while it
 * is attached.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.cards.EmailStatementManager;
import com.jaldaro.mobilebank.app.manager.cards.GetStatementManager;
import com.jaldaro.mobilebank.app.manager.cards.StatementRequestParameters;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.cards.IGetStatementView;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.StatementRequestViewModel;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class GetStatementPresenter extends BasePresenter<IGetStatementView> {

    /**
     * Log tag for the saved file size and for write failures.
     */
    private static final String TAG = GetStatementPresenter.class.getSimpleName();

    // Rx subjects
    private PublishSubject<IErrorAlertParamsHolder> mErrorSubject = PublishSubject.create();
    /**
     * Only progress replays its last value to a newly attached view; the other subjects are
     * PublishSubjects, so their events reach only a view attached at the time of emission.
     */
    private BehaviorSubject<Boolean> mProgressVisibilitySubject = BehaviorSubject.create();
    private PublishSubject<StatementRequestViewModel> mEmailStatementSubject = PublishSubject.create();
    private PublishSubject<File> mStatementFileSubject = PublishSubject.create();
    private PublishSubject<String> mSendingSuccessfulSubject = PublishSubject.create();

    /**
     * Set in onAttach, then unsubscribed and cleared in onDetach.
     */
    private Subscription mPresenterSubscription;
    private GetStatementManager mGetStatementManager;
    private EmailStatementManager mEmailStatementManager;

    /**
     * Both managers come from the current user identity; if it is missing, neither is set and
     * attach and detach return early.
     */
    public GetStatementPresenter() {
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = (personalCabinetContext == null) ? null : personalCabinetContext.getUserIdentity();

        if (userIdentity == null) {
            // TODO processing error state
            return;
        }

        mGetStatementManager = GetStatementManager.instance(userIdentity);
        mEmailStatementManager = EmailStatementManager.instance(userIdentity);
    }

    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<Boolean> getProgressVisibilityStream() {
        return mProgressVisibilitySubject;
    }

    public Observable<StatementRequestViewModel> getEmailStatementStream() {
        return mEmailStatementSubject;
    }

    public Observable<String> getSendingSuccessStream() {
        return mSendingSuccessfulSubject;
    }

    public Observable<File> getStatementFileStream() {
        return mStatementFileSubject;
    }

    @Override
    protected void onFirstAttach(IGetStatementView cardLimitsView) {

    }

    @Override
    public void onAttach(IGetStatementView cardLimitsView) {
        if (mGetStatementManager == null) {
            // TODO processing error state
            return;
        }
        if (mEmailStatementManager == null) {
            // TODO processing error state
            return;
        }

        mPresenterSubscription = RxBinder.bind(this, cardLimitsView);
    }

    @Override
    public void onDetach(IGetStatementView cardLimitsView) {
        if (mGetStatementManager == null) {
            // TODO processing error state
            return;
        }
        if (mEmailStatementManager == null) {
            // TODO processing error state
            return;
        }

        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    /**
     * Starts an asynchronous download for the statement described by the view model. On a response
     * the bytes are saved and shared before progress is hidden, so the indicator stays up during
     * the file write.
     */
    public void downloadStatement(StatementRequestViewModel statementRequestViewModel) {
        mProgressVisibilitySubject.onNext(true);
        mGetStatementManager.requestGetStatement(new ICallback<Response<byte[], StatementRequestParameters>>() {
            @Override
            public void handleResponse(Response<byte[], StatementRequestParameters> response) {
                saveFileAndShare(response.getData());
                mProgressVisibilitySubject.onNext(false);
            }

            @Override
            public void handleError(IErrorAlertParamsHolder error) {
                mErrorSubject.onNext((ErrorAlertParamsHolder)error);
                mProgressVisibilitySubject.onNext(false);
            }

            @Override
            public void handleCancel() {
                mProgressVisibilitySubject.onNext(false);
            }
        }, statementRequestViewModel);
    }

    /**
     * Chooses between sending directly and asking the view for an address: a non-empty owner
     * e-mail goes straight to sendStatementToEmail, while a null account model or an empty e-mail
     * instead emits the request model on the email-statement stream, where the view's
     * startEmailingStatement takes over.
     */
    public void emailStatement(StatementRequestViewModel statementRequestViewModel) {
        PersonalAccountModel accountModel = SessionUtils.getAccountModel(ContextManager.instance().getPersonalCabinetContext());
        String email;
        if (accountModel != null) {
            // The assignment and the emptiness test share one condition; only a non-empty address
            // leads to the direct send and the early return.
            if (StringUtils.isNotEmpty(email = accountModel.getOwner().getEmail())) {
                sendStatementToEmail(statementRequestViewModel, email);
                return; // exit
            }
        }
        mEmailStatementSubject.onNext(statementRequestViewModel);
    }

    /**
     * Requests e-mail delivery; every callback lowers progress, success emits the address used,
     * and error emits the alert parameters.
     */
    private void sendStatementToEmail(StatementRequestViewModel statementRequestViewModel, String email) {
        if (mEmailStatementManager == null) {
            // TODO processing error state
            return;
        }

        mProgressVisibilitySubject.onNext(true);
        mEmailStatementManager.sendStatementToEmail(new ICallback<Response<Void, StatementRequestParameters>>() {
            @Override
            public void handleResponse(Response<Void, StatementRequestParameters> response) {
                mProgressVisibilitySubject.onNext(false);
                mSendingSuccessfulSubject.onNext(email);
            }

            @Override
            public void handleError(IErrorAlertParamsHolder error) {
                mProgressVisibilitySubject.onNext(false);
                mErrorSubject.onNext(error);
            }

            @Override
            public void handleCancel() {
                mProgressVisibilitySubject.onNext(false);
            }
        }, statementRequestViewModel, email);
    }

    /**
     * Writes the downloaded bytes to statements/statement.pdf under the app cache directory,
     * creating the directory if absent and replacing any earlier file of that name. On an
     * IOException the failure is logged and no file is emitted, so the view gets no share request
     * while the caller still hides progress.
     */
    private void saveFileAndShare(byte[] statementFileBytes) {

        BufferedOutputStream out = null;

        try {
            File rootFile = new File(Application.getContext().getCacheDir(), "statements");
            rootFile.mkdirs();

            File tempFile = new File(rootFile,"statement.pdf");

            out = new BufferedOutputStream(new FileOutputStream(tempFile));
            out.write(statementFileBytes);
            out.flush();
            out.close();

            Logger.i(TAG, String.valueOf(tempFile.length()));

            // Emitted only after the stream has been flushed and closed, so the view receives the
            // complete file.
            mStatementFileSubject.onNext(tempFile);

        } catch (IOException e)  {
            Logger.e(TAG, e);
        } finally {
            // Also closes the stream on the failure path, where the write may have thrown before
            // the explicit close.
            closeQuiet(out);
        }
    }

    /**
     * Closes a possibly null stream and only prints the stack trace if closing fails, so cleanup
     * does not throw.
     */
    private void closeQuiet(OutputStream out) {
        try {
            if (out != null)
                out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes the view to all five presenter streams on the Android main thread and returns
     * them as one composite subscription.
     */
    private static class RxBinder {
        static Subscription bind(GetStatementPresenter presenter, IGetStatementView cardLimitsView) {
            CompositeSubscription compositeSubscription = new CompositeSubscription();

            // A failure inside this subscription is rethrown wrapped in a RuntimeException.
            compositeSubscription.add(
                    presenter.getErrorStream().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            cardLimitsView::showErrorAlertDialog, error -> { throw new RuntimeException(error); })
            );

            compositeSubscription.add(
                    presenter.getProgressVisibilityStream().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
                        if (state) {
                            cardLimitsView.showBlockingProgress();
                        } else {
                            cardLimitsView.hideBlockingProgress();
                        }
                    })
            );

            // Receives a value only when no owner e-mail is known, so the view can start
            // collecting an address.
            compositeSubscription.add(
                    presenter.getEmailStatementStream().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            cardLimitsView::startEmailingStatement
                    )
            );
            compositeSubscription.add(
                    presenter.getSendingSuccessStream().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            cardLimitsView::showSendingSuccessful
                    )
            );
            // Hands each saved statement File to the view for sharing.
            compositeSubscription.add(
                    presenter.getStatementFileStream().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            cardLimitsView::shareStatementFile
                    )
            );

            return compositeSubscription;
        }
    }
}
