/*
 * Drives a timeline of events that pages outward from a first page through a TimeLineProvider:
 * scrolling to the top fetches future pages, and scrolling to the bottom fetches past pages.
 * Requests go out through requestPage, and results come back on FirstRequestCallback or
 * PageRequestCallback. Both callbacks report only by pushing values into Rx subjects. While a view
 * is attached, RxBinder subscribes it to those subjects on the main thread; the behavior subjects
 * hand their latest value to a view that binds later, but the publish subjects do not. The page
 * counters, has-more flags and in-flight directions are shared between requestPage and the
 * callbacks. initWithExtras must run before the first attach, because the first page is requested
 * from the provider it creates.
 */
package com.jaldaro.mobilebank.mvp.presenter.timeline;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.annimon.stream.Objects;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.app.manager.timeline.Direction;
import com.jaldaro.mobilebank.app.manager.timeline.TimeLineProvider;
import com.jaldaro.mobilebank.app.manager.timeline.TimeLineResponsePage;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.ITimeLineView;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.util.common.LoadingStateDecoratorAdapter;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.BaseEventModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class TimeLinePresenter extends BasePresenter<ITimeLineView> {

    // region Constants

    private static final String TAG = TimeLinePresenter.class.getSimpleName();

    // endregion

    // region Bindings

    private static class RxBinder {
        /**
         * Wires each presenter stream to one view method and returns them all as one
         * CompositeSubscription, so onDetach can drop every binding with a single unsubscribe.
         */
        static Subscription bind(TimeLinePresenter presenter, ITimeLineView view) {

            CompositeSubscription subscription = new CompositeSubscription();

            subscription.add(presenter.getErrorStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            view::showErrorAlertDialog,
                            throwable -> {
                                throw new RuntimeException(throwable);
                            }
                    )
            );

            subscription.add(presenter.getBlockingProgressStateStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aBoolean) -> {
                        if (aBoolean) {
                            view.showBlockingProgress();
                        }
                        else {
                            view.hideBlockingProgress();
                        }
                    })
            );

            // Each pair is (edge of the list, state). For example, (kBoth, kLoading) is sent while
            // the first page is in flight.
            subscription.add(presenter.getLoadingStateStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((pair) -> view.setLoadingState(pair.first, pair.second))
            );

            subscription.add(presenter.getAddItemsStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((pair) -> view.addItems(pair.first, pair.second))
            );

            subscription.add(presenter.getReplaceItemsStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::replaceItems)
            );

            subscription.add(presenter.getLoanInfoSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showLoanInfoScreen)
            );

            subscription.add(presenter.getEventDetailsSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showEventDetailScreen)
            );

            subscription.add(presenter.getSummarySubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showSummary)
            );

            return subscription;
        }

    }

    // endregion

    // region data

    private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();

    private BehaviorSubject<Boolean> mBlockingProgressSubject = BehaviorSubject.create();

    /**
     * This is a behavior subject, so a view attached in the middle of a request still gets the
     * current loader state.
     */
    private BehaviorSubject<Pair<ITimeLineView.LoadingDirection, LoadingStateDecoratorAdapter.LoadingState>> mLoadingStateSubject = BehaviorSubject.create();

    /**
     * This is a publish subject, so pages that arrive while no view is bound are not replayed to
     * the next view.
     */
    private PublishSubject<Pair<ITimeLineView.ScrollDirection, List<BaseEventModel>>> mAddItemsSubject = PublishSubject.create();

    private PublishSubject<List<BaseEventModel>> mReplaceItemsSubject = PublishSubject.create();

    private PublishSubject<String> mLoanInfoSubject = PublishSubject.create();

    private PublishSubject<BaseEventModel> mEventDetailsSubject = PublishSubject.create();

    /**
     * A null value clears the summary. It is pushed when the filter changes or when the first page
     * comes back empty.
     */
    private BehaviorSubject<Pair<String, SummaryModel>> mSummarySubject = BehaviorSubject.create();

    private Subscription mPresenterSubscription;

    /**
     * Holds the directions that have a request in flight. requestPage refuses a direction already
     * in the set, and a first-page request claims both directions.
     */
    private Set<ITimeLineView.ScrollDirection> mActiveRequestDirections = new HashSet<>();

    /**
     * Provider ids of the in-flight requests, kept so that cancelActiveRequests can cancel them;
     * -1 means none. The first-page request id is stored in the bottom slot.
     */
    private int mActiveTopRequestId = -1;
    private int mActiveBottomRequestId = -1;

    private TimeLineProvider mTimelineProvider;
    /**
     * The provider built in initWithExtras, restored when setFilter receives null.
     */
    private TimeLineProvider mMainTimelineProvider;

    private TimeLineFilterModel mTimelineFilter;

    /**
     * Next page number to request on each side. Both stay -1 until the first page arrives, then
     * start at 1 and grow by one for each page loaded.
     */
    private int mFuturePage = -1;
    private int mPastPage = -1;

    /**
     * Set from the provider's isLast flags. Once a flag is false, requestPageForDirection stops
     * asking for that side.
     */
    private boolean mHasMoreInFuture = true;
    private boolean mHasMoreInPast = true;

    /**
     * Set only when a filter is given at init. showEventDetails uses it to skip opening the loan
     * screen for the contract already shown.
     */
    private String mContractId;
    private boolean mShowFuture;

    // endregion

    // region Getters

    public Observable<IErrorAlertParamsHolder> getErrorStream() {
        return mErrorSubject;
    }

    public Observable<Boolean> getBlockingProgressStateStream() {
        return mBlockingProgressSubject;
    }

    public Observable<Pair<ITimeLineView.LoadingDirection, LoadingStateDecoratorAdapter.LoadingState>> getLoadingStateStream() {
        return mLoadingStateSubject;
    }

    public Observable<Pair<ITimeLineView.ScrollDirection, List<BaseEventModel>>> getAddItemsStream() {
        return mAddItemsSubject;
    }

    public Observable<List<BaseEventModel>> getReplaceItemsStream() {
        return mReplaceItemsSubject;
    }

    public Observable<String> getLoanInfoSubject() {
        return mLoanInfoSubject;
    }

    public Observable<BaseEventModel> getEventDetailsSubject() {
        return mEventDetailsSubject;
    }

    public Observable<Pair<String, SummaryModel>> getSummarySubject() {
        return mSummarySubject;
    }

    // endregion
    
    // region Initialization

    public void initWithExtras(TimeLineFilterModel timelineFilterModel, boolean showFuture) {

        // With a null filter, mContractId stays unset and the provider is built without a filter.
        if (timelineFilterModel != null) {
            this.mContractId = timelineFilterModel.getContractId();
        }

        this.mShowFuture = showFuture;

        this.mTimelineProvider = makeTimelineProvider(timelineFilterModel, showFuture);
        // Kept so that clearing a filter later can switch back without building a new provider.
        this.mMainTimelineProvider = mTimelineProvider;
    }

    // endregion

    // region Base presenter methods

    @Override
    protected void onFirstAttach(ITimeLineView view) {
        // Runs once, before any scrolling, so the first load is always page 0 toward the bottom.
        // Posted so the view is bound by onAttach first: a stored page comes back at once from
        // a worker thread, and the items subject does not replay it.
        new Handler(Looper.getMainLooper()).post(() -> requestPage(0, ITimeLineView.ScrollDirection.kToBottom));
    }

    @Override
    protected void onAttach(ITimeLineView view) {
        // Binding again on every attach lets the behavior subjects replay their latest state to
        // the new view.
        this.mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(ITimeLineView view) {
        // From here until the next attach, anything sent on the publish subjects is lost.
        this.mPresenterSubscription.unsubscribe();
        this.mPresenterSubscription = null;
    }

    // endregion

    // region Methods

    public void showEventDetails(BaseEventModel eventModel) {

        MiniContractModel contractModel = eventModel.getContractModel();

        // A scheduled payment on a loan contract opens the loan screen, and every other event
        // opens the generic detail screen.
        if (eventModel.getEventType() == EventType.kScheduledPayment && contractModel != null &&
                contractModel.getType() == ContractModel.ContractType.kLoan) {

            String contractId = contractModel.getId();
            // If the timeline is already showing this loan's contract, nothing is opened.
            if (!contractId.equals(mContractId)) {
                mLoanInfoSubject.onNext(contractId);
            }

        }
        else {
            mEventDetailsSubject.onNext(eventModel);
        }
    }

    public void setFilter(TimeLineFilterModel filterModel) {

        // Objects.equals treats two nulls as equal, so passing the current filter again, including
        // null, changes nothing.
        if (Objects.equals(this.mTimelineFilter, filterModel)) {
            return;
        }

        this.mTimelineFilter = filterModel;

        // Cancelling also empties mActiveRequestDirections. Without this, the page-0 request below
        // would be dropped while the bottom direction is still marked busy.
        cancelActiveRequests();

        // Clears the summary and the list at once, before the new data loads.
        mSummarySubject.onNext(null);
        mReplaceItemsSubject.onNext(Collections.emptyList());

        if (filterModel == null) {
            if (mTimelineProvider != mMainTimelineProvider) {
                // Switching back to the main provider restarts the timeline from page 0.
                this.mTimelineProvider = mMainTimelineProvider;

                requestPage(0, ITimeLineView.ScrollDirection.kToBottom);
            }
        }
        else {
            // A new provider is built for each distinct filter, keeping the future setting from
            // init.
            this.mTimelineProvider = makeTimelineProvider(filterModel, mShowFuture);

            requestPage(0, ITimeLineView.ScrollDirection.kToBottom);
        }


    }

    public void requestPageForDirection(ITimeLineView.ScrollDirection direction) {
        // Scrolling to the top loads future events; scrolling to the bottom loads past events.
        // Nothing is requested once a side reports its last page, or before the first page loads.
        if (mPastPage == -1) {
            return;
        }
        if (direction == ITimeLineView.ScrollDirection.kToTop && mHasMoreInFuture) {
            requestPage(mFuturePage, direction);
        }
        else
        if (direction == ITimeLineView.ScrollDirection.kToBottom && mHasMoreInPast) {
            requestPage(mPastPage, direction);
        }
    }

    public void reloadAfterError(boolean isHeader) {
        // Before the first page has loaded, the whole first-page request is retried; after that,
        // only the failed side is retried.
        if (mPastPage == -1) {
            requestPage(0, ITimeLineView.ScrollDirection.kToBottom);
        }
        else {
            // isHeader picks the top (future) side, otherwise the bottom (past) side, at that
            // side's current next-page number.
            requestPage(isHeader ? mFuturePage : mPastPage,
                    isHeader ? ITimeLineView.ScrollDirection.kToTop : ITimeLineView.ScrollDirection.kToBottom);
        }
    }

    public void reloadTimeLine() {
        // Drops the provider's cache, then restarts from page 0. This does not cancel anything, so
        // if a bottom request is still in flight, requestPage ignores the call.
        mTimelineProvider.dropCache();
        requestPage(0, ITimeLineView.ScrollDirection.kToBottom);
    }

    // endregion

    // region Internal helpers

    private void cancelActiveRequests() {
        // Both ids are passed to cancelRequest even when one is -1. Afterwards the ids are reset
        // and every direction is freed, so the next requestPage goes through.
        mTimelineProvider.cancelRequest(mActiveTopRequestId);
        mTimelineProvider.cancelRequest(mActiveBottomRequestId);

        mActiveTopRequestId = -1;
        mActiveBottomRequestId = -1;

        mActiveRequestDirections.clear();
    }

    private void requestPage(int page, ITimeLineView.ScrollDirection direction) {

        // Only one request per direction runs at a time, so a second scroll to the same side while
        // it is loading is ignored. A page-0 call is checked only against its own direction, which
        // is kToBottom from every caller here.
        if (mActiveRequestDirections.contains(direction)) {
            return;
        }

        // Page 0 goes through requestFirstPage, which can report a cached page before the fresh
        // one. It blocks both directions until FirstRequestCallback finishes.
        if (page == 0) {
            mActiveRequestDirections.add(ITimeLineView.ScrollDirection.kToTop);
            mActiveRequestDirections.add(ITimeLineView.ScrollDirection.kToBottom);

            mLoadingStateSubject.onNext(new Pair<>(
                            ITimeLineView.LoadingDirection.kBoth,
                            LoadingStateDecoratorAdapter.LoadingState.kLoading)
            );

            // The id is stored only in the bottom slot, so cancelActiveRequests reaches it through
            // that slot.
            mActiveBottomRequestId = mTimelineProvider.requestFirstPage(new FirstRequestCallback());
        }
        else {
            mActiveRequestDirections.add(direction);

            PageRequestCallback callback = new PageRequestCallback(direction);

            // Example: page 3 toward kToTop asks for Direction.kFuture, shows the top loader and
            // stores the id in mActiveTopRequestId.
            Direction requestDirection = (direction == ITimeLineView.ScrollDirection.kToTop ? Direction.kFuture : Direction.kPast);

            ITimeLineView.LoadingDirection loadingDirection = (direction == ITimeLineView.ScrollDirection.kToTop ? ITimeLineView.LoadingDirection.kToTop : ITimeLineView.LoadingDirection.kToBottom);

            mLoadingStateSubject.onNext(new Pair<>(
                    loadingDirection,
                    LoadingStateDecoratorAdapter.LoadingState.kLoading
            ));

            int requestId = mTimelineProvider.requestPage(page, requestDirection, callback);

            if (requestDirection == Direction.kFuture) {
                mActiveTopRequestId = requestId;
            }
            else {
                mActiveBottomRequestId = requestId;
            }
        }
    }

    private TimeLineProvider makeTimelineProvider(TimeLineFilterModel filterModel, boolean useFuture) {
        // Every provider built here asks for category summaries.
        return TimeLineProvider.instance(useFuture, filterModel, SummaryType.kCategory);
    }

    // endregion

    // region Callbacks

    private class PageRequestCallback implements ICallback<TimeLineResponsePage> {
        /**
         * Each callback is tied to one side, fixed when it is created, and updates only that
         * side's flag, page counter and loader.
         */
        private ITimeLineView.ScrollDirection mScrollDirection;
        private ITimeLineView.LoadingDirection mLoadingDirection;

        private PageRequestCallback(ITimeLineView.ScrollDirection scrollDirection) {
            this.mScrollDirection = scrollDirection;
            this.mLoadingDirection = (scrollDirection == ITimeLineView.ScrollDirection.kToTop ? ITimeLineView.LoadingDirection.kToTop : ITimeLineView.LoadingDirection.kToBottom);
        }

        @Override
        public void handleResponse(TimeLineResponsePage response) {

            // Frees the side first, so the next scroll to it can request the following page.
            mActiveRequestDirections.remove(mScrollDirection);

            mAddItemsSubject.onNext(new Pair<>(mScrollDirection, response.getItems()));

            mLoadingStateSubject.onNext(new Pair<>(
                            mLoadingDirection,
                            LoadingStateDecoratorAdapter.LoadingState.kIdle)
            );

            // The counter grows only on success. With mPastPage at 2, a successful page-2 response
            // makes it 3, while a failure leaves it at 2 so that reloadAfterError retries page 2.
            if (mScrollDirection == ITimeLineView.ScrollDirection.kToTop) {
                mFuturePage++;
                mHasMoreInFuture = !response.isLast();
            }
            else {
                mPastPage++;
                mHasMoreInPast = !response.isLast();
            }
        }

        @Override
        public void handleError(ErrorAlertParamsHolder errorAlertParamsHolder) {
            // An error is handled like a cancel: the side is freed and its loader shows kFailed.
            // The alert params are not forwarded to the error stream.
            handleCancel();
        }

        @Override
        public void handleCancel() {
            mActiveRequestDirections.remove(mScrollDirection);

            mLoadingStateSubject.onNext(new Pair<>(
                            mLoadingDirection,
                            LoadingStateDecoratorAdapter.LoadingState.kFailed)
            );
        }

    }

    /**
     * Handles the page-0 request, which may first report a cached page and then either a fresh
     * page or a signal to keep the cached one. After either, it sets up paging for both sides.
     */
    private class FirstRequestCallback implements ICacheCallback<TimeLineResponsePage> {

        /**
         * The page last reported by handleCache, reused by handleSame.
         */
        private TimeLineResponsePage mCache;

        @Override
        public void handleCache(TimeLineResponsePage response) {

            // A non-empty cached page is shown at once, with the top loader on until the fresh
            // result arrives.
            if (response.getItems().size() > 0) {
                mLoadingStateSubject.onNext(new Pair<>(
                                        ITimeLineView.LoadingDirection.kToTop,
                                        LoadingStateDecoratorAdapter.LoadingState.kLoading)
                );
            }

            mCache = response;

            mReplaceItemsSubject.onNext(response.getItems());
        }

        @Override
        public void handleSame() {
            // The cached items are already on screen, so the list is not replaced, but the paging
            // state and follow-up requests are set up as for a fresh page.
            handleResponse(mCache, false);
        }

        @Override
        public void handleResponse(TimeLineResponsePage response) {
            handleResponse(response, true);
        }

        private void handleResponse(TimeLineResponsePage response, boolean shouldReplaceItems) {
            // Only page 0 carries the summary, and an empty page pushes null to clear it.
            if (response.getPageNumber() == 0) {
                if (response.getSize() > 0) {
                    mSummarySubject.onNext(new Pair<>(response.getSid(), response.getSummary()));
                }
                else{
                    mSummarySubject.onNext(null);
                }
            }

            // Frees both sides before the follow-up requests below, which would otherwise be
            // refused.
            mActiveRequestDirections.remove(ITimeLineView.ScrollDirection.kToTop);
            mActiveRequestDirections.remove(ITimeLineView.ScrollDirection.kToBottom);

            if (shouldReplaceItems) {
                mReplaceItemsSubject.onNext(response.getItems());
            }

            // The first page reports both ends. For example, isLastInFuture true with isLastInPast
            // false means only page 1 toward the past is requested next.
            mHasMoreInFuture = !response.isLastInFuture();
            mHasMoreInPast = !response.isLastInPast();

            // Page 0 is done on both sides, so each side continues from page 1.
            mFuturePage = 1;
            mPastPage = 1;

            mLoadingStateSubject.onNext(new Pair<>(
                    ITimeLineView.LoadingDirection.kBoth,
                    LoadingStateDecoratorAdapter.LoadingState.kIdle)
            );

            // Requests both neighbouring pages at once, each with its own PageRequestCallback.
            if (mHasMoreInFuture) {
                requestPage(mFuturePage, ITimeLineView.ScrollDirection.kToTop);
            }

            if (mHasMoreInPast) {
                requestPage(mPastPage, ITimeLineView.ScrollDirection.kToBottom);
            }
        }

        @Override
        public void handleError(ErrorAlertParamsHolder errorAlertParamsHolder) {
            // An error ends as kFailed on both edges. On the first load mPastPage stays -1, so
            // reloadAfterError repeats page 0.
            handleCancel();
        }

        @Override
        public void handleCancel() {
            mActiveRequestDirections.remove(ITimeLineView.ScrollDirection.kToBottom);
            mActiveRequestDirections.remove(ITimeLineView.ScrollDirection.kToTop);

            mLoadingStateSubject.onNext(new Pair<>(
                            ITimeLineView.LoadingDirection.kBoth,
                            LoadingStateDecoratorAdapter.LoadingState.kFailed)
            );
        }

    }

    // endregion
}
