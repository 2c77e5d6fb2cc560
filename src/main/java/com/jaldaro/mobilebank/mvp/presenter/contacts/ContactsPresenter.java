/*
 * Presenter for the contacts screen that tells the view whether callback ordering is offered,
 * loads feedback topics and starts a product order operation. On first attach it checks the config
 * for a callback-request service. On each attach RxBinder subscribes the view to five subjects on
 * the main thread, and onDetach drops those subscriptions. showFeedbackScreen and startOrder turn
 * on the blocking progress flag, call a user-scoped manager asynchronously, then push the result
 * or error into a subject and turn the flag off. Behavior subjects replay their latest value to a
 * newly bound view; publish subjects deliver only while a view is bound.
 */
package com.jaldaro.mobilebank.mvp.presenter.contacts;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.app.manager.FeedbackTopicsManager;
import com.jaldaro.mobilebank.app.manager.OperationManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.IContactsView;
import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ServiceMappingModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ContactsPresenter extends BasePresenter<IContactsView> {

    // Fields

	private FeedbackTopicsManager mFeedbackTopicsManager;

	private OperationManager mOperationManager;

	private Subscription mPresenterSubscription;

	// Constructors

	public ContactsPresenter() {
		// Both managers are scoped to the signed-in user's identity. With no personal cabinet
		// context or no identity, the constructor returns early and the managers stay null, so
		// showFeedbackScreen and startOrder rely on an identity having existed at construction.
		PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
		PersonalCabinetContext.UserIdentity userIdentity = (personalCabinetContext == null) ? null : personalCabinetContext.getUserIdentity();

		if (userIdentity == null) {
			return;
		}

		mFeedbackTopicsManager = FeedbackTopicsManager.instance(userIdentity);
		mOperationManager = OperationManager.instance(userIdentity);
	}

	// Getters and Setters
	
	public Observable<IErrorAlertParamsHolder> getErrorStream() {
		// Backed by a BehaviorSubject, so the last error is re-emitted to every view bound later,
		// not just the one attached when it happened.
		return mErrorSubject;
	}

	private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();

	// -----------------------------------------------------------------------

	public Observable<Boolean> getBlockingProgressStateStream() {
		return mBlockingProgressSubject;
	}

	private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();

	// -----------------------------------------------------------------------

	public Observable<FeedbackTopicListModel> getFeedbackTopicsStream() {
		return mFeedbackTopicssSubject;
	}

	/**
	 * PublishSubject: topics that arrive while no view is bound are dropped, not kept for the next
	 * attach.
	 */
	private PublishSubject<FeedbackTopicListModel> mFeedbackTopicssSubject = PublishSubject.create();

	// -----------------------------------------------------------------------

	public Observable<Boolean> getAllowCallBackStream() {
		return mAllowCallBackSubject;
	}

	/**
	 * Holds the flag set in onFirstAttach, so later attaches still receive it without checking the
	 * config again.
	 */
	private BehaviorSubject<Boolean> mAllowCallBackSubject = BehaviorSubject.create();

	// -----------------------------------------------------------------------

	public Observable<OperationModel> getOrderCallBackStream() {
		return mOrderCallBackSubject;
	}

	/**
	 * Order results are published only to the view bound at that moment.
	 */
	private PublishSubject<OperationModel> mOrderCallBackSubject = PublishSubject.create();

	// Methods

	@Override
	protected void onFirstAttach(IContactsView view) {
		ConfigManager configManager = ConfigManager.instance();
		ServiceMappingModel.Type callBackType = ServiceMappingModel.Type.kCallbackRequest;
		ServiceMappingModel callbackRequest = configManager.getTypedService(callBackType);
		// True only when the config holds a service of type kCallbackRequest, false when
		// getTypedService returns null.
		mAllowCallBackSubject.onNext(callbackRequest != null);
	}

	// -----------------------------------------------------------------------

	@Override
	protected void onAttach(IContactsView view) {
		// Attach reactive stuff
		mPresenterSubscription = RxBinder.bind(this, view);
	}

	// -----------------------------------------------------------------------

	@Override
	protected void onDetach(IContactsView view) {
		// Detach reactive stuff
		mPresenterSubscription.unsubscribe(); mPresenterSubscription = null;
	}

	// -----------------------------------------------------------------------

	public void showFeedbackScreen() {

		// Progress goes on before the request. Each of the three callbacks turns it off, so it
		// clears on response, error or cancel alike.
		mBlockingProgressSubject.onNext(true);

		mFeedbackTopicsManager.requestFeedbackTopics(new ICallback<Response<FeedbackTopicListModel, BaseRequestManager.RequestParameters>>() {
			@Override
			public void handleResponse(Response<FeedbackTopicListModel, BaseRequestManager.RequestParameters> response) {
				// Topics are emitted before progress is hidden. The order matters only to the
				// view, which sees the list first.
				mFeedbackTopicssSubject.onNext(response.getData());
				mBlockingProgressSubject.onNext(false);
			}

			@Override
			public void handleError(IErrorAlertParamsHolder errorParams) {
				mErrorSubject.onNext(errorParams);
				mBlockingProgressSubject.onNext(false);
			}

			@Override
			public void handleCancel() {
				mBlockingProgressSubject.onNext(false);
			}
		});
	}

	// -----------------------------------------------------------------------

	public void startOrder(ServiceMappingModel.Type type) {

		ConfigManager configManager = ConfigManager.instance();
		ServiceMappingModel orderService = configManager.getTypedService(type);

		// If the requested type is not configured, the method does nothing: no progress, no error
		// and no emission.
		if (orderService != null) {
			mBlockingProgressSubject.onNext(true);

			// The operation is started by the configured service's id, not by the type passed in.
			mOperationManager.startOperation(orderService.getId(), new ICallback<OperationModel>() {
				@Override
				public void handleResponse(OperationModel response) {
					// Unlike showFeedbackScreen, progress is hidden before the result is emitted.
					mBlockingProgressSubject.onNext(false);

					mOrderCallBackSubject.onNext(response);
				}

				@Override
				public void handleError(IErrorAlertParamsHolder errorParams) {
					mBlockingProgressSubject.onNext(false);
					mErrorSubject.onNext(errorParams);
				}

				@Override
				public void handleCancel() {
					mBlockingProgressSubject.onNext(false);
				}
			});
		}
	}

	// Subclasses

	private static class RxBinder {

		/**
		 * All five bindings go into one CompositeSubscription so that the single unsubscribe in
		 * onDetach releases them together. Every value is delivered on the Android main thread.
		 */
		static Subscription bind(ContactsPresenter presenter, IContactsView view) {
			CompositeSubscription subscription = new CompositeSubscription();

			// Binding error stream
			subscription.add(presenter.getErrorStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showErrorAlertDialog, e -> {
				// An error signalled by the error stream itself is rethrown rather than swallowed.
				throw new RuntimeException(e);
			}));

			// Binding blocking progress indicator state stream
			subscription.add(presenter.getBlockingProgressStateStream().observeOn(AndroidSchedulers.mainThread()).subscribe(running -> {
				// Maps the boolean flag to the view's show or hide call; true shows, false hides.
				if (running) {
					view.showBlockingProgress();
				} else {
					view.hideBlockingProgress();
				}
			}));

			subscription.add(presenter.getFeedbackTopicsStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showMessageTopics));
			subscription.add(presenter.getAllowCallBackStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::allowCardOrder));
			subscription.add(presenter.getOrderCallBackStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::startProductOrderOperation));

			return subscription;
		}
	}

} // class ContactsPresenter
