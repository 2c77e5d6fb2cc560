/*
 * Presenter that sends a feedback message on a chosen topic to the personal cabinet backend and
 * reports the outcome to the view. sendMessage builds a JSON request from the current personal
 * cabinet context's URI and cookies, wraps it in a SendFeedbackMessageTask and enqueues it. A
 * callback decorator then pushes success or an error into subjects, and in every case clears the
 * blocking progress flag. RxBinder subscribes the view to these subjects on each attach. onDetach
 * unsubscribes and starts a fresh error subject.
 */
package com.jaldaro.mobilebank.mvp.presenter.contacts;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.IFeedbackView;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.google.gson.JsonObject;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.feedback.SendFeedbackMessageTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> {

	// Constants

	private static final String TAG = FeedbackPresenter.class.getSimpleName();

	// Fields

	private Subscription mPresenterSubscription;

	// Getters and Setters
	
	public Observable<IErrorAlertParamsHolder> getErrorStream() {
		return mErrorSubject;
	}

	private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();

	// -----------------------------------------------------------------------

	public Observable<Boolean> getBlockingProgressStateStream() {
		return mBlockingProgressSubject;
	}

	private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();

	// -----------------------------------------------------------------------

	public Observable<Void> getSendingSuccessStream() {
		return mSendingSuccessSubject;
	}

	/**
	 * Emits null as a plain signal. It is a BehaviorSubject that onDetach leaves in place, so its
	 * last signal is replayed to each view bound later.
	 */
	private BehaviorSubject<Void> mSendingSuccessSubject = BehaviorSubject.create();
	
	// Methods

	@Override
	protected void onAttach(IFeedbackView view) {
		// Attach reactive stuff
		mPresenterSubscription = RxBinder.bind(this, view);
	}

	// -----------------------------------------------------------------------

	@Override
	protected void onDetach(IFeedbackView view) {
		// Detach reactive stuff
		mPresenterSubscription.unsubscribe(); mPresenterSubscription = null;
		// An error already delivered to this view is not replayed to the next one
		mErrorSubject = BehaviorSubject.create();
	}

	// -----------------------------------------------------------------------

	public void sendMessage(FeedbackTopicModel topic, String message) {

		// Progress is turned on before the request is built, and only the callbacks below turn it
		// off.
		mBlockingProgressSubject.onNext(true);

		// pccontext is used without a null check, so a personal cabinet context must exist when a
		// message is sent.
		PersonalCabinetContext pccontext = ContextManager.instance().getPersonalCabinetContext();

		// =====
		HttpCookie[] cookies = pccontext.getCookies();

		// Create request entity
		RequestEntity requestEntity = new BasicRequestEntity.Builder<JsonBody>()
				.uri(pccontext.getUri())
				.headers(DefaultHttpHeaders.newHeaders())
				.cookieStore(new InMemoryCookieStore(cookies))
				.body(new JsonBody(makeSendMessageRequestBody(topic.getName(), message)))
				.build();

		// Create a task
		String tag = FragmentUtils.newTag(this);
		// The topic id goes to the task, while the topic name travels in the JSON body as the
		// title. The tag comes from FragmentUtils.newTag(this).
		Task sendFeedbackMessageTask = new SendFeedbackMessageTask.Builder().tag(tag)
				.topicId(topic.getId()).requestEntity(requestEntity).build();

		// =====

		CallbackDecorator<JsonBody, Void> callbackDecorator = new CallbackDecorator<JsonBody,Void>() {

			@Override
			public void onSuccess(Call<JsonBody> call, ResponseEntity<Void> responseEntity) {
				// The super calls keep the decorator's own handling before the subjects are
				// updated.
				super.onSuccess(call, responseEntity);

				mSendingSuccessSubject.onNext(null);

				mBlockingProgressSubject.onNext(false);
			}

			@Override
			public void onFailure(Call<JsonBody> call, RestApiError error) {
				super.onFailure(call, error);

				// The REST error is turned into alert parameters the view's dialog can show.
				mErrorSubject.onNext(ErrorAlertParamsFactory.makeParamsHolder(error));

				mBlockingProgressSubject.onNext(false);
			}

			@Override
			public void onCancel(Call<JsonBody> call) {
				super.onCancel(call);

				// A cancel only clears progress; no error reaches the view.
				mBlockingProgressSubject.onNext(false);
			}

		};

		// =====

		// Enqueue the task
		sendFeedbackMessageTask.enqueue(new QuietPersonalCabinetTaskCallback<>(callbackDecorator, pccontext), true);
	}

	/**
	 * Builds the message body. For example, topic name "Cards" and message "Hi" give
	 * {"title":"Cards","text":"Hi"}.
	 */
	private JsonObject makeSendMessageRequestBody(String name, String message) {

		JsonObject body = new JsonObject();
		body.addProperty("title", name);
		body.addProperty("text", message);

		return body;
	}

	/**
	 * Needs no one-time setup on first attach.
	 */
	@Override
	protected void onFirstAttach(IFeedbackView view) {

	}

	// Subclasses

	private static class RxBinder {

		/**
		 * Same binding scheme as ContactsPresenter, with success in place of topics. Because the
		 * error stream is read here at bind time, the subject recreated in onDetach is the one
		 * picked up on the next attach.
		 */
		static Subscription bind(final FeedbackPresenter presenter, final IFeedbackView view) {
			CompositeSubscription subscription = new CompositeSubscription();

			// Binding error stream
			subscription.add(presenter.getErrorStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showErrorAlertDialog, e -> {
				// Errors signalled by the stream itself are rethrown.
				throw new RuntimeException(e);
			}));

			// Binding blocking progress indicator state stream
			subscription.add(presenter.getBlockingProgressStateStream().observeOn(AndroidSchedulers.mainThread()).subscribe(running -> {
				if (running) {
					view.showBlockingProgress();
				} else {
					view.hideBlockingProgress();
				}
			}));

			// Each success signal calls the view's showSendingSuccess on the main thread.
			subscription.add(presenter.getSendingSuccessStream().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showSendingSuccess));

			return subscription;
		}
	}

} // class FeedbackPresenter
