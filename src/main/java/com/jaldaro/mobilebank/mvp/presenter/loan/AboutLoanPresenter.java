/*
 * Presents the details of one loan contract. setContractId opens a stream of LoanContractModel
 * updates on a computation thread, and processModel splits each model into values for many
 * subjects. BehaviorSubjects hold display values, so a view that attaches again gets the latest
 * ones at once; PublishSubjects carry click-driven navigation events that reach only a view bound
 * at that moment. The required order is init (through the subclass), then setContractId while
 * detached, then onAttach, which registers the listener with ContractManager and binds the view;
 * onDetach undoes both steps.
 */
package com.jaldaro.mobilebank.mvp.presenter.loan;

import android.util.Pair;

import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.presenter.cards.ContractManagerRxSubscriber;
import com.jaldaro.mobilebank.mvp.view.loan.IAboutLoanView;
import com.jaldaro.mobilebank.mvp.view.viewmodel.cards.PaymentInfo;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.FeeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentScheduleModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ScheduledPaymentModelWrapper;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceStateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.SuperRateModel;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class AboutLoanPresenter extends BasePresenter<IAboutLoanView> {

// ------------------------------------------------------ Constants

	private static final String TAG = AboutLoanPresenter.class.getSimpleName();

// ------------------------------------------------------ Fields

	private BehaviorSubject<Pair<PaymentState[], Integer>> mScheduleInfoSubject = BehaviorSubject.create();
	/**
	 * Emits only when the schedule is clicked and a term is known; it is not replayed to a view
	 * that binds later.
	 */
	private PublishSubject<Pair<String, Date>> mShowScheduleSubject = PublishSubject.create();
	private BehaviorSubject<CharSequence> mContractNameSubject = BehaviorSubject.create();
	private BehaviorSubject<Integer> mContractStateIdSubject = BehaviorSubject.create();
	private BehaviorSubject<MoneyModel> mOriginalDebtAmountSubject = BehaviorSubject.create();
	private BehaviorSubject<MoneyModel> mTotalLimitAmountSubject = BehaviorSubject.create();
	private BehaviorSubject<MoneyModel> mAvailableLimitAmountSubject = BehaviorSubject.create();
	private BehaviorSubject<Date> mLimitClosingDateSubject = BehaviorSubject.create();
	private BehaviorSubject<Date> mClosingDateSubject = BehaviorSubject.create();
	private BehaviorSubject<MoneyModel> mTotalDebtAmountSubject = BehaviorSubject.create();
	private BehaviorSubject<Float> mInitialInterestRateSubject = BehaviorSubject.create();
	private BehaviorSubject<Float> mCurrentInterestRateSubject = BehaviorSubject.create();
	private BehaviorSubject<Pair<Boolean, MoneyModel>> mOverduePaymentsAmountSubject = BehaviorSubject.create();
	private BehaviorSubject<PaymentInfo> mPaymentInfoSubject = BehaviorSubject.create();
	private BehaviorSubject<Pair<String, Date>> mContractInfoSubject = BehaviorSubject.create();
	private BehaviorSubject<String> mInsuranceNameSubject = BehaviorSubject.create();
	/**
	 * Insurance click event that carries the contract id and the insurance service found in the
	 * latest model, which may be null.
	 */
	private PublishSubject<Pair<String, ServiceStateModel>> mInsuranceSubject = PublishSubject.create();
	private BehaviorSubject<String> mSuperRateStateSubject = BehaviorSubject.create();
	/**
	 * Super rate click event that carries only the contract id.
	 */
	private PublishSubject<String> mSuperRateSubject = PublishSubject.create();
	private BehaviorSubject<List<FeeModel>> mFeesOverdueAmountsSubject = BehaviorSubject.create();
	private BehaviorSubject<Integer> mTermDurationSubject = BehaviorSubject.create();
	private BehaviorSubject<Boolean> mRequisitesAvailableSubject = BehaviorSubject.create();
	private BehaviorSubject<LoanInfoModel> mLoanInfoSubject = BehaviorSubject.create();
	private BehaviorSubject<MoneyModel> mInterestDueAmountSubject = BehaviorSubject.create();
	private BehaviorSubject<MoneyModel> mDebtDueAmountSubject = BehaviorSubject.create();

	/**
	 * Created anew for each contract id; its stream feeds processModel, and it is registered with
	 * the manager only while a view is attached.
	 */
	private ContractManagerRxSubscriber<LoanContractModel> mListener;
	/**
	 * Kept so that a later setContractId can end the previous contract's stream before starting a
	 * new one.
	 */
	private Subscription mContractSubscription;
	private Subscription mViewSubscription;
	private String mContractId;
	/**
	 * The payment due date from the latest expanded model, or null for a collapsed model; while it
	 * is null, onShowPaymentSchedule does nothing.
	 */
	private Date mCurrentTerm;
	/**
	 * Stays null when init finds no user identity; onAttach and onDetach then skip registering the
	 * listener.
	 */
	private ContractManager mContractManager;
	/**
	 * The first insurance service of the latest model, or null if there is none; it is sent as is
	 * with the insurance click event.
	 */
	private ServiceStateModel mInsuranceModel;


	/**
	 * Every getter returns the subject itself, seen through its Observable type, so callers can
	 * subscribe but cannot emit.
	 */
	public Observable<Pair<PaymentState[], Integer>> getScheduleStream() {
		return mScheduleInfoSubject;
	}

	public Observable<Pair<String, Date>> getShowScheduleStream() {
		return mShowScheduleSubject;
	}

	public Observable<CharSequence> getContractNameStream() {
		return mContractNameSubject;
	}

	public Observable<Integer> getContractStateIdStream() {
		return mContractStateIdSubject;
	}

	public Observable<MoneyModel> getOriginalDebtAmountStream() {
		return mOriginalDebtAmountSubject;
	}

	public Observable<MoneyModel> getTotalLimitAmountStream() {
		return mTotalLimitAmountSubject;
	}

	public Observable<MoneyModel> getAvailableLimitAmountStream() {
		return mAvailableLimitAmountSubject;
	}

	public Observable<Date> getClosingDateStream() {
		return mClosingDateSubject;
	}

	public Observable<Date> getLimitClosingDateStream() {
		return mLimitClosingDateSubject;
	}

	public Observable<MoneyModel> getTotalDebtAmountStream() {
		return mTotalDebtAmountSubject;
	}

	public Observable<Float> getInitialInterestRateStream() {
		return mInitialInterestRateSubject;
	}

	public Observable<Float> getCurrentInterestRateStream() {
		return mCurrentInterestRateSubject;
	}

	public Observable<Pair<Boolean, MoneyModel>> getOverduePaymentsAmountStream() {
		return mOverduePaymentsAmountSubject;
	}

	public Observable<PaymentInfo> getPaymentInfoStream() {
		return mPaymentInfoSubject;
	}

	public Observable<Pair<String, Date>> getContractInfoStream() {
		return mContractInfoSubject;
	}

	public Observable<String> getInsuranceNameStream() {
		return mInsuranceNameSubject;
	}

	public Observable<Pair<String, ServiceStateModel>> getInsuranceStream() {
		return mInsuranceSubject;
	}

	public Observable<String> getSuperRateStateStream() {
		return mSuperRateStateSubject;
	}

	public Observable<String> getSuperRateStream() {
		return mSuperRateSubject;
	}

	public Observable<List<FeeModel>> getFeesOverdueAmountsStream() {
		return mFeesOverdueAmountsSubject;
	}

	public Observable<Integer> getTermDurationStream() {
		return mTermDurationSubject;
	}

	public Observable<Boolean> getRequisitesAvailableStream() {
		return mRequisitesAvailableSubject;
	}

	public Observable<LoanInfoModel> getLoanInfoStream() {
		return mLoanInfoSubject;
	}

	public Observable<MoneyModel> getDebtDueAmountStream() {
		return mDebtDueAmountSubject;
	}

	public Observable<MoneyModel> getInterestDueAmountStream() {
		return mInterestDueAmountSubject;
	}


	/**
	 * Changing the contract is allowed only while detached, so the listener that onAttach
	 * registers always matches mContractId; setContractId must run before the first attach when a
	 * manager exists, because onAttach uses mListener.
	 */
	public void setContractId(String contractId) {

		if (isAttached()) {
			throw new IllegalStateException("Cannot changed contractId in attached presenter");
		}

		mContractId = contractId;

		if (mContractSubscription != null) {
			mContractSubscription.unsubscribe();
		}

		mListener = new ContractManagerRxSubscriber<>(mContractId, LoanContractModel.class);
		// All processing happens in doOnNext on the computation scheduler, so the empty onNext is
		// intentional; errors are only printed, and the stream then ends.
		mContractSubscription = mListener.contractStream()
				.doOnNext(this::processModel)
				.subscribeOn(Schedulers.computation())
				.subscribe(model -> { }, Throwable::printStackTrace);
	}

	public void changeContractName(CharSequence contractName) {
		// Takes the new name from the view's text and renames the current contract through the
		// manager.
		mContractManager.setContractDisplayName(mContractId, contractName.toString());
	}

	public void onShowPaymentSchedule() {
		// Does nothing until an expanded model has set a due date.
		if (mCurrentTerm != null) {
			mShowScheduleSubject.onNext(new Pair<>(mContractId, mCurrentTerm));
		}
	}

	public void onShowSuperRateClick() {
		mSuperRateSubject.onNext(mContractId);
	}

	public void onShowInsuranceClick() {
		mInsuranceSubject.onNext(new Pair<>(mContractId, mInsuranceModel));
	}

	/**
	 * Package-private and called from the subclass's init_; it resolves the contract manager for
	 * the current user identity if one exists.
	 */
	void init() {
		PersonalCabinetContext.UserIdentity userIdentity = ContextManager.instance().getPersonalCabinetContext().getUserIdentity();
		if (userIdentity != null) {
			mContractManager = ContractManager.instance(userIdentity);
		}
	}

	@Override
	protected void onAttach(IAboutLoanView view) {
		// Registering with the manager only while attached means no contract updates are requested
		// for a screen that is not shown.
		if (mContractManager != null) {
			mListener.subscribe(mContractManager);
		}
		mViewSubscription = RxBinder.bind(this, view);
	}

	@Override
	protected void onDetach(IAboutLoanView view) {
		// Guarded because the view subscription is set only in onAttach.
		if (mViewSubscription != null) {
			mViewSubscription.unsubscribe();
		}
		if (mContractManager != null) {
			mListener.unsubscribe(mContractManager);
		}
	}

	@Override
	protected void onFirstAttach(IAboutLoanView view) {
	}

	/**
	 * Runs on the computation thread for each model update. processPaymentSchedule goes first so
	 * that mCurrentTerm matches this model before any clicks. Values that only an expanded model
	 * carries are sent as null or false for a collapsed model, so the view clears them instead of
	 * keeping old data.
	 */
	private void processModel(LoanContractModel model) {
		processPaymentSchedule(model);
		mContractNameSubject.onNext(model.getDisplayName());
		mContractStateIdSubject.onNext(getLoanStateResId(model));
		mOriginalDebtAmountSubject.onNext(model.getOriginalDebtAmount());
		mTotalLimitAmountSubject.onNext(model.getLimitAmount());
		mAvailableLimitAmountSubject.onNext(model.getAvailableLimitAmount());
		// The model keeps the limit closing date as the server string. An unreadable one is sent
		// as null, like a field that does not apply.
		try {
			mLimitClosingDateSubject.onNext(DateFormatUtils.parseDateOnlyString(model.getLimitClosingDate()));
		} catch (ParseException e) {
			mLimitClosingDateSubject.onNext(null);
		}
		mClosingDateSubject.onNext(model.getClosingDate());
		mTotalDebtAmountSubject.onNext(model.getDebtAmount());
		// Interest rates are read only from an expanded model.
		if (model.isModelExpanded()) {
			mInitialInterestRateSubject.onNext(model.getInitialInterestRate());
			mCurrentInterestRateSubject.onNext(model.getInterestRate());
		} else {
			mInitialInterestRateSubject.onNext(null);
			mCurrentInterestRateSubject.onNext(null);
		}
		mDebtDueAmountSubject.onNext(model.getDebtDueAmount());
		mInterestDueAmountSubject.onNext(model.getInterestDueAmount());
		// The Boolean tells the view whether an overdue exists; the amount and the fee list are
		// read only when the model is expanded, so a collapsed model with an overdue sends true
		// with a null amount.
		if (model.hasOverdue()) {
			MoneyModel overdueAmount = null;
			if (model.isModelExpanded()) {
				overdueAmount = model.getOverdueInfo().getOverduePaymentsAmount();
				mFeesOverdueAmountsSubject.onNext(model.getOverdueInfo().getFeesOverdueAmounts());
			}
			mOverduePaymentsAmountSubject.onNext(new Pair<>(true, overdueAmount));
		} else {
			mOverduePaymentsAmountSubject.onNext(new Pair<>(false, null));
		}
		// Term duration, payment info and contract info are sent for both expanded and collapsed
		// models.
		mTermDurationSubject.onNext(model.getTermDuration());
		mPaymentInfoSubject.onNext(new PaymentInfo(null, model.getPaymentDueDate(), model.getPaymentDueAmount()));
		mContractInfoSubject.onNext(new Pair<>(model.getContractNumber(), model.getOpenedDate()));
		// The found service is kept for the insurance click; the name sent to the view is null
		// when no insurance service exists.
		mInsuranceModel = findInsurance(model);
		if (mInsuranceModel != null) {
			String insuranceName = mInsuranceModel.getInsuranceInfoModel().getProgramName();
			mInsuranceNameSubject.onNext(insuranceName);
		} else {
			mInsuranceNameSubject.onNext(null);
		}
		// The state text is null when the model is collapsed or has no super rate.
		if (model.isModelExpanded()) {
			SuperRateModel superRateModel = model.getSuperRate();
			String state = superRateModel != null ? superRateModel.getStateDescription() : null;
			mSuperRateStateSubject.onNext(state);
		} else {
			mSuperRateStateSubject.onNext(null);
		}
		// Requisites are offered only for an expanded model of a contract that is not closed, and
		// only when a top-up method id matches "thirdpartybanks" regardless of case; for example,
		// the ids card and ThirdPartyBanks give true.
		if (model.isModelExpanded() && model.getState() != ContractModel.ContractState.kClosed) {
			boolean requisitesAvailable = Stream.of(model.getTopUpMethods())
					.filter(topUpMethodModel -> topUpMethodModel.getId().equalsIgnoreCase("thirdpartybanks"))
					.findFirst().isPresent();
			mRequisitesAvailableSubject.onNext(requisitesAvailable);
		} else {
			mRequisitesAvailableSubject.onNext(false);
		}
		mLoanInfoSubject.onNext(model.getLoanInfoModel());

	}

	/**
	 * Resolves each scheduled payment's state against the current time and the overdue flag, then
	 * emits the states together with a current position.
	 */
	private void processPaymentSchedule(LoanContractModel model) {
		if (model.isModelExpanded()) {
			mCurrentTerm = model.getPaymentDueDate();
			PaymentScheduleModel paymentScheduleModel = model.getPaymentsSchedule();
			Date now = new Date();
			List<PaymentState> resolvedPaymentStates = ScheduledPaymentModelWrapper.resolveStates(paymentScheduleModel.getPayments(), now, model.hasOverdue());
			// Position just past the last due or overdue payment, or the whole schedule if none
			int currentIndex = resolvedPaymentStates.size();
			// Example: the states other, other, kDue, other give 3 (last match at index 2, plus
			// one); four states with no kDue or kOverdue give 4; an empty schedule gives 0.
			for (int i = 0; i < resolvedPaymentStates.size(); i++) {
				PaymentState paymentState = resolvedPaymentStates.get(i);
				if (paymentState == PaymentState.kDue || paymentState == PaymentState.kOverdue) {
					currentIndex = i + 1;
				}
			}

			// Converted to an array because the view receives PaymentState[].
			PaymentState[] paymentStates = resolvedPaymentStates.toArray(new PaymentState[resolvedPaymentStates.size()]);
			mScheduleInfoSubject.onNext(new Pair<>(paymentStates,
					currentIndex));
		} else {
			mCurrentTerm = null;
			// A collapsed model sends a null state array with index 0, and clearing mCurrentTerm
			// turns the schedule click into a no-op.
			mScheduleInfoSubject.onNext(new Pair<>(null, 0));
		}
	}

	private ServiceStateModel findInsurance(LoanContractModel model) {
		// Returns the first service whose type is kInsurance, or null when there is none.
		return Stream.of(model.getServices())
				.filter(service -> service.getServiceType() == ServiceType.kInsurance)
				.findFirst()
				.orElse(null);


	}

	/**
	 * Explicit states (canceled, closed, blocked, preclosed) take priority. For any other state, a
	 * closed limit gives the overdue or opened label depending on hasOverdue, and an open limit
	 * gives the limit-opened label. For example, kBlocked with an overdue still gives the blocked
	 * label.
	 */
	private int getLoanStateResId(LoanContractModel model) {
		int contractIdResId;
		switch (model.getState()) {
			case kCanceled:
				contractIdResId = R.string.label_state_cancelled;
				break;
			case kClosed:
				contractIdResId = R.string.label_state_closed;
				break;
			case kBlocked:
				contractIdResId = R.string.label_state_blocked;
				break;
			case kPreclosed:
				contractIdResId = R.string.label_preclosed;
				break;
			default:
				if (model.isLimitClosed()) {

					if (model.hasOverdue()) {
						contractIdResId = R.string.label_contract_state_overdue;
					} else {
						contractIdResId = R.string.label_state_opened;
					}

				} else {
					contractIdResId = R.string.label_limit_opened;
				}
				break;
		}
		return contractIdResId;
	}

	private static class RxBinder {
		/**
		 * All bindings go into one composite, so onDetach can release them with one call; the
		 * BehaviorSubjects immediately replay their latest values to this new view.
		 */
		static Subscription bind(AboutLoanPresenter presenter, IAboutLoanView view) {
			CompositeSubscription subscription = new CompositeSubscription();

			bind(subscription, presenter.getScheduleStream(), pair -> view.showPaymentSchedule(pair.first, pair.second));
			bind(subscription, presenter.getShowScheduleStream(), pair -> view.showPaymentScheduleDetails(pair.first, pair.second));
			bind(subscription, presenter.getContractNameStream(), view::showContractName);
			bind(subscription, presenter.getContractStateIdStream(), view::showState);
			bind(subscription, presenter.getOriginalDebtAmountStream(), view::showOriginalDebtAmount);
			bind(subscription, presenter.getTotalLimitAmountStream(), view::showTotalLimitAmount);
			bind(subscription, presenter.getAvailableLimitAmountStream(), view::showAvailableLimitAmount);
			bind(subscription, presenter.getLimitClosingDateStream(), view::showLimitClosingDate);
			bind(subscription, presenter.getClosingDateStream(), view::showClosingDate);
			bind(subscription, presenter.getTotalDebtAmountStream(), view::showTotalDebtAmount);
			bind(subscription, presenter.getInitialInterestRateStream(), view::showInitialInterestRate);
			bind(subscription, presenter.getCurrentInterestRateStream(), view::showCurrentInterestRate);
			bind(subscription, presenter.getOverduePaymentsAmountStream(), pair -> view.showOverdueInfo(pair.first, pair.second));
			bind(subscription, presenter.getPaymentInfoStream(), view::showPaymentInfo);
			bind(subscription, presenter.getContractInfoStream(), pair -> view.showContractInfo(pair.first, pair.second));
			bind(subscription, presenter.getInsuranceNameStream(), view::showInsuranceName);
			bind(subscription, presenter.getInsuranceStream(), pair -> view.showInsuranceInfo(pair.first, pair.second));
			bind(subscription, presenter.getSuperRateStateStream(), view::showSuperRateState);
			bind(subscription, presenter.getSuperRateStream(), view::showSuperRateInfo);
			bind(subscription, presenter.getFeesOverdueAmountsStream(), view::showFeesOverdueAmounts);
			bind(subscription, presenter.getRequisitesAvailableStream(), view::allowRequisiteRequest);
			bind(subscription, presenter.getTermDurationStream(), view::showTermDuration);
			bind(subscription, presenter.getDebtDueAmountStream(), view::showDebtDueAmount);
			bind(subscription, presenter.getInterestDueAmountStream(), view::showInterestDueAmount);
			bind(subscription, presenter.getLoanInfoStream(), view::showLoanInfo);

			return subscription;
		}

		/**
		 * Moves delivery to the main thread, because processModel emits on the computation thread.
		 */
		private static <T> void bind(CompositeSubscription subscription, Observable<T> observable, Action1<? super T> action) {
			subscription.add(
					observable.observeOn(AndroidSchedulers.mainThread())
							.subscribe(action));
		}
	}
}
