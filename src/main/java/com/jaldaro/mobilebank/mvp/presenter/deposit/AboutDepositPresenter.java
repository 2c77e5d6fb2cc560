/*
 * Splits one deposit contract model into many display values for a deposit details view.
 * setContractId, allowed only while detached, creates a subscriber for that contract, and each
 * model it emits passes through processModel. processModel writes every behavior subject and
 * publishes null for values that do not apply to the contract's state or that need details the
 * model has not loaded. init, called by the generated subclass, gets the contract manager for the
 * current user. onAttach then starts the subscriber against that manager and binds every subject
 * to the view on the main thread, and onDetach undoes both, so setContractId must run before the
 * first attach.
 */
package com.jaldaro.mobilebank.mvp.presenter.deposit;

import android.util.Pair;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext.UserIdentity;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.presenter.cards.ContractManagerRxSubscriber;
import com.jaldaro.mobilebank.mvp.view.deposit.IAboutDepositView;
import com.jaldaro.mobilebank.util.Triple;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel.ContractState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.ClosingActionModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.ClosingActionModel.ClosingActionType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositDetailsModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestPayInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestPayInfoModel.InterestPeriod;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestPayInfoModel.InterestType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.InterestRateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.ThirdPartyPersonalInfoModel;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class AboutDepositPresenter extends BasePresenter<IAboutDepositView>
{
    // region Constants

    private final static String TAG = AboutDepositPresenter.class.getSimpleName();

    // endregion


    // region Fields

    private ContractManager     mContractManager;

    /**
     * Set only through setContractId; it is also the id used when renaming the contract.
     */
    private String              mContractId;

    /**
     * View bindings made in onAttach and cancelled in onDetach.
     */
    private Subscription        mViewSubscription;
    /**
     * Replaced on each setContractId call; onDetach leaves it in place and only unsubscribes the
     * listener from the manager.
     */
    private Subscription        mContractSubscription;

    /**
     * Built per contract id. onAttach and onDetach subscribe it to and unsubscribe it from the
     * contract manager, so it must exist before the first attach.
     */
    private ContractManagerRxSubscriber<DepositContractModel> mListener;

    /**
     * Each subject keeps its latest value, so a view that attaches later is filled at once. Many
     * carry null to mean the field does not apply to the current model.
     */
    private BehaviorSubject<CharSequence>                           mContractNameSubject = BehaviorSubject.create();
    private BehaviorSubject<ContractState>                          mContractStateSubject = BehaviorSubject.create();
    private BehaviorSubject<MoneyModel>                             mDepositAmountSubject = BehaviorSubject.create();
    private BehaviorSubject<Pair<MoneyModel, Date>>                 mPendingInfoSubject = BehaviorSubject.create();
    private BehaviorSubject<Pair<MoneyModel, Date>>                 mOverduePendingInfoSubject = BehaviorSubject.create();
    private BehaviorSubject<MoneyModel>                             mPaidInterestAmountSubject = BehaviorSubject.create();
    private BehaviorSubject<Date>                                   mNextInterestDateSubject = BehaviorSubject.create();
    private BehaviorSubject<CharSequence>                           mProductNameSubject = BehaviorSubject.create();
    private BehaviorSubject<Date>                                   mOpenedDateSubject = BehaviorSubject.create();
    private BehaviorSubject<Date>                                   mClosingDateSubject = BehaviorSubject.create();
    private BehaviorSubject<Date>                                   mClosedDateSubject = BehaviorSubject.create();
    private BehaviorSubject<Integer>                                mDepositLengthSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean>                                mHasProlongationSubject = BehaviorSubject.create();
    private BehaviorSubject<Float>                                  mInterestRateSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean>                                mAdditionAvailableSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean>                                mWithdrawalAvailableSubject = BehaviorSubject.create();
    private BehaviorSubject<Pair<String, Date>>                     mContractInfoSubject = BehaviorSubject.create();
    private BehaviorSubject<Triple<MoneyModel, MoneyModel, Date>>   mAdditionInfoSubject = BehaviorSubject.create();
    private BehaviorSubject<MoneyModel>                             mMinimalDepositAmountSubject = BehaviorSubject.create();
    private BehaviorSubject<Pair<InterestPeriod, Date>>             mInterestPeriodSubject = BehaviorSubject.create();
    private BehaviorSubject<InterestType>                           mInterestTypeSubject = BehaviorSubject.create();
    private BehaviorSubject<String>                                 mInterestAccountSubject = BehaviorSubject.create();
    private BehaviorSubject<String>                                 mFundsAccountSubject = BehaviorSubject.create();
    private BehaviorSubject<List<InterestRateModel>>                mInterestRatesSubject = BehaviorSubject.create();
    private BehaviorSubject<Float>                                  mPrematureInterestRateSubject = BehaviorSubject.create();
    private BehaviorSubject<List<ThirdPartyPersonalInfoModel>>      mThirdPartyInfoSubject = BehaviorSubject.create();

    // endregion


    // region Streams

    public Observable<CharSequence> getContractNameStream() {
        return mContractNameSubject;
    }

    public Observable<ContractState> getContractStateStream() {
        return mContractStateSubject;
    }

    public Observable<MoneyModel>    getDepositAmountStream() {
        return mDepositAmountSubject;
    }

    /**
     * Returned as the subject type, unlike most getters here, so holders can also push values into
     * it.
     */
    public BehaviorSubject<Pair<MoneyModel, Date>> getPendingInfoSubject() {
        return mPendingInfoSubject;
    }

    public BehaviorSubject<Pair<MoneyModel, Date>> getOverduePendingInfoSubject() {
        return mOverduePendingInfoSubject;
    }

    public Observable<MoneyModel> getPaidInterestAmountStream() {
        return mPaidInterestAmountSubject;
    }

    public Observable<Date> getNextInterestDateStream() {
        return mNextInterestDateSubject;
    }

    public Observable<CharSequence> getProductNameStream() {
        return mProductNameSubject;
    }

    public Observable<Date> getOpenedDateStream() {
        return mOpenedDateSubject;
    }

    public Observable<Date> getClosingDateStream() {
        return mClosingDateSubject;
    }

    public Observable<Date> getClosedDateStream() {
        return mClosedDateSubject;
    }

    public Observable<Integer> getDepositLengthStream() {
        return mDepositLengthSubject;
    }

    public Observable<Boolean> getHasProlongationStream() {
        return mHasProlongationSubject;
    }

    public Observable<Float> getInterestRateStream() {
        return mInterestRateSubject;
    }

    public Observable<Boolean> getAdditionAvailableStream() {
        return mAdditionAvailableSubject;
    }

    public Observable<Boolean> getWithdrawalAvailableStream() {
        return mWithdrawalAvailableSubject;
    }

    public Observable<Pair<String, Date>> getContractInfoStream() {
        return mContractInfoSubject;
    }

    public Observable<Triple<MoneyModel, MoneyModel, Date>> getAdditionInfoStream() {
        return mAdditionInfoSubject;
    }

    public Observable<MoneyModel> getMinimalDepositAmountStream() {
        return mMinimalDepositAmountSubject;
    }

    public Observable<Pair<InterestPeriod, Date>> getInterestPeriodStream() {
        return mInterestPeriodSubject;
    }

    public Observable<InterestType> getInterestTypeStream() {
        return mInterestTypeSubject;
    }

    public Observable<String> getInterestAccountStream() {
        return mInterestAccountSubject;
    }

    public Observable<String> getFundsAccountStream() {
        return mFundsAccountSubject;
    }

    public Observable<List<InterestRateModel>> getInterestRatesStream() {
        return mInterestRatesSubject;
    }

    public Observable<Float> getPrematureInterestRateStream() {
        return mPrematureInterestRateSubject;
    }

    public BehaviorSubject<List<ThirdPartyPersonalInfoModel>> getThirdPartyInfoSubject() {
        return mThirdPartyInfoSubject;
    }

    // endregion


    // region Helpers

    public void setContractId(String contractId) {
        // Refused while attached: onDetach unsubscribes whatever mListener holds, so swapping it
        // here would leave the old listener subscribed to the manager.
        if (this.isAttached()) {
            throw new IllegalStateException("Cannot changed contractId in attached presenter");
        }

        mContractId = contractId;

        // Cancels the previous contract's stream so that its models stop reaching the subjects.
        if (mContractSubscription != null) {
            mContractSubscription.unsubscribe();
        }

        mListener = new ContractManagerRxSubscriber<>(mContractId, DepositContractModel.class);
        // All the work happens in doOnNext. The final subscribe only starts the chain, ignores
        // items and prints errors, so after an error the stream stays ended until setContractId is
        // called again.
        mContractSubscription = mListener.contractStream()
                                         .doOnNext(model -> processModel(model))
                                         .subscribeOn(Schedulers.computation())
                                         .subscribe(model -> { }, Throwable::printStackTrace);
    }

    public void changeContractName(CharSequence contractName) {
        // Relies on init having set mContractManager, which stays null when there was no user
        // identity.
        mContractManager.setContractDisplayName(mContractId, contractName.toString());
    }

    void init() {
        ContextManager contextManager = ContextManager.instance();
        PersonalCabinetContext pcContext = contextManager.getPersonalCabinetContext();
        // Without a user identity the manager stays null, and attach and detach then skip the
        // listener entirely.
        UserIdentity userIdentity = pcContext.getUserIdentity();

        if (userIdentity != null) {
            mContractManager = ContractManager.instance(userIdentity);
        }
    }

    @Override
    protected void onAttach(IAboutDepositView view) {
        if (mContractManager != null) {
            // Starts contract updates for this contract; relies on mListener created by
            // setContractId.
            mListener.subscribe(mContractManager);
        }

        // Because the subjects replay their last values, binding here fills the view right away
        // from the most recent model.
        mViewSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(IAboutDepositView view) {
        // Null if onAttach never ran.
        if (mViewSubscription != null) {
            mViewSubscription.unsubscribe();
        }

        // Mirrors onAttach: the listener is unsubscribed only when a manager exists to unsubscribe
        // it from.
        if (mContractManager != null) {
            mListener.unsubscribe(mContractManager);
        }
    }

    /**
     * Nothing extra on the first attach, because data arrives through the listener started in
     * onAttach.
     */
    @Override
    protected void onFirstAttach(IAboutDepositView view) {
    }

    /**
     * Publishes to every subject once per model, overwriting what an earlier model left. It reads
     * getDepositInfo only when isModelExpanded is true, and every branch that needs details
     * publishes null or an empty value otherwise.
     */
    private void processModel(DepositContractModel model) {
        mContractNameSubject.onNext(model.getDisplayName());
        mContractStateSubject.onNext(model.getState());

        ContractState state = model.getState();
        // Closed and canceled deposits hide the balance by publishing null.
        if (state == ContractState.kClosed || state == ContractState.kCanceled) {
            mDepositAmountSubject.onNext(null);
        } else {
            mDepositAmountSubject.onNext(model.getDepositAmount());
        }

        // Pending state gives the remaining amount and the pending date, and canceled gives the
        // full pending amount and date as overdue; any other state clears both. For example, a
        // kCanceled model yields null pending info and an overdue pair of getPendingAmount and
        // getPendingDate.
        if (state == ContractState.kPending) {
            mPendingInfoSubject.onNext(new Pair<>(model.getPendingAmountRest(), model.getPendingDate()));
            mOverduePendingInfoSubject.onNext(null);
        } else {
            mPendingInfoSubject.onNext(null);

            if (state == ContractState.kCanceled) {
                mOverduePendingInfoSubject.onNext(new Pair<>(model.getPendingAmount(), model.getPendingDate()));
            } else {
                mOverduePendingInfoSubject.onNext(null);
            }
        }

        // Paid interest needs expanded details and is hidden for pending and canceled deposits.
        if (!model.isModelExpanded() || state == ContractState.kPending || state == ContractState.kCanceled) {
            mPaidInterestAmountSubject.onNext(null);
        } else {
            mPaidInterestAmountSubject.onNext(model.getDepositInfo().getInterestAmount());
        }

        // The next interest date is shown only for an opened deposit whose details are expanded.
        if (!model.isModelExpanded() || state != ContractState.kOpened) {
            mNextInterestDateSubject.onNext(null);
        } else {
            mNextInterestDateSubject.onNext(model.getDepositInfo().getInterestPayInfo().getNextDate());
        }

        mProductNameSubject.onNext(model.getName());

        // An opening date is shown only for deposits in the opened, preclosed or closed states.
        if (state == ContractState.kOpened || state == ContractState.kPreclosed || state == ContractState.kClosed) {
            mOpenedDateSubject.onNext(model.getOpenedDate());
        } else {
            mOpenedDateSubject.onNext(null);
        }

        // These three are published as the model returns them, with no state check, so they may be
        // null.
        mClosingDateSubject.onNext(model.getClosingDate());
        mClosedDateSubject.onNext(model.getClosedDate());
        mDepositLengthSubject.onNext(model.getDepositTerm());

        // True only when the closing action type is kProlongation; null when the details are not
        // expanded.
        if (!model.isModelExpanded()) {
            mHasProlongationSubject.onNext(null);
        } else {
            ClosingActionModel closingAction = model.getDepositInfo().getClosingActionModel();
            mHasProlongationSubject.onNext(closingAction.getType() == ClosingActionType.kProlongation);
        }

        // Follows the same rule as the next interest date: expanded and opened, otherwise null.
        if (!model.isModelExpanded() || state != ContractState.kOpened) {
            mInterestRateSubject.onNext(null);
        } else {
            mInterestRateSubject.onNext(model.getInterestRate());
        }

        // Closed or canceled: both flags are null. Preclosed: the withdrawal flag is kept and
        // addition is null. Any other state: both come from the model, with addition taken from
        // isTransferAvailable.
        if (state == ContractState.kClosed || state == ContractState.kCanceled) {
            mAdditionAvailableSubject.onNext(null);
            mWithdrawalAvailableSubject.onNext(null);
        } else {
            mWithdrawalAvailableSubject.onNext(model.isWithdrawalAvailable());
            mAdditionAvailableSubject.onNext((state == ContractState.kPreclosed) ? null : model.isTransferAvailable());
        }

        // Always a non-null pair, which is why the view handler reads first and second without a
        // null check.
        mContractInfoSubject.onNext(new Pair<>(model.getContractNumber(), model.getSigningDate()));

        // The top-up limits are always sent; only the income closing date needs expanded details.
        Date closingIncomeDate = (model.isModelExpanded() ? model.getDepositInfo().getIncomeClosingDate() : null);
        mAdditionInfoSubject.onNext(new Triple<>(model.getMinTopUpAmount(), model.getMaxTopUpAmount(), closingIncomeDate));

        // The minimal amount applies only when withdrawal is possible, and it also needs expanded
        // details.
        if (!model.isModelExpanded() || !model.isWithdrawalAvailable()) {
            mMinimalDepositAmountSubject.onNext(null);
        } else {
            mMinimalDepositAmountSubject.onNext(model.getDepositInfo().getMinDepositAmount());
        }

        // All interest and account details come from the expanded deposit info. Otherwise they are
        // cleared, with the rate list cleared to an empty list rather than to null.
        if (model.isModelExpanded()) {
            DepositDetailsModel depositInfo = model.getDepositInfo();
            InterestPayInfoModel interestInfo = depositInfo.getInterestPayInfo();

            mInterestTypeSubject.onNext(interestInfo.getType());
            mInterestPeriodSubject.onNext(new Pair<>(interestInfo.getPeriod(), interestInfo.getNextDate()));

            String interestRequisite = interestInfo.getRequisites();
            // Each semicolon in the requisites becomes a line break, so A;B shows A and B on
            // separate lines; a null value passes through unchanged.
            mInterestAccountSubject.onNext(interestRequisite != null ? interestRequisite.replace(';', '\n') : interestRequisite);
            mFundsAccountSubject.onNext(interestInfo.getTransferAccount());
            mInterestRatesSubject.onNext(depositInfo.getInterestRates());
            mPrematureInterestRateSubject.onNext(depositInfo.getEarlyInterestRate());
            mThirdPartyInfoSubject.onNext(depositInfo.getThirdPartyPersonalInfo());
        } else {
            mInterestTypeSubject.onNext(null);
            mInterestPeriodSubject.onNext(null);
            mInterestAccountSubject.onNext(null);
            mFundsAccountSubject.onNext(null);
            mInterestRatesSubject.onNext(Collections.emptyList());
            mPrematureInterestRateSubject.onNext(null);
            mThirdPartyInfoSubject.onNext(null);
        }
    }

    // endregion


    // region Helper classes

    private static class RxBinder
    {
        /**
         * Ties each presenter stream to one view method and returns all of them as one
         * CompositeSubscription for onDetach to cancel.
         */
        static Subscription bind(AboutDepositPresenter presenter, IAboutDepositView view) {
            CompositeSubscription subscription = new CompositeSubscription();

            bind(subscription,
                 presenter.getContractNameStream(),
                 view::showContractName);
            bind(subscription,
                 presenter.getContractStateStream(),
                 view::showState);
            bind(subscription,
                 presenter.getDepositAmountStream(),
                 view::showDepositAmount);
            // Pair streams are unpacked into two arguments; a null pair shows both values as null.
            bind(subscription,
                 presenter.getPendingInfoSubject(),
                 pendingInfo -> {
                     if (pendingInfo == null) {
                         view.showPendingInfo(null, null);
                     } else {
                         view.showPendingInfo(pendingInfo.first, pendingInfo.second);
                     }
                 });
            bind(subscription,
                 presenter.getOverduePendingInfoSubject(),
                 pendingInfo -> {
                     if (pendingInfo == null) {
                         view.showOverduePendingInfo(null, null);
                     } else {
                         view.showOverduePendingInfo(pendingInfo.first, pendingInfo.second);
                     }
                 });
            bind(subscription,
                 presenter.getPaidInterestAmountStream(),
                 view::showPaidInterestAmount);
            bind(subscription,
                 presenter.getNextInterestDateStream(),
                 view::showNextInterestDate);
            bind(subscription,
                 presenter.getProductNameStream(),
                 view::showProductName);
            bind(subscription,
                 presenter.getOpenedDateStream(),
                 view::showOpenedDate);
            bind(subscription,
                 presenter.getClosingDateStream(),
                 view::showClosingDate);
            bind(subscription,
                 presenter.getClosedDateStream(),
                 view::showClosedDate);
            bind(subscription,
                 presenter.getDepositLengthStream(),
                 view::showDepositLength);
            bind(subscription,
                 presenter.getHasProlongationStream(),
                 view::showHasProlongation);
            bind(subscription,
                 presenter.getInterestRateStream(),
                 view::showInterestRate);
            bind(subscription,
                 presenter.getAdditionAvailableStream(),
                 view::showAdditionAvailable);
            bind(subscription,
                 presenter.getWithdrawalAvailableStream(),
                 view::showWithdrawalAvailable);
            // No null check is needed here, because processModel never publishes null to this
            // stream.
            bind(subscription,
                 presenter.getContractInfoStream(),
                 contractInfo -> view.showContractInfo(contractInfo.first, contractInfo.second));
            // The triple's fields are read directly as mFirst, mSecond and mThird.
            bind(subscription,
                 presenter.getAdditionInfoStream(),
                 additionInfo -> {
                     if (additionInfo == null) {
                         view.showAdditionInfo(null, null, null);
                     } else {
                         view.showAdditionInfo(additionInfo.mFirst, additionInfo.mSecond, additionInfo.mThird);
                     }
                 });
            bind(subscription,
                 presenter.getMinimalDepositAmountStream(),
                 view::showMinimalDepositAmount);
            bind(subscription,
                 presenter.getInterestPeriodStream(),
                 interestPeriod -> {
                     if (interestPeriod == null) {
                         view.showInterestPeriod(null, null);
                     } else {
                         view.showInterestPeriod(interestPeriod.first, interestPeriod.second);
                     }
                 });
            bind(subscription,
                 presenter.getInterestTypeStream(),
                 view::showInterestType);
            bind(subscription,
                 presenter.getInterestAccountStream(),
                 view::showInterestAccount);
            bind(subscription,
                 presenter.getFundsAccountStream(),
                 view::showFundsAccount);
            bind(subscription,
                 presenter.getInterestRatesStream(),
                 view::showInterestRates);
            bind(subscription,
                 presenter.getPrematureInterestRateStream(),
                 view::showPrematureInterestRate);
            bind(subscription,
                 presenter.getThirdPartyInfoSubject(),
                 view::showThirdPartyInfo);

            return subscription;
        }

        /**
         * observeOn moves every delivery to the main thread, because processModel publishes on
         * whatever thread the contract stream emits on.
         */
        private static <T> void bind(CompositeSubscription subscription,
                                     Observable<T> stream,
                                     Action1<? super T> next) {
            subscription.add(stream.observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(next));
        }

    }

    // endregion
}
