/*
 * Drives a profile screen that edits one user value of type T. On first attach it takes the
 * default value from the subclass and treats it as the current value. Each change of the current
 * value recomputes whether confirmation is allowed, which needs a value that differs from the
 * default and passes isValueValid. updateUser asks the subclass for an updater, wired to this
 * presenter's error, progress and close-screen subjects, and hands it the current value. The four
 * behavior subjects replay their latest item to each newly attached view, on the main thread.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Objects;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserView;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

public abstract class AbstractUpdateUserPresenter<T, V extends IUpdateUserView<T>>
        extends BasePresenter<V> {

    // Properties

    private OtpManager mOtpManager;
    /**
     * Captured once in onFirstAttach and then only used as the baseline for the changed-value
     * check.
     */
    private T mDefaultValue;
    private T mCurrentValue;

    /**
     * The updater writes into these subjects, and the view reads them through the getters; neither
     * side holds a reference to the other.
     */
    private BehaviorSubject<IErrorAlertParamsHolder>    mErrorSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();
    private BehaviorSubject<Void>    mCloseScreenSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mAllowConfirmationSubject = BehaviorSubject.create();

    private Subscription mPresenterSubscription;

    @NonNull
    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    @NonNull
    public Observable<Boolean> getBlockingProgressStateStream() {
        return mBlockingProgressSubject;
    }

    @NonNull
    public Observable<Void> getCloseScreenStream() {
        return mCloseScreenSubject;
    }

    @NonNull
    public Observable<Boolean> getAllowConfirmationStream() {
        return mAllowConfirmationSubject;
    }

    // Lifecycle

    public AbstractUpdateUserPresenter() {
        super();

        // mOtpManager stays null when there is no personal cabinet context or no user identity,
        // and then AbstractUpdater.performUpdate does nothing.
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity identity = (context == null) ? null : context.getUserIdentity();

        if (identity != null) {
            mOtpManager = OtpManager.instance(identity.getUserId(), identity.getEndpointTag());
        }
    }

    @Override
    public void onAttach(@NonNull V view) {
        // Rebound on every attach, so a view that is recreated picks up the last error, progress
        // state, close event and confirmation flag from the behavior subjects.
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(@NonNull V view) {
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    @Override
    protected void onFirstAttach(@NonNull V view) {
        mDefaultValue = getDefaultValue();
        // Current equals default here, so the first confirmation flag is false: e.g. default "en"
        // gives !equals("en","en") = false.
        setCurrentValue(mDefaultValue);
    }

    // Actions

    public void setCurrentValue(@Nullable T value) {
        // Objects.equals treats two nulls as equal, so a null default with a null current value
        // also disables confirmation. Example: default "en", new value "de", valid → true; new
        // value "en" → false whatever validity says.
        mCurrentValue = value;

        // Is value changed?
        boolean allowed = !Objects.equals(mDefaultValue, mCurrentValue);
        // Is value valid?
        allowed &= isValueValid(mCurrentValue);

        mAllowConfirmationSubject.onNext(allowed);
    }

    public void updateUser() {
        // A new updater is built for each call, and it gets the OTP manager as it was resolved in
        // the constructor, which may be null.
        AbstractUpdater<T, ?> updater = getUpdater(mOtpManager,
                mErrorSubject, mBlockingProgressSubject, mCloseScreenSubject);
        updater.performUpdate(mCurrentValue);
    }

    // Template methods

    protected abstract T getDefaultValue();

    /**
     * Default accepts everything, including null; subclasses narrow it and should combine with
     * this result.
     */
    protected boolean isValueValid(@Nullable T value) {
        return true;
    }

    @NonNull
    protected abstract AbstractUpdater<T, ?> getUpdater(
            @Nullable OtpManager otpManager,
            @NonNull Subject<IErrorAlertParamsHolder, IErrorAlertParamsHolder> errorSubject,
            @NonNull Subject<Boolean, Boolean> blockingProgressSubject,
            @NonNull Subject<Void, Void> closeScreenSubject);

    // Inner classes

    private static class RxBinder {
        static <T, V extends IUpdateUserView<T>> Subscription bind(AbstractUpdateUserPresenter<T, V> presenter, V view) {
            CompositeSubscription subscription = new CompositeSubscription();
            // mErrorSubject
            subscription.add(presenter.getErrorStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showErrorAlertDialog, ex -> {
                        // An error delivered on the error stream's failure channel is rethrown and
                        // crashes; ordinary errors arrive as onNext items and open an alert.
                        throw new RuntimeException(ex);
                    })
            );
            // mBlockingProgressSubject
            subscription.add(presenter.getBlockingProgressStateStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(value -> {
                        // true shows and false hides the blocking progress; the updater emits true
                        // before a request and false on each way it finishes.
                        if (value) {
                            view.showBlockingProgress();
                        } else {
                            view.hideBlockingProgress();
                        }
                    })
            );
            // mCloseScreenSubject
            subscription.add(presenter.getCloseScreenStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> view.closeScreen(true))
            );
            // mAllowConfirmationSubject
            subscription.add(presenter.getAllowConfirmationStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::allowConfirmation)
            );
            // Holds all four bindings, so one unsubscribe in onDetach releases them together.
            return subscription;
        }
    }
}
