/*
 * Drives the timeline event detail screen. It loads an event's details and, on request, a
 * contract, and passes loading state, data, progress and errors to an attached view through Rx
 * subjects. requestEventDetails shows any event already cached in the session at once. It then
 * fetches fresh details with a TimeLineEventTask and stores the parsed result back in the session.
 * requestContract serves a contract from the session cache or asks the session's ContractManager,
 * showing blocking progress meanwhile. RxBinder subscribes the view on the main thread at attach;
 * attach and detach skip this binding when no user identity existed at construction.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.support.annotation.NonNull;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.CacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractResponse;
import com.jaldaro.mobilebank.app.manager.dashboard.DashboardManager;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.IEventDetailView;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.TimeLineEventTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventDetailModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class EventDetailPresenter extends BasePresenter<IEventDetailView> {

    private static final String TAG = EventDetailPresenter.class.getSimpleName();

    /**
     * Personal cabinet context captured at construction; it stays null when no user identity was
     * available, and all requests and session lookups here go through it.
     */
    private PersonalCabinetContext mNetworkContext;
    /**
     * Set only when a user identity existed at construction; onAttach and onDetach use it to
     * decide whether to bind the view.
     */
    private DashboardManager mDashboardManager;
    /**
     * -1 means no contract request has been issued; otherwise it holds the id from
     * ContractManager.requestContract, so onDetach can cancel that request.
     */
    private int mContractRequestId = -1;

    /**
     * Not reset on detach, so the latest error alert is delivered again to each newly attached
     * view.
     */
    private BehaviorSubject<ErrorAlertParamsHolder> mBlockingErrorSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();
    /**
     * Screen state and event model are BehaviorSubjects, so a view attaching mid-request still
     * receives the current loading state and the last model.
     */
    private BehaviorSubject<IEventDetailView.ScreenState> mViewStateSubject = BehaviorSubject.create();
    private BehaviorSubject<EventDetailModel> mEventDetailSubject = BehaviorSubject.create();
    /**
     * A PublishSubject: a contract emitted while no view is attached is not replayed later.
     */
    private PublishSubject<ContractModel> mContractSubject = PublishSubject.create();

    private Subscription mPresenterSubscription;

    // Instance methods

    public EventDetailPresenter() {
        // Either the context or its user identity may be absent; in both cases the constructor
        // returns early and leaves the manager and context null.
        PersonalCabinetContext personalCabinetContext = ContextManager.instance().getPersonalCabinetContext();
        PersonalCabinetContext.UserIdentity userIdentity = personalCabinetContext == null ? null : personalCabinetContext.getUserIdentity();

        if (userIdentity == null) {
            return;
        }

        // The dashboard manager is obtained for this user identity; the context is then read from
        // ContextManager again.
        mDashboardManager = DashboardManager.instance(userIdentity);
        mNetworkContext = ContextManager.instance().getPersonalCabinetContext();
    }


    // Protected methods

    @Override
    public void onAttach(IEventDetailView view) {
        // Without a user identity nothing is bound, and onDetach makes the same check before
        // unsubscribing.
        if (mDashboardManager == null) {
            return;
        }

        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(IEventDetailView view) {
        // A contract request was issued. Progress is hidden first so the BehaviorSubject holds
        // false for any later view, then the request is cancelled if the session still has a
        // contract manager.
        if (mContractRequestId != -1) {
            hideProgressDialog();

            ContractManager contractManager = SessionUtils.getContractManager(mNetworkContext);
            if (contractManager != null) {
                contractManager.cancelRequest(mContractRequestId);
            }
        }

        // Matches the early return in onAttach, where no subscription was created.
        if (mDashboardManager == null) {
            return;
        }

        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    @Override
    protected void onFirstAttach(IEventDetailView view) {
    }

    // Getters & setters

    @NonNull
    public Observable<ErrorAlertParamsHolder> getBlockingErrorStream() {
        return mBlockingErrorSubject;
    }

    @NonNull
    public Observable<Boolean> getBlockingProgressStream() {
        return mBlockingProgressSubject;
    }

    @NonNull
    public Observable<IEventDetailView.ScreenState> getScreenStateStream() {
        return mViewStateSubject;
    }

    @NonNull
    public Observable<EventDetailModel> getEventDetailStream() {
        return mEventDetailSubject;
    }

    @NonNull
    public Observable<ContractModel> getContractStream() {
        return mContractSubject;
    }

    // Public methods

    public void requestEventDetails(String timeLineEventId, String contractId) {
        // A detail model stored in the session by an earlier successful request for this event id
        // lets the screen show content while refreshing.
        EventDetailModel timeLineEventModel = SessionUtils.getExtendedEvent(mNetworkContext, timeLineEventId);
        boolean hasEventModel = timeLineEventModel != null;

        // Initialize View
        if (hasEventModel) {
            // With a cached model the view gets it plus a partial loading state; without one it
            // gets a full-screen loading state.
            mEventDetailSubject.onNext(timeLineEventModel);
            mViewStateSubject.onNext(IEventDetailView.ScreenState.kPartialLoading);
        } else {
            mViewStateSubject.onNext(IEventDetailView.ScreenState.kFullLoading);
        }

        // Send Request

        PersonalCabinetContext personalCabinetContext = mNetworkContext;

        // Session cookies are given to a new InMemoryCookieStore for this request.
        final HttpCookie[] cookies = personalCabinetContext.getCookies();

        // Build RequestEntity
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(personalCabinetContext.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        String tag = FragmentUtils.newTag(this);

        // Build a task
        Task task = new TimeLineEventTask.Builder()
                .contractId(contractId)
                .eventId(timeLineEventId)
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        // The callbacks read hasEventModel as captured above, so the error state matches what the
        // view showed when the request started: a cached event with a failed request gives
        // kPartialError, no cache gives kFullError.
        CallbackDecorator callback = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> entity) {
                super.onSuccess(call, entity);
                // This is set before parsing; a body that fails validation replaces it with an
                // error state below.
                mViewStateSubject.onNext(IEventDetailView.ScreenState.kNormal);
                try {
                    // The constructor validates the JSON; on success the model is cached in the
                    // session, so the next request for this event starts in partial loading, and
                    // is then pushed to the view.
                    EventDetailModel eventDetailModel = new EventDetailModel(entity.body());
                    SessionUtils.putExtendedEvent(mNetworkContext, eventDetailModel);
                    mEventDetailSubject.onNext(eventDetailModel);
                } catch (JsonValidationException exc) {
                    Logger.e("AsyncEventRequest", exc);
                    // Shown as an error state, the same way a failed request is.
                    mViewStateSubject.onNext(hasEventModel
                            ? IEventDetailView.ScreenState.kPartialError
                            : IEventDetailView.ScreenState.kFullError
                    );
                }
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);

                mViewStateSubject.onNext(hasEventModel
                        ? IEventDetailView.ScreenState.kPartialError
                        : IEventDetailView.ScreenState.kFullError
                );
            }
        };

        task.enqueue(new QuietPersonalCabinetTaskCallback<>(callback, personalCabinetContext), true);

    }

    public void requestContract(String contractId, ContractModel.ContractType type) {
        // A contract already in the session cache is emitted at once, with no progress shown and
        // no request made.
        ModelHolder contractModelHolder = SessionUtils.getContractModelByContractId(mNetworkContext, contractId);
        boolean hasContract = contractModelHolder != null;

        if (hasContract) {
            ((PublishSubject) mContractSubject).onNext(contractModelHolder.getModel());
        } else {
            // Otherwise the session's ContractManager is asked; if the session has none, the call
            // does nothing.
            ContractManager contractManager = SessionUtils.getContractManager(mNetworkContext);
            if (contractManager != null) {

                showProgressDialog();

                // The returned id is kept so onDetach can cancel this request.
                mContractRequestId = contractManager.requestContract(contractId, type, new CacheCallbackWrapper<ContractResponse<ContractModel>>(null) {

                    // Holds the response delivered through handleCache, which handleSame depends
                    // on.
                    private ContractResponse<ContractModel> mCached;

                    @Override
                    public void handleCache(ContractResponse<ContractModel> response) {
                        super.handleCache(response);
                        mCached = response;
                    }

                    @Override
                    public void handleSame() {
                        // When the manager reports the fresh data as unchanged from the cache, the
                        // cached response is replayed through handleResponse. Progress is then
                        // hidden and the contract emitted just as for new data.
                        handleResponse(mCached);
                    }

                    @Override
                    public void handleResponse(ContractResponse<ContractModel> response) {
                        super.handleResponse(response);

                        hideProgressDialog();
                        // Only the response's data reaches the view, through showContractScreen.
                        mContractSubject.onNext(response.getData());
                    }

                    @Override
                    public void handleError(ErrorAlertParamsHolder error) {
                        super.handleError(error);

                        hideProgressDialog();
                        // The error goes to the blocking error subject, which replays it to views
                        // attached later.
                        mBlockingErrorSubject.onNext(error);
                    }

                });

            }// else ignore
        }
    }

    // Other methods

    private void showInvalidResponseDialog(JsonObject response, Throwable cause) {
        Logger.e(TAG, cause);

        String message = "ALARM! Unexpected response: " + DataMapper.toJson(response);

        throw new InvalidResponseException(message, cause);
    }

    private void showProgressDialog() {
        mBlockingProgressSubject.onNext(true);
    }

    private void hideProgressDialog() {
        mBlockingProgressSubject.onNext(false);
    }

    // Nested Types

    private static class RxBinder {

        /**
         * Subscribes the view to all five streams on the main thread and returns them as one
         * composite that onDetach unsubscribes. Error signals on the blocking error stream are
         * rethrown as RuntimeException.
         */
        static Subscription bind(EventDetailPresenter presenter, IEventDetailView view) {
            CompositeSubscription compositeSubscription = new CompositeSubscription();

            compositeSubscription.add(
                    presenter.getBlockingErrorStream()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    view::showErrorAlertDialog,
                                    throwable -> {throw new RuntimeException(throwable);}
                            )
            );

            compositeSubscription.add(
                    presenter.getBlockingProgressStream()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    (isShown) -> {
                                        // true shows and false hides the blocking progress; the
                                        // hideProgressDialog calls from onDetach and the contract
                                        // callbacks end up here.
                                        if (isShown) {
                                            view.showBlockingProgress();
                                        } else {
                                            view.hideBlockingProgress();
                                        }
                                    }
                            )
            );

            compositeSubscription.add(
                    presenter.getScreenStateStream()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::setScreenState)
            );

            compositeSubscription.add(
                    presenter.getEventDetailStream()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::initWithEventModel)
            );

            compositeSubscription.add(
                    presenter.getContractStream()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(view::showContractScreen)
            );

            return compositeSubscription;
        }

    }

}
