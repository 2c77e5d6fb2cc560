/*
 * Loads the top-up methods of one contract and handles the user's choice among them, pushing
 * results to a list view through Rx subjects. setContract, allowed only while no view is attached,
 * stores the contract id and asks ContractManager for the contract, emitting cached and fresh
 * method lists and toggling list progress. topUpMethodSelected uses that stored id to request the
 * chosen method. If the answer carries a "serviceId" detail, the operation presenter starts the
 * contract operation; otherwise the method is emitted to be shown as details. onAttach binds the
 * view to all five streams on the main thread and attaches the operation presenter, which the
 * subclass must set first.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.TopUpMethodRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractResponse;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter;
import com.jaldaro.mobilebank.mvp.view.cards.ITopUpMethodListView;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.DetailModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class TopUpMethodsListPresenter extends BasePresenter<ITopUpMethodListView>
{
	/**
	 * Package-private so the subclass can assign it; used on attach, on detach and when a selected
	 * method resolves to a service id.
	 */
	StartOperationPresenter mOperationPresenter;

	/**
	 * Set only by setContract and read when a method is selected; null until setContract runs.
	 */
	private String mContractId;

	private PublishSubject<TopUpMethodModel> mSelectedTopUpMethodSubject = PublishSubject.create();
	/**
	 * Behavior subjects replay their latest value on subscribe, so a list or progress state set
	 * before attach reaches the view when it binds; publish subjects drop events emitted with no
	 * view bound.
	 */
	private BehaviorSubject<List<TopUpMethodModel>> mTopUpMethodsSubject = BehaviorSubject.create();
	private PublishSubject<IErrorAlertParamsHolder> mErrorSubject = PublishSubject.create();
	private BehaviorSubject<Boolean> mProgressVisibilitySubject = BehaviorSubject.create();
	private BehaviorSubject<Boolean> mFullProgressVisibilitySubject = BehaviorSubject.create();

	private Subscription mSubscription;

	private ContractManager mContractManager;
	private TopUpMethodRequestManager mTopUpMethodRequestManager;

	// Value of the first "serviceId" detail across all instructions, or null if there is none
	public static String getTransferServiceId(TopUpMethodModel topUpMethodModel) {
		// Details are walked in instruction order, then in detail order; with instructions [A:
		// amount, B: serviceId=12, C: serviceId=30] the result is "12".
		return Stream.of(topUpMethodModel.getInstructions()).flatMap((instruction) -> {
			return Stream.of(instruction.getDetailsList());
		}).filter((detail) -> {
			// Matching is exact and case-sensitive.
			return detail.getName().equals("serviceId");
		}).map(DetailModel::getValue).findFirst().orElseGet(() -> {
			return null;
		});
	}

	public TopUpMethodsListPresenter()
	{
		PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
		PersonalCabinetContext.UserIdentity identity =
				  personalCabinetContext == null ? null
						    : personalCabinetContext.getUserIdentity();
		// Without an identity neither manager is created: setContract only stores the id, and
		// topUpMethodSelected does nothing.
		if (identity == null)
		{
			return;
		}

		mContractManager = ContractManager.instance(identity);
		mTopUpMethodRequestManager = TopUpMethodRequestManager.instance();
	}

	public Observable<List<TopUpMethodModel>> getTopUpMethodsStream()
	{
		return mTopUpMethodsSubject;
	}

	public Observable<TopUpMethodModel> getSelectedTopUpMethodStream()
	{
		return mSelectedTopUpMethodSubject;
	}

	public Observable<IErrorAlertParamsHolder> getErrorStream()
	{
		return mErrorSubject;
	}

	public Observable<Boolean> getProgressVisibilityStream()
	{
		return mProgressVisibilitySubject;
	}

	public Observable<Boolean> getFullProgressVisibilityStream()
	{
		return mFullProgressVisibilitySubject;
	}

	public void setContract(String contractId, ContractModel.ContractType contractType)
	{
		// Changing the contract while a view is bound is rejected with IllegalStateException, so
		// this must run before the view attaches.
		if (isAttached())
		{
			throw new IllegalStateException("Cannot changed contractId in attached presenter");
		}

		mContractId = contractId;

		if (mContractManager != null)
		{
			// Progress goes up before the request; every callback except handleCache lowers it.
			mProgressVisibilitySubject.onNext(true);
			mContractManager.requestContract(mContractId, contractType, new ICacheCallback<ContractResponse<ContractModel>>()
			{

				@Override
				public void handleCache(ContractResponse<ContractModel> response)
				{
					// The cached list is emitted without lowering progress; a later callback
					// lowers it.
					mTopUpMethodsSubject.onNext(response.getData().getTopUpMethods());
				}

				@Override
				public void handleSame()
				{
					// Progress is lowered without emitting a list, so any cached list already
					// emitted stays the latest value.
					mProgressVisibilitySubject.onNext(false);
				}

				@Override
				public void handleResponse(ContractResponse<ContractModel> response)
				{
					mProgressVisibilitySubject.onNext(false);
					mTopUpMethodsSubject.onNext(response.getData().getTopUpMethods());
				}

				@Override
				public void handleError(ErrorAlertParamsHolder error)
				{
					mProgressVisibilitySubject.onNext(false);
					mErrorSubject.onNext(error);
				}

				@Override
				public void handleCancel()
				{
					mProgressVisibilitySubject.onNext(false);
				}
			});
		}
	}

	public void topUpMethodSelected(TopUpMethodModel topUpMethodModel)
	{
		if (mTopUpMethodRequestManager != null)
		{
			mFullProgressVisibilitySubject.onNext(true);

			// Copied into a final local so the callback uses the contract current at selection
			// time, even if setContract later changes mContractId.
			final String contractId = mContractId;
			mTopUpMethodRequestManager.performRequest(contractId, topUpMethodModel.getId(), new ICallback<TopUpMethodModel>()
			{
				@Override
				public void handleResponse(TopUpMethodModel topUpMethodModel)
				{
					String transferServiceId = getTransferServiceId(topUpMethodModel);

					if (transferServiceId == null) {
						mFullProgressVisibilitySubject.onNext(false);
						// With no service id, the returned model is emitted so the view shows its
						// details instead of starting an operation.
						mSelectedTopUpMethodSubject.onNext(topUpMethodModel);
					} else {
						// Full progress is not lowered on this path by this class.
						mOperationPresenter.startContractOperationRequest(contractId, transferServiceId);
					}
				}

				@Override
				public void handleError(ErrorAlertParamsHolder error)
				{
					mFullProgressVisibilitySubject.onNext(false);
					mErrorSubject.onNext(error);
				}

				@Override
				public void handleCancel()
				{
					mFullProgressVisibilitySubject.onNext(false);
				}
			});
		}
	}

	@Override
	protected void onAttach(ITopUpMethodListView view)
	{
		mSubscription = RxBinder.bind(this, view);
		// The streams are bound first, then the operation presenter is attached to the same view.
		mOperationPresenter.attachView(view);
	}

	@Override
	protected void onDetach(ITopUpMethodListView view)
	{
		mSubscription.unsubscribe();
		mOperationPresenter.detachView(view);
	}

	@Override
	protected void onFirstAttach(ITopUpMethodListView view)
	{

	}

	private static class RxBinder
	{
		static Subscription bind(final TopUpMethodsListPresenter presenter, final ITopUpMethodListView view)
		{
			CompositeSubscription subscription = new CompositeSubscription();

			subscription.add(
					  presenter.getSelectedTopUpMethodStream()
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(
										  view::showMethodsDetails
								)
			);

			subscription.add(
					  presenter.getTopUpMethodsStream()
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(
										  view::showTopUpMethods
								)
			);

			subscription.add(
					  presenter.getErrorStream()
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(
										  view::showErrorAlertDialog,
										  (e) -> {
											  // An error signal on this stream is rethrown wrapped
											  // rather than ignored.
											  throw new RuntimeException(e);
										  }
								)
			);

			subscription.add(
					  presenter.getFullProgressVisibilityStream()
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(
										  visibility -> {
											  if (visibility)
											  {
												  view.showBlockingProgress();
											  }
											  else
											  {
												  view.hideBlockingProgress();
											  }
										  }
								)
			);

			// Both progress streams drive the same blocking progress calls, so whichever emits
			// last decides what is shown.
			subscription.add(
					  presenter.getProgressVisibilityStream()
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(
										  visibility -> {
											  if (visibility)
											  {
												  view.showBlockingProgress();
											  }
											  else
											  {
												  view.hideBlockingProgress();
											  }
										  }
								)
			);

			return subscription;
		}
	}
}
