/*
 * Edits the user's login. The default login is read from the session's account model at
 * construction. On first attach the view gets a maximum length and the default text. Confirmation
 * needs a login that differs from the default and whose length is between Config.MIN_LOGIN_LENGTH
 * and 100 characters. The update is sent with UpdateLoginTaskInteractor through UserUpdater. A
 * second subscription, managed alongside the base one, binds the length and text streams to the
 * view.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldaro.mobilebank.app.Config;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserLoginView;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.UserModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.BaseTaskInteractor;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.user.UpdateLoginTaskInteractor;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.request.JsonBody;

import java.net.URI;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

public class ChangeLoginPresenter
        extends AbstractUpdateUserPresenter<String, IUpdateUserLoginView> {

    // Constants

    private static final int MAX_LOGIN_LENGTH = 100;

    // Properties

    private String mDefaultLogin;

    /**
     * Emitted once, in onFirstAttach, and replayed to every later attach so a recreated view gets
     * its input limit again.
     */
    private BehaviorSubject<Integer> mMaxLoginLengthSubject = BehaviorSubject.create();
    /**
     * Seeds the view's text field with the default login; edits flow back through setCurrentValue,
     * not through this subject.
     */
    private BehaviorSubject<String>  mCurrentLoginSubject = BehaviorSubject.create();

    private Subscription    mPresenterSubscription;

    @NonNull
    public Observable<Integer> getMaxLoginLengthStream() {
        return mMaxLoginLengthSubject;
    }

    @NonNull
    public Observable<String> getCurrentLoginStream() {
        return mCurrentLoginSubject;
    }

    // Lifecycle

    public ChangeLoginPresenter() {
        super();

        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        PersonalAccountModel model = SessionUtils.getAccountModel(context);

        // Without an account model the default login stays null, which isValueValid rejects.
        if (model != null) {
            mDefaultLogin = model.getOwner().getLogin();
        }
    }

    @Override
    protected void onFirstAttach(@NonNull IUpdateUserLoginView view) {
        // The super call runs first and emits the confirmation flag; the max length and text are
        // emitted after it.
        super.onFirstAttach(view);

        mMaxLoginLengthSubject.onNext(MAX_LOGIN_LENGTH);
        mCurrentLoginSubject.onNext(mDefaultLogin);
    }

    @Override
    public void onAttach(@NonNull IUpdateUserLoginView view) {
        super.onAttach(view);

        // Bound after the base bindings, on every attach.
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(@NonNull IUpdateUserLoginView view) {
        super.onDetach(view);

        // Guarded, so a detach without a matching attach does not unsubscribe twice here.
        if (mPresenterSubscription != null) {
            mPresenterSubscription.unsubscribe();
            mPresenterSubscription = null;
        }
    }

    // Properties

    @Override
    protected String getDefaultValue() {
        return mDefaultLogin;
    }

    @Override
    protected boolean isValueValid(@Nullable String value) {
        boolean result;

        // Null fails before length is read. Example with the limit of 100: a 101-character login
        // gives false, a 100-character one passes if it meets Config.MIN_LOGIN_LENGTH.
        result = (value != null) && (value.length() >= Config.MIN_LOGIN_LENGTH) && (value.length() <= MAX_LOGIN_LENGTH);

        // Combined with the base check, which accepts all values; the changed-from-default check
        // happens separately in setCurrentValue.
        result &= super.isValueValid(value);

        return result;
    }

    @NonNull
    @Override
    protected AbstractUpdater<String, ?> getUpdater(
            @Nullable OtpManager otpManager,
            @NonNull Subject<IErrorAlertParamsHolder, IErrorAlertParamsHolder> errorSubject,
            @NonNull Subject<Boolean, Boolean> blockingProgressSubject,
            @NonNull Subject<Void, Void> closeScreenSubject) {

        return new UserUpdater<String>(otpManager, errorSubject, blockingProgressSubject, closeScreenSubject) {

            @NonNull
            @Override
            protected BaseTaskInteractor<JsonBody, UserModel> getInteractor(
                    @NonNull URI baseUri,
                    @Nullable HttpCookie[] incomingCookies,
                    @Nullable HttpHeaders httpHeaders,
                    @Nullable String value) {

                // Passes the caller's headers, cookies and base URI straight to the login request.
                return new UpdateLoginTaskInteractor(baseUri, incomingCookies, httpHeaders, value);
            }
        };
    }

    // Inner classes

    private static class RxBinder {
        /**
         * Separate from the base binder, which this one cannot reach because that binder is
         * private, so these two bindings live in their own composite.
         */
        static Subscription bind(ChangeLoginPresenter presenter, IUpdateUserLoginView view) {
            CompositeSubscription subscription = new CompositeSubscription();

            // mMaxLoginLengthSubject
            subscription.add(presenter.getMaxLoginLengthStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::setMaxLength)
            );
            // mCurrentLoginSubject
            subscription.add(presenter.getCurrentLoginStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::setCurrentValue)
            );

            return subscription;
        }
    }
}
