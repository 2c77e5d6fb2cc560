/*
 * Runs the request for one chosen top-up method of a contract and reports the outcome to an
 * attached view through Rx subjects. topUpMethodSelected raises blocking progress and asks
 * TopUpMethodRequestManager for the method. It then either hands the contract and the found
 * service id to the StartOperationPresenter, or emits on the no-service or error stream and lowers
 * progress. onAttach binds the view to the three streams on the main thread and attaches the
 * operation presenter, and onDetach undoes both. mOperationPresenter is never assigned in this
 * class, so it must be set, as TopUpMethodPresenter_ does, before attach, detach or a response
 * with a service id.
 */
package com.jaldaro.mobilebank.mvp.presenter.cards;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.TopUpMethodRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter;
import com.jaldaro.mobilebank.mvp.view.cards.IStartTopUpOperationView;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.TopUpMethodModel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class TopUpMethodPresenter extends BasePresenter<IStartTopUpOperationView>
{
	/**
	 * Package-private so the subclass can assign it; it receives the contract operation when a
	 * service id is found and shares this presenter's view.
	 */
	StartOperationPresenter				mOperationPresenter;

	/**
	 * Publish subjects drop events emitted while no view is subscribed; the behavior subject
	 * replays the latest progress value, so a view attached mid-request still sees blocking
	 * progress.
	 */
	private PublishSubject<IErrorAlertParamsHolder> mErrorSubject = PublishSubject.create();
	private PublishSubject<Void> mNoServiceSubject = PublishSubject.create();
	private BehaviorSubject<Boolean> mFullProgressVisibilitySubject = BehaviorSubject.create();

	private Subscription mSubscription;

	private TopUpMethodRequestManager mTopUpMethodRequestManager;

	public TopUpMethodPresenter()
	{
		PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
		// Without a personal cabinet context or user identity the manager stays null, and
		// topUpMethodSelected then does nothing.
		if ((
				  personalCabinetContext == null ? null
						    : personalCabinetContext.getUserIdentity()) == null)
		{
			return;
		}

		mTopUpMethodRequestManager = TopUpMethodRequestManager.instance();
	}

	public Observable<IErrorAlertParamsHolder> getErrorStream()
	{
		return mErrorSubject;
	}

	public Observable<Void> getNoServiceStream()
	{
		return mNoServiceSubject;
	}

	public Observable<Boolean> getFullProgressVisibilityStream()
	{
		return mFullProgressVisibilitySubject;
	}

	public void topUpMethodSelected(final String contractId, TopUpMethodModel topUpMethodModel)
	{
		if (mTopUpMethodRequestManager != null)
		{
			// Progress is raised before the request so each callback below can lower it; the
			// service-id path does not lower it here.
			mFullProgressVisibilitySubject.onNext(true);

			mTopUpMethodRequestManager.performRequest(contractId, topUpMethodModel.getId(), new ICallback<TopUpMethodModel>()
			{
				@Override
				public void handleResponse(TopUpMethodModel topUpMethodModel)
				{
					// Reads the model returned by the request, not the one passed in; a detail
					// named "serviceId" with value "7" sends contractId and "7" on.
					String transferServiceId = TopUpMethodsListPresenter.getTransferServiceId(topUpMethodModel);

					if (transferServiceId == null) {
						mFullProgressVisibilitySubject.onNext(false);
						// A Void stream can only carry null.
						mNoServiceSubject.onNext(null);
					} else {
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
	protected void onAttach(IStartTopUpOperationView view)
	{
		// The subscription is kept so onDetach can unsubscribe exactly what this attach bound.
		mSubscription = RxBinder.bind(this, view);
		mOperationPresenter.attachView(view);
	}

	@Override
	protected void onDetach(IStartTopUpOperationView view)
	{
		mSubscription.unsubscribe();
		mOperationPresenter.detachView(view);
	}

	@Override
	protected void onFirstAttach(IStartTopUpOperationView view)
	{
	}

	private static class RxBinder
	{
		static Subscription bind(final TopUpMethodPresenter presenter, final IStartTopUpOperationView view)
		{
			CompositeSubscription subscription = new CompositeSubscription();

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
					  presenter.getNoServiceStream()
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(
										  item -> view.showNoServiceError()
								)
			);

			subscription.add(
					  presenter.getFullProgressVisibilityStream()
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(
										  visibility -> {
											  // Each boolean maps straight to show or hide, so the
											  // latest value wins.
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
