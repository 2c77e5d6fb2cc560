/*
 * Shows the details of one master account contract and lets the user rename it. setContractId
 * builds a ContractManagerRxSubscriber and subscribes to its stream on the computation scheduler;
 * each model is split by processModel into separate behavior subjects. On attach the subscriber is
 * registered with the ContractManager found by init, and RxBinder binds each subject to a view
 * method on the main thread; detach undoes both. Calls must run in the order init, setContractId,
 * then attach, since attach reads mListener and the contract id cannot change while attached.
 */
package com.jaldaro.mobilebank.mvp.presenter.wallet;

import android.util.Pair;

import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.presenter.cards.ContractManagerRxSubscriber;
import com.jaldaro.mobilebank.mvp.view.wallet.IAboutWalletView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MasterAccountContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.util.Date;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class AboutWalletPresenter extends BasePresenter<IAboutWalletView> {

    private final static String TAG = AboutWalletPresenter.class.getSimpleName();

    /**
     * Each subject holds one field of the latest model and replays it to a newly bound view.
     */
    private BehaviorSubject<CharSequence> mContractNameSubject = BehaviorSubject.create();
    private BehaviorSubject<Integer> mContractStateIdSubject = BehaviorSubject.create();
    private BehaviorSubject<MoneyModel> mAvailableLimitAmountSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mTransferAvailableSubject = BehaviorSubject.create();
    private BehaviorSubject<String> mContractNumberSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mStateIsBlockedSubject = BehaviorSubject.create();
    private BehaviorSubject<Date> mClosedDateSubject = BehaviorSubject.create();
    private BehaviorSubject<Pair<String, Date>> mContractInfoSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mRequisitesAvailableSubject = BehaviorSubject.create();

    private Subscription mViewSubscription;

    private String mContractId;

    /**
     * Set by init only when a user identity exists; attach, detach and renaming rely on it.
     */
    private ContractManager mContractManager;

    /**
     * Recreated by every setContractId call; mContractSubscription is its stream subscription.
     */
    private ContractManagerRxSubscriber<MasterAccountContractModel> mListener;

    private Subscription mContractSubscription;




    public Observable<CharSequence> getContractNameStream() {
        return mContractNameSubject;
    }

    public Observable<Integer> getContractStateIdStream() {
        return mContractStateIdSubject;
    }

    public Observable<MoneyModel> getAvailableLimitAmountStream() {
        return mAvailableLimitAmountSubject;
    }

    public Observable<Boolean> getTransferAvailableStream() {
        return mTransferAvailableSubject;
    }

    public Observable<String> getContractNumberStream() {
        return mContractNumberSubject;
    }

    public Observable<Boolean> getIsStateBlockedStream() {
        return mStateIsBlockedSubject;
    }

    public Observable<Date> getClosedDateStream() {
        return mClosedDateSubject;
    }

    public Observable<Pair<String, Date>> getContractInfoStream() {
        return mContractInfoSubject;
    }

    public Observable<Boolean> getRequisitesAvailableStream() {
        return mRequisitesAvailableSubject;
    }


    public void setContractId(String contractId) {
        // Changing the contract while a view is bound is refused with an IllegalStateException, so
        // the contract id must be set before attach.
        if (isAttached()) {
            throw new IllegalStateException("Cannot changed contractId in attached presenter");
        }

        mContractId = contractId;

        // The stream of the previous contract is dropped so that only the new contract's models
        // reach the subjects.
        if (mContractSubscription != null) {
            mContractSubscription.unsubscribe();
        }

        mListener = new ContractManagerRxSubscriber<>(mContractId, MasterAccountContractModel.class);
        // processModel runs as a side effect on each emitted model; the final subscriber ignores
        // values and only prints stream errors.
        mContractSubscription = mListener.contractStream()
                .doOnNext(this::processModel)
                .subscribeOn(Schedulers.computation())
                .subscribe(model -> { }, Throwable::printStackTrace);
    }

    public void changeContractName(CharSequence name) {
        // Sends the new display name for the current contract id to the manager; the screen
        // changes only when the contract stream emits an updated model.
        mContractManager.setContractDisplayName(mContractId, name.toString());
    }

    void init() {
        // Looks up the contract manager for the current user; with no user identity the manager
        // stays null and attach or detach skip the listener steps.
        ContextManager contextManager = ContextManager.instance();
        PersonalCabinetContext personalCabinetContext = contextManager.getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = personalCabinetContext.getUserIdentity();

        if (userIdentity != null) {
            mContractManager = ContractManager.instance(userIdentity);
        }
    }

    @Override
    protected void onFirstAttach(IAboutWalletView view) {
    }

    @Override
    protected void onAttach(IAboutWalletView view) {
        if (mContractManager != null) {
            // Registering the listener with the manager lets models for mContractId flow into the
            // stream set up in setContractId.
            mListener.subscribe(mContractManager);
        }

        // The view is bound after the listener is registered; the behavior subjects replay any
        // values already received.
        mViewSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(IAboutWalletView view) {
        // The null check covers a detach that arrives without a bound view subscription.
        if (mViewSubscription != null) {
            mViewSubscription.unsubscribe();
        }

        if (mContractManager != null) {
            mListener.unsubscribe(mContractManager);
        }
    }

    private void processModel(MasterAccountContractModel model) {
        mContractNameSubject.onNext(model.getDisplayName());
        // The state is turned into a string resource id here, so the view gets a ready label
        // rather than the enum.
        mContractStateIdSubject.onNext(getCardStateResId(model.getState()));
        mAvailableLimitAmountSubject.onNext(model.getAvailableLimitAmount());
        mTransferAvailableSubject.onNext(model.isTransferAvailable());
        mContractNumberSubject.onNext(model.getContractNumber());
        mStateIsBlockedSubject.onNext(model.getState() == ContractModel.ContractState.kBlocked);

        // A closed date is emitted only for closed contracts; for other states the subject is not
        // updated.
        if (model.getState() == ContractModel.ContractState.kClosed) {
            mClosedDateSubject.onNext(model.getClosedDate());
        }

        // Number and opened date go out as one pair, which the binder unpacks into a single view
        // call.
        mContractInfoSubject.onNext(new Pair<>(model.getContractNumber(), model.getOpenedDate()));
        // Enable requisites
        if (model.isModelExpanded() && model.getState() != ContractModel.ContractState.kClosed) {
            boolean present = Stream.of(model.getTopUpMethods())
                    .filter(item -> item.getId().equalsIgnoreCase("thirdpartybanks"))
                    .findFirst()
                    .isPresent();
            mRequisitesAvailableSubject.onNext(present);
        } else {
            mRequisitesAvailableSubject.onNext(false);
        }
    }

    /**
     * Maps each known contract state to its label resource; any state without a case falls through
     * to the unknown-state label.
     */
    private int getCardStateResId(ContractModel.ContractState state) {
        switch (state) {
            case kOpened:
                return R.string.label_state_opened;
            case kClosed:
                return R.string.label_state_closed;
            case kBlocked:
                return R.string.label_state_blocked;
            case kPreclosed:
                return R.string.label_preclosed;
            case kPending:
                return R.string.label_state_pending;
            case kCanceled:
                return R.string.label_state_cancelled;
        }

        return R.string.label_card_state_unknown;
    }


    private static class RxBinder {
        /**
         * Binds every presenter stream to its view method and collects the results in one
         * composite subscription, which onDetach releases as a unit.
         */
        static Subscription bind(AboutWalletPresenter presenter, IAboutWalletView view) {
            CompositeSubscription subscription = new CompositeSubscription();
            bind(subscription, presenter.getContractNameStream(), view::showContractName);
            bind(subscription, presenter.getContractStateIdStream(), view::showState);
            bind(subscription, presenter.getAvailableLimitAmountStream(), view::showAvailableLimitAmount);
            bind(subscription, presenter.getTransferAvailableStream(), view::showTransferAvailable);
            bind(subscription, presenter.getContractNumberStream(), view::showContractNumber);
            bind(subscription, presenter.getIsStateBlockedStream(), view::showIsStateBlocked);
            bind(subscription, presenter.getClosedDateStream(), view::showClosedDate);
            bind(subscription, presenter.getContractInfoStream(), pair -> view.showContractInfo(pair.first, pair.second));
            bind(subscription, presenter.getRequisitesAvailableStream(), view::allowRequisiteRequest);

            return subscription;
        }

        /**
         * Moves delivery to the Android main thread before the view action runs, because models
         * are processed on the computation scheduler.
         */
        private static <T> void bind(CompositeSubscription subscription, Observable<T> stream, Action1<? super T> action) {
            subscription.add(stream
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(action));
        }
    }
}
