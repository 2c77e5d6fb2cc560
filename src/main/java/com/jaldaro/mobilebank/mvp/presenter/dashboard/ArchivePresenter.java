/*
 * Loads the user's archived contracts through ContractManager, turns them into view models and
 * pushes them to an IContractListView through Rx subjects, along with loading states, errors and
 * click events. The first attach calls refreshData, whose cache and response callbacks feed
 * showContractData. RxBinder subscribes the view to every subject on the main thread, and onDetach
 * drops those subscriptions. When no user identity exists, the constructor leaves mContractManager
 * null and attach and detach do nothing.
 */
package com.jaldaro.mobilebank.mvp.presenter.dashboard;

import android.util.Pair;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.app.manager.contract.ContractListResponse;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IContractListView;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.ContractInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CurrentInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.DepositInfoModel;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.LoanInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MasterAccountContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.DepositContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.LoanContractModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ArchivePresenter extends BasePresenter<IContractListView> {

	// -------------------------------------------------------------------------------------
	// Static members
	// -------------------------------------------------------------------------------------

	private static final String TAG = ArchivePresenter.class.getSimpleName();


	// -------------------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------------------

	private ContractManager mContractManager;
	/**
	 * Behavior subjects replay their latest value, so a view that reattaches at once receives the
	 * last error, progress flag, screen state and contract list.
	 */
	private BehaviorSubject<ErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
	private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();
	private BehaviorSubject<IContractListView.ScreenState> mViewStateSubject = BehaviorSubject.create();
	private BehaviorSubject<List<BaseContractInfoModel>> mContractListSubject = BehaviorSubject.create();
	/**
	 * A publish subject does not replay, so a click emitted while no view is subscribed is never
	 * delivered.
	 */
	private PublishSubject<Pair<List<ContractInfoModel>, Integer>> mContractToShowSubject = PublishSubject.create();

	private int mListRequestId;
	private long mLastProcessedContractChange = -1;
	/**
	 * Set after the first list is shown and not reset here; it chooses the loading state in
	 * refreshData and makes later cache callbacks be ignored.
	 */
	private boolean mListLoaded = false;
	/**
	 * Holds the composite returned by RxBinder.bind for the current attach; onDetach releases it.
	 */
	private Subscription mPresenterSubscription;


	// -------------------------------------------------------------------------------------
	// Lifecycle
	// -------------------------------------------------------------------------------------

	public ArchivePresenter() {
		PersonalCabinetContext personalCabinetContext = ContextManager
				.instance()
				.getPersonalCabinetContext();
		// A missing cabinet context and a missing identity both leave mContractManager null, which
		// onAttach and onDetach check.
		PersonalCabinetContext.UserIdentity userIdentity = (personalCabinetContext == null)
				? null
				: personalCabinetContext.getUserIdentity();
		if (userIdentity == null) {
			return;
		}
		mContractManager = ContractManager.instance(userIdentity);
	}


	// -------------------------------------------------------------------------------------
	// Public API
	// -------------------------------------------------------------------------------------

	public Observable<ErrorAlertParamsHolder> getErrorStream() {
		return mErrorSubject;
	}

	public Observable<Boolean> getBlockingProgressStateStream() {
		return mBlockingProgressSubject;
	}

	public BehaviorSubject<IContractListView.ScreenState> getScreenStateStream() {
		return mViewStateSubject;
	}

	public BehaviorSubject<List<BaseContractInfoModel>> getContractListStream() {
		return mContractListSubject;
	}

	public PublishSubject<Pair<List<ContractInfoModel>, Integer>> getContractToShowSubject() {
		return mContractToShowSubject;
	}

	/**
	 * Converts the clicked list into ContractInfoModel entries and forwards the index unchanged.
	 * Card items keep their card id, and every other type gets null.
	 */
	public void onContractClick(Pair<List<BaseContractInfoModel>, Integer> pair) {
		List<ContractInfoModel> contractInfoModelList = new ArrayList<>();
		for (BaseContractInfoModel baseContractModel : pair.first) {
			ContractInfoModel contractInfoModel;
			if (baseContractModel.getType() == ContractModel.ContractType.kCard) {
				// Assumes that each item of type kCard is a CardInfoModel, which is how
				// showContractData builds card entries.
				CardInfoModel cardInfoModel = (CardInfoModel) baseContractModel;
				contractInfoModel = new ContractInfoModel(baseContractModel.getType(),
														  cardInfoModel.getContractId(),
														  cardInfoModel.getCardId());
			} else {
				contractInfoModel = new ContractInfoModel(baseContractModel.getType(),
														  baseContractModel.getContractId(),
														  null);
			}
			contractInfoModelList.add(contractInfoModel);
		}
		mContractToShowSubject.onNext(new Pair<>(contractInfoModelList, pair.second));
	}


	// -------------------------------------------------------------------------------------
	// BasePresenter implementation
	// -------------------------------------------------------------------------------------

	@Override
	public void onAttach(IContractListView view) {
		// Do nothing if a user has not authorised and PersonalCabinetContext is null
		if (mContractManager == null) {
			return;
		}

		// Replaces the earlier subscription; the behavior subjects replay current state to the new
		// view.
		mPresenterSubscription = RxBinder.bind(this, view);
	}

	@Override
	public void onDetach(IContractListView view) {
		// Do nothing if a user has not authorised and PersonalCabinetContext is null
		if (mContractManager == null) {
			return;
		}

		// Unsubscribing the composite cancels all five view subscriptions in one call.
		mPresenterSubscription.unsubscribe();
		mPresenterSubscription = null;
	}

	@Override
	protected void onFirstAttach(IContractListView view) {
		refreshData();
	}


	// -------------------------------------------------------------------------------------
	// Other methods
	// -------------------------------------------------------------------------------------

	public void refreshData() {
		// Chooses kFullLoading once a list has been shown and kPartialLoading before that.
		mViewStateSubject.onNext(mListLoaded ? IContractListView.ScreenState.kFullLoading : IContractListView
				.ScreenState.kPartialLoading);
		// Cancels the request id saved by the previous call before it is overwritten with the new
		// request's id.
		mContractManager.cancelRequest(mListRequestId);
		mListRequestId = mContractManager.requestArchiveContractList(new ICacheCallback<ContractListResponse>() {
			@Override
			public void handleCache(ContractListResponse response) {
				// Cached data is shown only while the list has not been loaded yet
				if (!mListLoaded) {
					mLastProcessedContractChange = response.getTimestamp();
					showContractData(response.getData());
				}
			}

			@Override
			public void handleSame() {
				// The data is unchanged, so the list already held by mContractListSubject stays
				// and only the loading state ends.
				setViewStateOnMainThread(IContractListView.ScreenState.kNormal);
			}

			@Override
			public void handleResponse(ContractListResponse response) {
				mLastProcessedContractChange = response.getTimestamp();
				showContractData(response.getData());
				setViewStateOnMainThread(IContractListView.ScreenState.kNormal);
			}

			@Override
			public void handleError(ErrorAlertParamsHolder alertParams) {
				// Loading ends before the error is emitted, and the current list is left as it
				// was.
				setViewStateOnMainThread(IContractListView.ScreenState.kNormal);
				mErrorSubject.onNext(alertParams);
			}

			@Override
			public void handleCancel() {
			}
		});
	}

	/**
	 * Builds the view list in a fixed order: current accounts, then one CardInfoModel per card of
	 * every credit card contract, then loans, then deposits; models of any other class are
	 * dropped. For example, one master account, one credit card contract with two cards and one
	 * deposit give four items: current, card, card, deposit.
	 */
	private void showContractData(List<? extends ContractModel> contractModelList) {
		mLastProcessedContractChange = mContractManager.getLastContractListChangeTimeStamp();
		Predicate<ContractModel> filter = contractModel -> true;
		Stream<BaseContractInfoModel> currentAccountStream = filterAndCast(contractModelList,
																		   MasterAccountContractModel.class,
																		   filter)
				.map(CurrentInfoModel::new);

		Stream<BaseContractInfoModel> creditCardStream = filterAndCast(contractModelList,
																	   CreditCardContractModel.class, filter)
				.flatMap(cc -> Stream.of(cc.getCardsList()).map(card -> new Pair<>(cc, card)))
				.map(pair -> new CardInfoModel(pair.first, pair.second));

		Stream<BaseContractInfoModel> loansStream = filterAndCast(contractModelList,
																  LoanContractModel.class, filter).map(LoanInfoModel::new);

		Stream<BaseContractInfoModel> depositStream = filterAndCast(contractModelList, DepositContractModel.class, filter)
				.map(DepositInfoModel::new);

		Stream<BaseContractInfoModel> contractInfoModelStream = Stream
				.concat(
						Stream.concat(
								Stream.concat(
										currentAccountStream,
										creditCardStream),
								loansStream),
						depositStream);

		// The streams are lazy: collecting here runs every conversion and emits a single list.
		mContractListSubject.onNext(contractInfoModelStream.collect(Collectors.toList()));
		mListLoaded = true;
	}

	// Keeps only instances of the given class; the filter argument is not applied
	private <T extends ContractModel> Stream<T> filterAndCast(List<? extends ContractModel> list, Class<T> clazz,
															  Predicate<ContractModel> filter) {
		return Stream.of(list).filter(clazz::isInstance).map(clazz::cast);
	}

	/**
	 * Emits on the calling thread; the switch to the main thread happens through observeOn in
	 * RxBinder.
	 */
	private void setViewStateOnMainThread(IContractListView.ScreenState state) {
		mViewStateSubject.onNext(state);
	}


	// -------------------------------------------------------------------------------------
	// RxBinder
	// -------------------------------------------------------------------------------------

	private static class RxBinder {
		/**
		 * Subscribes the view to the five presenter streams, each observed on the Android main
		 * thread, and returns them in one composite that onDetach releases.
		 */
		static Subscription bind(ArchivePresenter presenter, IContractListView view) {
			CompositeSubscription presenterSubscription = new CompositeSubscription();
			presenterSubscription.add(presenter.getErrorStream()
											   .observeOn(AndroidSchedulers.mainThread())
											   .subscribe(view::showErrorAlertDialog, throwable -> {
												   // An error signal on the error stream is rethrown as
												   // a RuntimeException.
												   throw new RuntimeException(throwable);
											   }));
			presenterSubscription.add(presenter.getBlockingProgressStateStream()
											   .observeOn(AndroidSchedulers.mainThread())
											   .subscribe(show -> {
												   if (show) {
													   view.showBlockingProgress();
												   } else {
													   view.hideBlockingProgress();
												   }
											   }));
			presenterSubscription.add(presenter.getScreenStateStream()
											   .observeOn(AndroidSchedulers.mainThread())
											   .subscribe(view::setScreenState));
			presenterSubscription.add(presenter.getContractListStream()
											   .observeOn(AndroidSchedulers.mainThread())
											   .subscribe(view::showContractModelList));
			presenterSubscription.add(presenter.getContractToShowSubject()
											   .observeOn(AndroidSchedulers.mainThread())
											   .subscribe(view::showContractDetails));
			return presenterSubscription;
		}
	}
}
