/*
 * Shows a paged, scrollable list of timeline events with an optional summary panel and
 * search/filter panel, and acts as the view for TimeLinePresenter. onInitInterface reads the
 * filter, future flag, event id, caption and embedding flag from the arguments, hands the filter
 * to the presenter and builds the adapters. onStart and onStop attach and detach both presenters
 * and the event bus subscription. The presenter pushes data back through addItems, replaceItems
 * and setLoadingState, and the scroll listener asks it for more pages near either end unless the
 * last load in that direction failed. A newer ReloadTimelineEvent rebuilds the adapters and
 * reloads everything, and ExtrasBuilder produces the argument bundle this fragment reads.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.operations.ReloadTimelineEvent;
import com.jaldaro.mobilebank.mvp.presenter.timeline.TimeLinePresenter;
import com.jaldaro.mobilebank.mvp.presenter.timeline.TimelineShortSummaryPresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.ITimeLineView;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.activity.account.timeline.root.LeafTimeLineActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.LoansRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter.TimeLineFilterListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary.TimelineSearchPanelBean;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary.TimelineShortSummaryBean;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary.TimelineSummaryFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.viewholder.BaseTimeLineViewHolder;
import com.jaldaro.mobilebank.util.common.LoadingStateDecoratorAdapter;
import com.jaldaro.mobilebank.yandex.mapkit.ui.activity.public_service.geo.LeafMapActivity;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.BaseEventModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryModel;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimeLineFragment extends BasePersonalCabinetFragment implements ITimeLineView {
	// Constants
	private static final String TAG = TimeLineFragment.class.getSimpleName();
	private static final int PRELOAD_OFFSET = 6;
	/**
	 * The filter travels as JSON under this key; the other keys hold plain strings or booleans.
	 */
	private static final String EXTRA_FILTER = "urn:garvovo:shared:extra.FILTER";
	private static final String EXTRA_CAPTION = "urn:garvovo:shared:extra.CAPTION";
	private static final String EXTRA_SHOW_FUTURE = "urn:garvovo:shared:extra.SHOW_FUTURE";
	private static final String EXTRA_IS_EMBEDDED = "urn:garvovo:shared:extra.IS_EMBEDDED";
	private static final String EXTRA_EVENT_ID = "urn:garvovo:shared:extra.EVENT_ID";
	/**
	 * onActivityResult in the subclass matches this value to route the filter screen's answer to
	 * onConfigureResult.
	 */
	private static final int REQUEST_CODE_CONFIGURE_FILTER = 100;

	// Fields
	private long mLastReloadTimelineEventTimestamp = -1;
	/**
	 * Id of the event the list should scroll to on its first fill; only setupAdapters writes it,
	 * only doPositionList reads it, and nothing clears it.
	 */
	private String mPostponedEventId;

	/**
	 * A null filter means an unfiltered timeline, with the summary and search panels shown; a
	 * non-null one hides both.
	 */
	private TimeLineFilterModel mFilterModel;
	private boolean mShowSummary;
	private boolean mShowFilterPanel;

	TimeLinePresenter mPresenter;

	TimelineShortSummaryPresenter mShortSummaryPresenter;

	protected View mSummaryView;

	TimelineShortSummaryBean mShortSummaryBean;

	TimelineSearchPanelBean mSearchPanelBean;

	protected View mSearchPanelView;

	protected RecyclerView mRecyclerView;

	protected View mEmptyView;

	protected View mTopSpaceView;

	/**
	 * Holds the directions whose last reported state was kFailed. While a direction is in here,
	 * scrolling requests no pages that way, so the error row stays until a tap retries.
	 */
	private Set<ITimeLineView.LoadingDirection> mFailedRequestDirections = new HashSet<>();

	private LinearLayoutManager mLayoutManager;
	private TimeLineRecyclerAdapter mTimelineAdapter;
	private TimeLineLoadingStateDecoratorAdapter mDecoratorAdapter;
	/**
	 * Kept as one instance so setupAdapters can remove it before adding it, which leaves a single
	 * registration however often the adapters are rebuilt.
	 */
	private final OnScrollListener mScrollListener = new OnScrollListener();

	// Public Methods
	public static ExtrasBuilder getExtrasBuilder(boolean showFuture) {
		// Uses extras mode 0 for BasePersonalCabinetFragment.newExtras.
		return getExtrasBuilder(showFuture, 0);
	}

	public static ExtrasBuilder getExtrasBuilder(boolean showFuture, int extrasMode) {
		return new ExtrasBuilder(showFuture, extrasMode);
	}

	// ITimeLineView
	@Override
	public void showSummary(final Pair<String, SummaryModel> summary) {
		// When a filter was given the summary is disabled, so any summary the presenter delivers
		// is dropped and the panel stays hidden.
		if (!mShowSummary) return;

		if (summary != null) {
			// The click opens the full summary screen with the pair's string and the filter read
			// from the field at click time, not at binding time.
			mShortSummaryBean.setSummaryClickListener(() -> showSummary(summary.first, mFilterModel));
			mShortSummaryPresenter.showSummary(summary.second);
			mSummaryView.setVisibility(View.VISIBLE);
		}
		else {
			mSummaryView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setLoadingState(ITimeLineView.LoadingDirection direction, LoadingStateDecoratorAdapter.LoadingState state) {
		// kBoth is split so each end gets its own decorator row update and its own entry in the
		// failure set.
		if (direction == ITimeLineView.LoadingDirection.kBoth) {
			setLoadingStateDirection(ITimeLineView.LoadingDirection.kToTop, state);
			setLoadingStateDirection(ITimeLineView.LoadingDirection.kToBottom, state);
		} else {
			setLoadingStateDirection(direction, state);
		}
	}

	private void setLoadingStateDirection(ITimeLineView.LoadingDirection direction, LoadingStateDecoratorAdapter.LoadingState state) {

		if (state == LoadingStateDecoratorAdapter.LoadingState.kFailed) {
			mFailedRequestDirections.add(direction);
		} else {
			mFailedRequestDirections.remove(direction);
		}

		// The top row always follows the state. The bottom row skips only a kLoading state while
		// the list is empty, so a first load shows no bottom spinner. For example, count 0 with
		// kLoading changes nothing, but count 0 with kFailed sets the end row.
		if (direction == ITimeLineView.LoadingDirection.kToTop) {
			mDecoratorAdapter.setStartLoadingState(state);
		}
		else if (mTimelineAdapter.getItemCount() != 0 || state != LoadingStateDecoratorAdapter.LoadingState.kLoading) {
			mDecoratorAdapter.setEndLoadingState(state);
		}

		// Decorator rows count as items, so showing or hiding one can switch between the list and
		// the empty view.
		configureRecyclerViewVisibility();
	}

	@Override
	public void addItems(ITimeLineView.ScrollDirection direction, List<BaseEventModel> events) {
		// Every direction other than kToTop appends.
		if (direction == ITimeLineView.ScrollDirection.kToTop) {
			mTimelineAdapter.addItemsToTop(events);
		} else {
			mTimelineAdapter.addItemsToBottom(events);
		}
	}

	@Override
	public void replaceItems(List<BaseEventModel> items) {
		// The adapter is empty only on the first fill after setupAdapters, so the list is
		// positioned only once per adapter set, after the items are in.
		boolean firstFill = mTimelineAdapter.getItemCount() == 0;

		// Turns layout positions, which include the decorator's leading rows, into item indices.
		// With offset 1 and row 0 visible, max(0 - 1, 0) gives 0.
		int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
		if (firstVisibleItem != RecyclerView.NO_POSITION) {
			firstVisibleItem = Math.max(firstVisibleItem - mDecoratorAdapter.getOffset(), 0);
		}

		int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
		if (lastVisibleItem != RecyclerView.NO_POSITION) {
			// When the last visible row is the decorator's final row, it is stepped back first.
			// With 12 rows, offset 1 and row 11 visible, the index becomes 10 and then 9.
			if (lastVisibleItem == mDecoratorAdapter.getItemCount() - 1) {
				lastVisibleItem--;
			}
			lastVisibleItem -= mDecoratorAdapter.getOffset();
		}

		mTimelineAdapter.replaceItems(items, firstVisibleItem, lastVisibleItem);
		// firstFill was taken before the replacement, so positioning happens only when the list
		// went from empty to filled.
		if (firstFill) {
			doPositionList();
		}
		configureRecyclerViewVisibility();
	}

	@Override
	public void showBlockingProgress() {
		// Do nothing
	}

	@Override
	public void hideBlockingProgress() {
		// Do nothing
	}

	@Override
	protected void replaceDrawerMenuIfRequired() {
		// Do nothing
	}

	@Override
	protected void restartApplicationIfSessionExpired() {
		// Do nothing
	}

	@Override
	public void showLoanInfoScreen(String uid) {
		Bundle extras = LoansRootFragment.newExtras(uid);
		LeafProductRootActivity.actionStart(getActivity(), LoansRootFragment.class, extras);
	}

	@Override
	public void showEventDetailScreen(BaseEventModel event) {
		// The detail screen gets only the event id, with null as its first argument.
		Bundle extras = EventDetailFragment.newExtras(null, event.getId());
		LeafTimeLineActivity.actionStart(getActivity(), EventDetailFragment.class, extras);
	}

	// Override Methods
	@Override
	protected void onInitInterface(Intent activityIntent, Bundle fragmentArgs, Bundle savedInstanceState) {
		super.onInitInterface(activityIntent, fragmentArgs, savedInstanceState);

		// These defaults apply when there are no arguments: future events shown and no event to
		// scroll to.
		boolean showFuture = true;
		String eventId = null;
		if (fragmentArgs != null) {
			final String filterJson = fragmentArgs.getString(EXTRA_FILTER);
			if (filterJson != null) {
				// An absent filter key leaves mFilterModel as it was.
				mFilterModel = DataMapper.fromJson(filterJson, TimeLineFilterModel.class);
			}
			showFuture = fragmentArgs.getBoolean(EXTRA_SHOW_FUTURE, true);
			eventId = fragmentArgs.getString(EXTRA_EVENT_ID);

			final String caption = fragmentArgs.getString(EXTRA_CAPTION);
			if (!TextUtils.isEmpty(caption)) {
				getActivity().setTitle(caption);
			}

			// The default is embedded, which hides the top spacer; only an explicit false shows
			// it.
			boolean isEmbedded = fragmentArgs.getBoolean(EXTRA_IS_EMBEDDED, true);
			mTopSpaceView.setVisibility(isEmbedded ? View.GONE : View.VISIBLE);
		}

		// The presenter gets its filter and future flag before the listeners and adapters exist.
		mPresenter.initWithExtras(mFilterModel, showFuture);

		// The lambda parameter shares the field's name, so the field is set through this. The
		// presenter then gets the same filter.
		mSearchPanelBean.setFilterChangedListener(mFilterModel -> {
			this.mFilterModel = mFilterModel;
			mPresenter.setFilter(mFilterModel);
		});
		// Opens TimeLineFilterListFragment in LeafHolderActivity for a result; the answer comes
		// back through onConfigureResult.
		mSearchPanelBean.setRequestFilterConfigListener(model -> {
			final Bundle extras = TimeLineFilterListFragment.newExtras(model);
			startActivityForResult(
					new LeafIntentBuilder()
							.activity(LeafHolderActivity.class)
							.fragment(TimeLineFilterListFragment.class, extras)
							.build(getActivity())
					, REQUEST_CODE_CONFIGURE_FILTER
			);
		});

		if (mFilterModel == null) {
			mShowSummary = true;
			mShowFilterPanel = true;
            // Tapping the summary's error state asks the short-summary presenter for categories
            // again.
            mShortSummaryBean.setErrorClickListener(() -> mShortSummaryPresenter.requestCategories());
            mSummaryView.setVisibility(View.VISIBLE);
			mSearchPanelView.setVisibility(View.VISIBLE);
		} else {
			mShowSummary = false;
			mShowFilterPanel = false;
			mSummaryView.setVisibility(View.GONE);
			mSearchPanelView.setVisibility(View.GONE);
		}

		// Adapters are built only when none exist, so later calls to onInitInterface keep the
		// current ones and the current postponed event id.
		if (mTimelineAdapter == null) {
			setupAdapters(eventId);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus eventBus = Application.getEventBus();
		// registerSticky lets a ReloadTimelineEvent posted while the fragment was stopped reach
		// onEvent on start; the guard avoids registering twice.
		if (!eventBus.isRegistered(this)) {
			eventBus.registerSticky(this);
		}
		// Both presenters hold this view only between onStart and onStop.
		mPresenter.attachView(this);
		mShortSummaryPresenter.attachView(mShortSummaryBean);
	}

	@Override
	public void onStop() {
		super.onStop();

		Application.getEventBus().unregister(this);
		mPresenter.detachView(this);
		mShortSummaryPresenter.detachView(mShortSummaryBean);
	}

	public void onEvent(ReloadTimelineEvent event) {
		// The sticky event is delivered again on each onStart. The timestamp check, starting from
		// -1, handles each event only once.
		if (event.isEventNewer(mLastReloadTimelineEventTimestamp)) {
			mLastReloadTimelineEventTimestamp = event.getEventTimestamp();
			mTimelineAdapter.notifyDataSetChanged();

			// Passing null keeps any earlier postponed event id, since setupAdapters ignores an
			// empty id.
			setupAdapters(null);
			mPresenter.reloadTimeLine();
		}
	}

	void onConfigureResult(int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored; an accepted filter goes to the search panel.
		if (resultCode == Activity.RESULT_OK) {
			final TimeLineFilterModel filterModel = TimeLineFilterListFragment.unpackActivityResult(data);
			mSearchPanelBean.setFilter(filterModel);
		};
	}

	// Private Methods
	private void showSummary(String summary, final TimeLineFilterModel filterModel) {
		// The summary screen is hosted by LeafMapActivity.
		final Bundle extras = TimelineSummaryFragment.newExtras(summary, filterModel);
		LeafMapActivity.actionStart(getActivity(), TimelineSummaryFragment.class, extras);
	}

	/**
	 * Creates a fresh layout manager, item adapter and decorator each time it is called, so the
	 * old list state is dropped.
	 */
	private void setupAdapters(String postponedEventId) {
		mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);

		mTimelineAdapter = TimeLineRecyclerAdapter.create();
		// Item clicks go straight to the presenter, which calls back showEventDetailScreen or
		// showLoanInfoScreen.
		mTimelineAdapter.setEventClickListener(mPresenter::showEventDetails);

		mDecoratorAdapter = new TimeLineLoadingStateDecoratorAdapter(mTimelineAdapter, BaseTimeLineViewHolder.class);
		mDecoratorAdapter.setListener(new LoadingStateDecoratorAdapter.IOnErrorViewClickListener() {
			@Override
			public void onStartErrorViewClickListener() {
				// Retries with true for the error row at the start of the list and with false for
				// the one at the end.
				mPresenter.reloadAfterError(true);
			}

			@Override
			public void onEndErrorViewClickListener() {
				mPresenter.reloadAfterError(false);
			}
		});

		mRecyclerView.setAdapter(mDecoratorAdapter);
		mRecyclerView.removeOnScrollListener(mScrollListener);
		mRecyclerView.addOnScrollListener(mScrollListener);

		// An empty id leaves any earlier postponed id in place.
		if (!TextUtils.isEmpty(postponedEventId)) {
			mPostponedEventId = postponedEventId;
		}
	}

	private void doPositionList() {
		int position = 0;
		// With no postponed event, the list starts at position 0.
		if (!TextUtils.isEmpty(mPostponedEventId)) {
			position = findPositionForEvent(mPostponedEventId);
		}

		position = position < 0 ? 0 : position;

		handlePostponedScroll(position);
	}

	private void handlePostponedScroll(int position) {
		if (position != RecyclerView.NO_POSITION) {
			// Scrolls two rows above the target so some context shows over it: position 7 scrolls
			// to 5, and position 1 is clamped to 0.
			mRecyclerView.scrollToPosition(Math.max(0, position - 2));
		}
	}

	private int findPositionForEvent(String eventId) {
		int position = mTimelineAdapter.findPositionForEventId(eventId);
		// An unknown event falls back to 0. A found index is shifted by the decorator offset, so
		// index 4 with offset 1 becomes layout position 5.
		position = (position != -1) ? (position + mDecoratorAdapter.getOffset()) : 0;
		return position;
	}

	private void configureRecyclerViewVisibility() {
		// Counts the decorator's rows too, so a lone spinner or error row keeps the list visible
		// instead of the empty view.
		boolean hasItems = mDecoratorAdapter.getItemCount() > 0;

		mRecyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
		mEmptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
	}

	private class OnScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			int totalItems = mTimelineAdapter.getItemCount();
			// An empty list never triggers paging from scroll events.
			if (totalItems == 0) {
				return;
			}

			// A dy of 0 counts as scrolling toward the top.
			ITimeLineView.LoadingDirection loadingDirection = (dy > 0) ? ITimeLineView.LoadingDirection.kToBottom : ITimeLineView.LoadingDirection.kToTop;
			if (mFailedRequestDirections.contains(loadingDirection)) {
				return;
			}

			ITimeLineView.ScrollDirection scrollDirection = (dy > 0) ? ITimeLineView.ScrollDirection.kToBottom : ITimeLineView.ScrollDirection.kToTop;

			int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
			int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

			// Request the next page when close to either end of the list
			if (scrollDirection == ITimeLineView.ScrollDirection.kToTop && firstVisibleItem < 5 ||
					scrollDirection == ITimeLineView.ScrollDirection.kToBottom && totalItems - lastVisibleItem < 5) {
					mPresenter.requestPageForDirection(scrollDirection);
			}
		}
	}

	/**
	 * Builds the arguments that onInitInterface reads; setters can be chained.
	 */
	public static class ExtrasBuilder {

		private Bundle mExtras;

		// Ctors
		private ExtrasBuilder(boolean showFuture, int extrasMode) {
			// Starts from the base fragment's extras for the given mode; the future flag is always
			// present.
			mExtras = BasePersonalCabinetFragment.newExtras(extrasMode);
			mExtras.putBoolean(EXTRA_SHOW_FUTURE, showFuture);
		}

		// Public Methods
		public ExtrasBuilder setCaption(String caption) {
			// A null caption, a null filter or an empty event id leaves its key absent, so the
			// fragment falls back to its defaults.
			if (caption != null) {
				mExtras.putString(EXTRA_CAPTION, caption);
			}
			return this;
		}

		public ExtrasBuilder filter(TimeLineFilterModel filterModel) {
			if (filterModel != null) {
				mExtras.putString(EXTRA_FILTER, DataMapper.toJson(filterModel));
			}
			return this;
		}

		public ExtrasBuilder isEmbedded(boolean isEmbedded) {
			mExtras.putBoolean(EXTRA_IS_EMBEDDED, isEmbedded);
			return this;
		}

		public ExtrasBuilder setEventId(String eventId) {
			if (!TextUtils.isEmpty(eventId)) {
				mExtras.putString(EXTRA_EVENT_ID, eventId);
			}
			return this;
		}

		public Bundle build() {
			// Returns a copy, so later setter calls do not change bundles already built.
			return new Bundle(mExtras);
		}
	}
}
