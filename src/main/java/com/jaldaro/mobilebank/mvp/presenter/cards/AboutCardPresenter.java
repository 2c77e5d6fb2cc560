/*
 * Feeds a card-details screen from one credit card contract. setContractAndCardId opens a stream
 * of CreditCardContractModel updates for that contract, and each update goes through processModel.
 * processModel finds the card by id and pushes derived values (icon, name, amounts, state label,
 * overdraft and loan data) into BehaviorSubjects. While a view is attached, RxBinder subscribes it
 * to every subject on the main thread; because these subjects replay their latest value, a newly
 * attached view shows the current data at once. init looks up the ContractManager for the current
 * user identity, and onAttach and onDetach register the contract listener with it only when one
 * was found.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import android.util.Pair;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.cards.IAboutCardView;
import com.jaldaro.mobilebank.mvp.view.viewmodel.cards.PaymentInfo;
import com.jaldaro.mobilebank.ui.util.PaymentSystemIconMapping;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.AccountModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseCardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.OverdraftInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanInfoModel;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class AboutCardPresenter extends BasePresenter<IAboutCardView> {

    /**
     * Set together with mCardId and only while detached; mCardId selects which card of the
     * contract processModel reads.
     */
    private              String                                                      mContractId;
    private              String                                                      mCardId;
    /**
     * Recreated on every setContractAndCardId call and registered with mContractManager by
     * onAttach, so it must exist before the first attach whenever a manager was found.
     */
    private              ContractManagerRxSubscriber<CreditCardContractModel>           mListener;
    /**
     * Null until init finds a user identity; every use is null-checked and then skips the
     * listener.
     */
    private              ContractManager                                             mContractManager;
    /**
     * Each subject holds the latest value for one view method. BehaviorSubject replays that value
     * to a newly bound view and accepts null, which processModel sends to clear a field.
     */
    private              BehaviorSubject<Integer>                                    mImageIdSubject                    = BehaviorSubject.create();
    private              BehaviorSubject<CharSequence>                                   mContractNameSubject               = BehaviorSubject.create();
    private              BehaviorSubject<MoneyModel>                                mAvailableLimitAmountSubject       = BehaviorSubject.create();
    private              BehaviorSubject<MoneyModel>                                mAccountBalanceAmountSubject       = BehaviorSubject.create();
    private              BehaviorSubject<Boolean>                                    mCardPrimarySubject                = BehaviorSubject.create();
    private              BehaviorSubject<Integer>                                    mContractStateIdSubject            = BehaviorSubject.create();
    private              BehaviorSubject<Boolean>                                    mShowStateSubject                  = BehaviorSubject.create();
    private              BehaviorSubject<MoneyModel>                                mCreditAmountSubject               = BehaviorSubject.create();
    private              BehaviorSubject<MoneyModel>                                mDepositAmountSubject              = BehaviorSubject.create();
    private              BehaviorSubject<MoneyModel>                                mHoldAmountSubject                 = BehaviorSubject.create();
    private              BehaviorSubject<Boolean>                                    mTopUpAllowedSubject               = BehaviorSubject.create();
    private              BehaviorSubject<Date>                                       mExpiryDateSubject                 = BehaviorSubject.create();
    private              BehaviorSubject<MoneyModel>                                mLimitAmountSubject                = BehaviorSubject.create();
    private              BehaviorSubject<MoneyModel>                                mUsedLimitAmountSubject            = BehaviorSubject.create();
    private              BehaviorSubject<PaymentInfo>                                mPaymentInfoSubject                = BehaviorSubject.create();
    private              BehaviorSubject<Pair<Boolean, MoneyModel>>                    mOverduePaymentsAmountSubject      = BehaviorSubject.create();
    private              BehaviorSubject<Float>                                      mInterestRateSubject               = BehaviorSubject.create();
    private              BehaviorSubject<PaymentInfo>                                mGraceInfoSubject                  = BehaviorSubject.create();
    private              BehaviorSubject<Pair<String, Date>>                         mContractInfoSubject               = BehaviorSubject.create();
    private              BehaviorSubject<String>                                     mCardContractNumberSubject         = BehaviorSubject.create();
    private              BehaviorSubject<List<AccountModel>>                           mAccountListSubject                = BehaviorSubject.create();
    private              BehaviorSubject<OverdraftInfoModel>                          mOverdraftInfoSubject              = BehaviorSubject.create();
    private              BehaviorSubject<MoneyModel>                                mOverdraftInterestDueAmountSubject = BehaviorSubject.create();
    private              BehaviorSubject<LoanInfoModel>                               mLoanInfoSubject                   = BehaviorSubject.create();
    private              BehaviorSubject<Pair<Boolean, Boolean>>                     mOverdraftHeaderSubject            = BehaviorSubject.create();
    /**
     * Subscription to the contract stream; it is replaced on each setContractAndCardId call and
     * kept across attach and detach.
     */
    private              Subscription                                                mContractSubscription;
    /**
     * Bindings from the subjects to the current view, unsubscribed in onDetach.
     */
    private              Subscription                                                mViewSubscription;

    /**
     * Tolerance for treating the interest rate as zero: any rate within 0.001 of 0 counts as no
     * rate.
     */
    private static final float                                                       FLOAT_COMPARE_DELTA                = 0.001f;

    public Observable<Integer> getImageIdStream() {
        return mImageIdSubject;
    }

    public Observable<CharSequence> getContractNameStream() {
        return mContractNameSubject;
    }

    public Observable<Boolean> getCardPrimaryStream() {
        return mCardPrimarySubject;
    }

    public Observable<Integer> getContractStateIdStream() {
        return mContractStateIdSubject;
    }

    public Observable<Boolean> getShowStateStream() {
        return mShowStateSubject;
    }

    public Observable<MoneyModel> getAvailableLimitAmountStream() {
        return mAvailableLimitAmountSubject;
    }

    public Observable<MoneyModel> getAccountBalanceAmountStream() {
        return mAccountBalanceAmountSubject;
    }

    public Observable<MoneyModel> getCreditAmountStream() {
        return mCreditAmountSubject;
    }

    public Observable<MoneyModel> getDepositAmountStream() {
        return mDepositAmountSubject;
    }

    public Observable<MoneyModel> getHoldAmountStream() {
        return mHoldAmountSubject;
    }

    public Observable<Boolean> getTopUpAllowedStream() {
        return mTopUpAllowedSubject;
    }

    public Observable<Date> getExpiryDateStream() {
        return mExpiryDateSubject;
    }

    public Observable<MoneyModel> getLimitAmountStream() {
        return mLimitAmountSubject;
    }

    public Observable<MoneyModel> getUsedLimitAmountStream() {
        return mUsedLimitAmountSubject;
    }

    public Observable<PaymentInfo> getPaymentInfoStream() {
        return mPaymentInfoSubject;
    }

    public BehaviorSubject<Pair<Boolean, MoneyModel>> getOverduePaymentsAmountStream() {
        return mOverduePaymentsAmountSubject;
    }

    public BehaviorSubject<Float> getInterestRateStream() {
        return mInterestRateSubject;
    }

    public Observable<PaymentInfo> getGraceInfoStream() {
        return mGraceInfoSubject;
    }

    public Observable<Pair<String, Date>> getContractInfoStream() {
        return mContractInfoSubject;
    }

    public Observable<String> getCardContractNumberStream() {
        return mCardContractNumberSubject;
    }

    public Observable<List<AccountModel>> getAccountListStream() {
        return mAccountListSubject;
    }

    public Observable<OverdraftInfoModel> getOverdraftInfoStream() {
        return mOverdraftInfoSubject;
    }

    public Observable<MoneyModel> getOverdraftInterestDueAmountStream() {
        return mOverdraftInterestDueAmountSubject;
    }

    public Observable<LoanInfoModel> getLoanInfoStream() {
        return mLoanInfoSubject;
    }

    public Observable<Pair<Boolean, Boolean>> getOverdraftHeaderSubject() {
        return mOverdraftHeaderSubject;
    }

    public void setContractAndCardId(String contractId, String cardId) {
        // The contract may change only while no view is attached. Otherwise the old listener would
        // stay registered from onAttach, while onDetach would unregister the new one.
        if (isAttached()) {
            throw new IllegalStateException("Cannot changed contractId in attached presenter");
        }

        mContractId = contractId;
        mCardId     = cardId;

        // Drops the previous contract's stream so that two contracts never feed the same subjects.
        if ( mContractSubscription != null ) {
            mContractSubscription.unsubscribe();
        }

        // A fresh listener for the new contract; onAttach registers it with mContractManager.
        mListener = new ContractManagerRxSubscriber<>(mContractId, CreditCardContractModel.class);
        // processModel runs as a side effect in doOnNext, on whatever thread the stream emits on;
        // subscribeOn only moves the act of subscribing onto the computation scheduler. The empty
        // onNext keeps the chain subscribed. Any error, including one thrown by processModel, is
        // printed and ends this subscription until the ids are set again.
        mContractSubscription = mListener.contractStream()
                .doOnNext( (model) -> processModel(model) )
                .subscribeOn( Schedulers.computation() )
                .subscribe( (model) -> { }, Throwable::printStackTrace );
    }

    /**
     * Package-private hook called from the subclass at construction and on rebind. If there is no
     * user identity, mContractManager keeps its previous value, which is null at first, and attach
     * and detach skip the listener.
     */
    void init() {
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = personalCabinetContext.getUserIdentity();
        if (userIdentity != null) {
            mContractManager = ContractManager.instance(userIdentity);
        }
    }

    @Override
    protected void onAttach(IAboutCardView view) {
        // The listener's registration follows the view's attach and detach cycle. mListener is
        // used without a check here, so setContractAndCardId must come before the first attach.
        if (mContractManager != null) {
            mListener.subscribe(mContractManager);
        }

        mViewSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(IAboutCardView view) {
        // The null check covers a detach without a prior attach. The field is not cleared, so a
        // repeated detach unsubscribes the same, already unsubscribed composite again.
        if ( mViewSubscription != null ) {
            mViewSubscription.unsubscribe();
        }

        if (mContractManager != null) {
            mListener.unsubscribe(mContractManager);
        }
    }

    @Override
    protected void onFirstAttach(IAboutCardView view) {
    }

    /**
     * Assumes the contract has a card with mCardId, since cardModel is used without a check.
     * Values outside the limit branch update on every model; values inside it keep their last
     * value when a model has no limit amount.
     */
    private void processModel(CreditCardContractModel model) {
        CardModel cardModel = model.getCardById(mCardId);

        mImageIdSubject.onNext( PaymentSystemIconMapping.getIconId( cardModel.getPaymentSystem() ) );
        mContractNameSubject.onNext(model.getDisplayName());

        mAvailableLimitAmountSubject.onNext( model.getAvailableLimitAmount() );
        mAccountBalanceAmountSubject.onNext( model.getAccountBalanceAmount() );
        mHoldAmountSubject.onNext( model.getHoldAmount() );
        mCardContractNumberSubject.onNext( cardModel.getNumber());
        mExpiryDateSubject.onNext( cardModel.getExpiryDate());
        mCardPrimarySubject.onNext( cardModel.isPrimary() );
        mContractStateIdSubject.onNext( getCardStateResId( cardModel.getState() ) );
        // The state field is shown only for non-active cards: kBlocked gives true plus the blocked
        // label, while kActive gives false.
        mShowStateSubject.onNext( cardModel.getState() != BaseCardModel.State.kActive );
        mAccountListSubject.onNext( model.getAccountsList());
        // Top-up needs both an expanded model and an active card.
        mTopUpAllowedSubject.onNext( model.isModelExpanded() && cardModel.getState() == BaseCardModel.State.kActive );
        // The pair is (has limit amount, has no payment due date); the same due-date flag decides
        // between interest due and loan info below.
        mOverdraftHeaderSubject.onNext( new Pair<>( model.hasLimitAmount(), !model.hasPaymentDueDate() ) );

        if ( model.hasLimitAmount() ) {
            OverdraftInfoModel overdraftInfoModel = model.getOverdraftInfo();

            mOverdraftInfoSubject.onNext(overdraftInfoModel);
            mLimitAmountSubject.onNext( model.getLimitAmount() );
            mDepositAmountSubject.onNext( model.getDepositAmount() );

            if ( model.hasOverdue()) {
                // When there is an overdue, the flag is true but the amount is sent only for an
                // expanded model and is null otherwise; without an overdue, (false, null) clears
                // any earlier amount.
                MoneyModel moneyModel = model.isModelExpanded() ? model.getOverdueInfo().getOverduePaymentsAmount() : null;
                mOverduePaymentsAmountSubject.onNext( new Pair<> ( true, moneyModel ) );
            }
            else {
                mOverduePaymentsAmountSubject.onNext( new Pair<> ( false, null ) );
            }

            mCreditAmountSubject.onNext( model.getCreditAmount() );

            float rate = model.getInterestRate();
            // A rate of 0.0004 lies within 0.001 of zero and is sent as null, while 0.05 is sent
            // as 0.05; the delta avoids an exact float equality test.
            boolean isZeroRate = Math.abs( rate - 0.0f ) < FLOAT_COMPARE_DELTA;
            mInterestRateSubject.onNext( isZeroRate ? null : rate );

            // hasPaymentDueDate chooses the branch: without a due date only interest due can be
            // non-null, and with one only loan info can. Each case that does not apply sends null
            // to clear the view.
            if ( overdraftInfoModel != null && !model.hasPaymentDueDate() ) {
                mOverdraftInterestDueAmountSubject.onNext( overdraftInfoModel.getInterestDueAmount() );
            }
            else {
                mOverdraftInterestDueAmountSubject.onNext( null );
            }

            LoanInfoModel loanInfoModel = model.getLoanInfo();

            if ( loanInfoModel != null && model.hasPaymentDueDate() ) {
                mLoanInfoSubject.onNext( loanInfoModel );
            }
            else {
                mLoanInfoSubject.onNext( null );
            }
        }
    }

    /**
     * Maps the card state to the string resource for its label; any state not listed falls through
     * to the unknown label.
     */
    private int getCardStateResId(BaseCardModel.State state) {
        switch (state) {
            case kActive:   return R.string.label_card_state_active;
            case kBlocked:  return R.string.label_card_state_blocked;
            case kPending:  return R.string.label_card_state_pending;
            case kPreclosed: return R.string.label_card_state_preclosed;
            case kExpired:  return R.string.label_card_state_expired;
        }

        return R.string.label_card_state_unknown;
    }

    //
    //  bind streams
    //

    private static class RxBinder {
        /**
         * Creates one binding per subject, each delivered on the Android main thread and collected
         * in one composite so that onDetach can drop them all together.
         */
        static Subscription bind(AboutCardPresenter presenter, IAboutCardView view) {
            CompositeSubscription subscription = new CompositeSubscription();

            bind( subscription, presenter.getImageIdStream(), view::showContractImage );
            bind( subscription, presenter.getContractNameStream(), view::showContractName );
            bind( subscription, presenter.getContractStateIdStream(), view::showState );
            bind( subscription, presenter.getShowStateStream(), view::showStateField );
            bind( subscription, presenter.getCardPrimaryStream(), view::showCardPrimary );
            bind( subscription, presenter.getAvailableLimitAmountStream(), view::showAvailableLimitAmount );
            bind( subscription, presenter.getAccountBalanceAmountStream(), view::showAccountBalanceAmount );
            bind( subscription, presenter.getCreditAmountStream(), view::showCreditAmount );
            bind( subscription, presenter.getDepositAmountStream(), view::showDepositAmount );
            bind( subscription, presenter.getHoldAmountStream(), view::showHoldAmount );
            bind( subscription, presenter.getTopUpAllowedStream(), view::allowTopUp );
            bind( subscription, presenter.getExpiryDateStream(), view::showExpiryDate );
            bind( subscription, presenter.getLimitAmountStream(), view::showLimitAmount );
            bind( subscription, presenter.getUsedLimitAmountStream(), view::showUsedLimitAmount );
            bind( subscription, presenter.getPaymentInfoStream(), view::showPaymentInfo );
            bind( subscription, presenter.getOverduePaymentsAmountStream(), view::showOverduePaymentsAmount );
            bind( subscription, presenter.getInterestRateStream(), view::showInterestRate );
            bind( subscription, presenter.getGraceInfoStream(), view::showGraceInfo );
            // The contract info pair is unpacked into the view's two arguments.
            bind( subscription, presenter.getContractInfoStream(), p -> view.showContractInfo( p.first, p.second) );
            bind( subscription, presenter.getCardContractNumberStream(), view::showCardContractNumber );
            bind( subscription, presenter.getAccountListStream(), view::showAccounts );
            bind( subscription, presenter.getOverdraftInfoStream(), view::showOverdraftInfo );
            bind( subscription, presenter.getOverdraftInterestDueAmountStream(), view::showOverdraftInterestDueAmount );
            bind( subscription, presenter.getLoanInfoStream(), view::showLoanInfo );
            bind( subscription, presenter.getOverdraftHeaderSubject(), view::showCreditOverdraftHeader );

            return subscription;
        }

        /**
         * Adds a main-thread subscription for one stream to the composite.
         */
        private static <T> void bind(CompositeSubscription subscription, Observable<T> stream, Action1<? super T> onNext) {
            subscription.add(stream.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext));
        }
    }

}
