/*
 * Presents and edits the spending limits of one card contract, relaying results from a
 * LimitManager to an ICardLimitsView through Rx subjects. setContractId must run while no view is
 * attached; it loads the current limits and pushes them into a subject that keeps its last value.
 * When a view attaches, RxBinder subscribes it to every subject on the Android main thread, so it
 * immediately receives the latest limits, progress state and any earlier close or error event.
 * updateLimits and resetLimit raise the progress flag and call the manager asynchronously, and
 * each callback lowers the flag before emitting its outcome.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.LimitManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.ICardLimitsView;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitListModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class CardLimitsPresenter extends BasePresenter<ICardLimitsView> {

    // Rx subjects
    private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
    /**
     * These are BehaviorSubjects, so a view that subscribes after an emission still gets the most
     * recent value; this is how a re-attached view catches up on limits and progress state.
     */
    private BehaviorSubject<List<LimitModel>> mLimitModelSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mProgressStateSubject = BehaviorSubject.create();
    /**
     * Carries a completion signal whose value is null; because it replays, a view attaching after
     * a successful update is also closed.
     */
    private BehaviorSubject<Void> mCloseScreenSubject = BehaviorSubject.create();
    @Deprecated
    private BehaviorSubject<String> mLimitResetIdSubject = BehaviorSubject.create();

    /**
     * Holds the view's subscriptions from onAttach until onDetach and is null otherwise.
     */
    private Subscription mViewSubscription;

    /**
     * Stays null when no user identity is available; onAttach and onDetach then return without
     * doing anything.
     */
    private LimitManager mLimitManager;
    private String mContractId;
    private String mCardId;

    /**
     * Resolves the manager from the current personal-cabinet user identity; a missing context or
     * identity leaves the manager unset.
     */
    public CardLimitsPresenter() {
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = (personalCabinetContext == null) ? null : personalCabinetContext.getUserIdentity();

        if (userIdentity == null) {
            // TODO processing error state
            return;
        }

        mLimitManager = LimitManager.instance(userIdentity.getUserId(), userIdentity.getEndpointTag(), userIdentity.getLangCode());
    }

    public Observable<List<LimitModel>> getLimitModelStream() {
        return mLimitModelSubject;
    }

    public Observable<Boolean> getProgressStateStream() {
        return mProgressStateSubject;
    }

    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<Void> getCloseScreenStream() {
        return mCloseScreenSubject;
    }

    @Deprecated
    public Observable<String> getLimitResetIdStream() {
        return mLimitResetIdSubject;
    }

    @Override
    protected void onFirstAttach(ICardLimitsView cardLimitsView) {

    }

    @Override
    public void onAttach(ICardLimitsView cardLimitsView) {
        if (mLimitManager == null) {
            // TODO processing error state
            return;
        }

        // A fresh binding is made on every attach, and the returned composite lets onDetach drop
        // all five subscriptions at once.
        mViewSubscription = RxBinder.bind(this, cardLimitsView);
    }

    @Override
    public void onDetach(ICardLimitsView cardLimitsView) {
        if (mLimitManager == null) {
            // TODO processing error state
            return;
        }

        // Unsubscribing stops delivery to the detached view, while the subjects keep their last
        // values for the next attach.
        mViewSubscription.unsubscribe();
        mViewSubscription = null;
    }

    /**
     * Selects the card whose limits the presenter works on and publishes them: called before
     * attach, it reads the list from LimitManager.getLimits and stores it in the limits subject,
     * so the view shows it as soon as it attaches. Throws IllegalStateException if isAttached()
     * reports true.
     */
    public void setContractId(String contractId, String cardId) {
        if (isAttached()) {
            throw new IllegalStateException("Cannot changed contractId in attached presenter");
        }

        mContractId = contractId;
        mCardId = cardId;
        LimitListModel limits = mLimitManager.getLimits(mContractId, mCardId);
        mLimitModelSubject.onNext(limits.getLimits());
    }

    public void updateLimits(Collection<LimitModel> limits) {
        mProgressStateSubject.onNext(true);
        // The collection is copied into a new ArrayList before the request. On success the screen
        // is closed, on error the alert is shown, and on cancel only the progress indicator is
        // hidden; every path lowers progress first.
        mLimitManager.requestLimitsUpdate(mContractId, mCardId, new ArrayList<>(limits), new ICallback<List<LimitModel>>() {
            @Override
            public void handleResponse(List<LimitModel> response) {
                mProgressStateSubject.onNext(false);
                mCloseScreenSubject.onNext(null);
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
        });
    }

    public void resetLimit(String limitId) {
        mProgressStateSubject.onNext(true);
        // On success the reset limit id is emitted, so the view can update just that entry through
        // handleLimitAmountReset; errors go to the error stream.
        mLimitManager.deleteLimitCurrentAmount(mContractId, mCardId, limitId, new ICallback<Void>() {
            @Override
            public void handleResponse(Void response) {
                mProgressStateSubject.onNext(false);
                mLimitResetIdSubject.onNext(limitId);
            }

            @Override
            public void handleError(IErrorAlertParamsHolder error) {
                mProgressStateSubject.onNext(false);
                mErrorSubject.onNext(error);
            }

            @Override
            public void handleCancel(){
                mProgressStateSubject.onNext(false);
            }
        });
    }

    /**
     * Subscribes a view to the presenter's streams with observeOn the Android main thread, so view
     * methods run on the UI thread whatever thread the manager callbacks use.
     */
    private static class RxBinder {
        static Subscription bind(CardLimitsPresenter presenter, ICardLimitsView cardLimitsView) {
            CompositeSubscription compositeSubscription = new CompositeSubscription();

            // A failure inside this subscription is rethrown wrapped in a RuntimeException.
            compositeSubscription.add(
                    presenter.getErrorStream().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            cardLimitsView::showErrorAlertDialog, error -> { throw new RuntimeException(error); })
            );

            compositeSubscription.add(
                    presenter.getLimitModelStream().observeOn(AndroidSchedulers.mainThread()).subscribe(cardLimitsView::showLimits)
            );

            compositeSubscription.add(
                    presenter.getLimitResetIdStream().observeOn(AndroidSchedulers.mainThread()).subscribe(cardLimitsView::handleLimitAmountReset)
            );

            compositeSubscription.add(
                    presenter.getCloseScreenStream().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            aVoid -> cardLimitsView.closeScreen())
            );

            // True shows the blocking progress indicator and false hides it.
            compositeSubscription.add(
                    presenter.getProgressStateStream().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
                        if (state) {
                            cardLimitsView.showBlockingProgress();
                        } else {
                            cardLimitsView.hideBlockingProgress();
                        }
                    })
            );

            return compositeSubscription;
        }
    }
}
