/*
 * Starts an operation on the server in one of four ways (by template, by operation id, by event,
 * or by contract plus operation) and passes the outcome to an attached view. Each public starter
 * wraps its call in a lambda that the private startOperationRequest runs against the user's
 * OperationManager with one shared callback. The callback pushes progress, results and errors into
 * three Rx subjects. RxBinder subscribes the view to these subjects on the main thread between
 * onAttach and onDetach.
 */
package com.jaldaro.mobilebank.mvp.presenter.drawer;

import com.annimon.stream.function.BiConsumer;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.OperationManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.template.PaymentTemplateFragment;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class StartOperationPresenter extends BasePresenter<IStartOperationView> {

// ------------------------------------------------------ Constants

	private static final String TAG = PaymentTemplateFragment.class.getSimpleName();

// ------------------------------------------------------ Fields

	private OperationManager mOperationManager;

	/**
	 * BehaviorSubject keeps the last error, so a view that attaches later still gets it. It is
	 * replaced on detach, so an error already delivered is not shown again on re-attach.
	 */
	private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
	/**
	 * A BehaviorSubject replays its last value, so a view that attaches while a request is still
	 * running receives true and shows blocking progress.
	 */
	private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();
	/**
	 * A PublishSubject delivers only to subscribers that exist at the moment of onNext, so a
	 * result that arrives while no view is attached is not replayed later.
	 */
	private PublishSubject<OperationModel> mOperationModelSubject = PublishSubject.create();
	/**
	 * Holds the composite subscription that RxBinder creates for the current view; it is set in
	 * onAttach and released in onDetach.
	 */
	private Subscription mPresenterSubscription;

// ------------------------------------------------------ Construction


	public StartOperationPresenter() {

		// The manager is resolved here when a user identity exists; otherwise it is resolved when
		// an operation is started.
		PersonalCabinetContext.UserIdentity userIdentity = ContextManager.instance().getPersonalCabinetContext().getUserIdentity();
		if (userIdentity != null) {
			mOperationManager = OperationManager.instance(userIdentity);
		}
	}


// ------------------------------------------------------ Methods

	public void startTemplateOperationRequest(String templateId) {
		// Each public starter only captures its arguments; the manager call itself happens inside
		// startOperationRequest once the manager has been resolved.
		startOperationRequest((manager, callback) -> manager.startTemplateOperation(templateId, callback));
	}

	public void startOperationRequest(String operationId) {
		startOperationRequest((manager, callback) -> manager.startOperation(operationId, callback));
	}

	public void startEventOperationRequest(String eventId) {
		startOperationRequest((manager, callback) -> manager.startEventOperation(eventId, callback));
	}

	public void startContractOperationRequest(String contractId, String operationId) {
		startOperationRequest((manager, callback) -> manager.startContractOperation(contractId, operationId, callback));
	}

	@Override
	protected void onFirstAttach(IStartOperationView view) {
	}

	@Override
	protected void onAttach(IStartOperationView view) {
		// A new binding is made on every attach, so each view instance gets its own set of
		// subscriptions.
		mPresenterSubscription = RxBinder.bind(this, view);
	}

	@Override
	protected void onDetach(IStartOperationView view) {
		// This assumes onAttach ran first, because mPresenterSubscription is only assigned there;
		// unsubscribing stops any callbacks reaching a detached view.
		mPresenterSubscription.unsubscribe();
		mErrorSubject = BehaviorSubject.create();
	}

	private void startOperationRequest(BiConsumer<OperationManager, ICallback<OperationModel>> consumer) {

		// After the manager is resolved here it is kept, and later requests reuse it without
		// looking up the user identity again.
		if (mOperationManager == null) {
			PersonalCabinetContext.UserIdentity userIdentity = ContextManager.instance().getPersonalCabinetContext().getUserIdentity();
			if (userIdentity != null) {
				mOperationManager = OperationManager.instance(userIdentity);
			}
		}

		// Emitting true before calling the manager keeps the order true then false, even when the
		// manager answers synchronously inside accept.
		mBlockingProgressSubject.onNext(true);

		// All three outcomes clear the progress flag; only a response or an error emits anything
		// further.
		ICallback<OperationModel> callback = new ICallback<OperationModel>() {

			@Override
			public void handleResponse(OperationModel response) {
				mBlockingProgressSubject.onNext(false);
				mOperationModelSubject.onNext(response);
			}

			@Override
			public void handleError(IErrorAlertParamsHolder errorAlertParams) {
				mBlockingProgressSubject.onNext(false);
				mErrorSubject.onNext(errorAlertParams);
			}

			@Override
			public void handleCancel() {
				// Cancellation only hides the progress; no error or new screen is shown.
				mBlockingProgressSubject.onNext(false);
			}
		};

		consumer.accept(mOperationManager, callback);
	}

	private static class RxBinder {
		static Subscription bind(StartOperationPresenter presenter, IStartOperationView view) {

			CompositeSubscription subscription = new CompositeSubscription();

			// The error handler wraps any throwable from the error stream in a RuntimeException
			// and rethrows it, so such a failure is not silently dropped.
			subscription.add(presenter.mErrorSubject
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							view::showErrorAlertDialog,
							throwable -> { throw new RuntimeException(throwable); }
					));

			subscription.add(presenter.mBlockingProgressSubject
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(show -> {
						if (show) {
							view.showBlockingProgress();
						} else {
							view.hideBlockingProgress();
						}
					}));

			// Each OperationModel received opens the operation screen on the main thread.
			subscription.add(presenter.mOperationModelSubject
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(view::startOperationScreen));

			return subscription;
		}
	}
}
