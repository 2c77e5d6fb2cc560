/*
 * Shows a server-provided menu as a paged drill-down list, with each NodeGroup collecting its
 * children page by page. loadMore asks MenuManager for a group's next page, from the transfer menu
 * or the general menu depending on mIsTransfer. The callback appends the filtered items, updates
 * the group's loading state and refreshes the list if that group is still active. setActiveGroup
 * installs a MenuAdapter for a group and may start its load, the scroll listener preloads near the
 * end, and the click listener retries a failed load or passes items and groups to subclasses.
 * mRequestedNodes blocks duplicate in-flight requests per group, and request ids are kept so
 * onDestroy can cancel them.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.app.manager.ImageManager;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.app.manager.base.MainThreadCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.menu.MenuManager;
import com.jaldaro.mobilebank.app.manager.menu.MenuResponsePage;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.base.BaseCardProductFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.widget.account.timeline.EventListLoadingIndicatorItemView;
import com.jaldaro.mobilebank.ui.widget.account.wallet.MenuHeaderView;
import com.jaldaro.mobilebank.ui.widget.account.wallet.MenuItemView;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuModel;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseMenuFragment extends BaseCardProductFragment
{
	// Constants
	private static final String		TAG = PaymentMenuFragment.class.getSimpleName();
	private static final String		EXTRA_ID_LIST = "urn:garvovo:shared:extra.ID_LIST";

	/**
	 * Preloading starts when the last visible row is within 5 of the end: with 30 rows, first
	 * visible 20 and 6 visible, 26 >= 25 triggers a load.
	 */
	private static final int		PRELOAD_OFFSET = 5;


	// Views
	protected ListView		 		mListView;

	// Data
	protected String				mEndpointTag;

	protected int					mIconSize;

	private MenuManager				mMenuManager;
	/**
	 * Sent only with general-menu requests, never with transfer-menu ones.
	 */
	private List<String>			mIds = new ArrayList<>();

	// Navigation
	private NodeGroup				mActiveGroup;
	/**
	 * Groups with a request in flight; loadMore skips any group found here.
	 */
	private Set<NodeGroup>			mRequestedNodes = new HashSet<>();
	/**
	 * Maps each issued request id to its group so onDestroy can cancel every outstanding request.
	 */
	private SparseArray<NodeGroup>	mRequestedNodesByRequestId = new SparseArray<>();


	/**
	 * Selects the transfer or general menu request; loadMore captures it when the request is made.
	 */
	protected boolean				mIsTransfer = false;

	// region BaseFragment

	public static Bundle newExtras(String contractId, Collection<String> ids) {
		// Ids are trimmed before storing, so a null element would throw; a null collection leaves
		// the extra unset, and onInit then falls back to an empty list.
		Bundle extras = BaseContractModelFragment.newExtras(contractId);
		if (ids != null) {
			ArrayList<String> extra = new ArrayList<>(ids.size());
			for (String item : ids) {
				extra.add(item.trim());
			}
			extras.putStringArrayList(EXTRA_ID_LIST, extra);
		}
		return extras;
	}

	@Override
	protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
		super.onInit(intent, extras, savedInstanceState);

		mEndpointTag = EndpointManager.instance().getEndpoint().getTag();

		mIds = extras.getStringArrayList(EXTRA_ID_LIST);
		if (mIds == null) {
			mIds = new ArrayList<>();
		}
	}

	@Override
	protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
		super.onInitInterface(intent, extras, savedInstanceState);

		mIconSize = getResources().getInteger(R.integer.menu_icon_size);

		String rootTitle = getDefaultGroupName();
		mActiveGroup = new NodeGroup("", "", rootTitle);
		// Starts in kProgress so the list shows a loading row before the first page arrives.
		mActiveGroup.setState(NodeGroup.LoadingState.kProgress);

		mListView.setOnScrollListener(new OnListScrollListener());
		mListView.setOnItemClickListener(new ListItemClickListener());

		setActiveGroup(mActiveGroup, mIsTransfer);
		// If setActiveGroup already started a request for this group, the group is in
		// mRequestedNodes and this call returns -1 without a second request.
		loadMore(mActiveGroup);
	}

	@Override
	public void onDestroy() {
		// Cancels each recorded request before the parent tears down.
		for (int i = 0; i < mRequestedNodesByRequestId.size(); i++) {
			cancelRequest(mRequestedNodesByRequestId.keyAt(i));
		}
		super.onDestroy();
	}

	// endregion


	public void setIsTransfer(boolean isTransfer) {
		mIsTransfer = isTransfer;
	}

	protected boolean isTransfer() {
		return mIsTransfer;
	}

	protected NodeGroup getActiveGroup() {
		return mActiveGroup;
	}

	/**
	 * Returns the MenuManager request id, or -1 when the group has no more children or already has
	 * a request in flight.
	 */
	protected int loadMore(final NodeGroup parent) {
		int requestId = -1;
		// Captured so the response re-activates the group in the mode it was requested in, even if
		// mIsTransfer changes meanwhile.
		final boolean isTransfer = mIsTransfer;
		if (parent.hasMoreChildren() && !mRequestedNodes.contains(parent)) {
			String contractId = parent.getId();
			mRequestedNodes.add(parent);

			ICallback<MenuResponsePage> callback = new ICallback<MenuResponsePage>() {
				@Override
				public void handleResponse(MenuResponsePage response) {

					// Cleared first so later scrolling can request the next page of this group.
					mRequestedNodes.remove(parent);

					parent.setState(NodeGroup.LoadingState.kNone);
					parent.setSuppressedFeatures(response.getSuppressedFeatures());

					List<MenuItemModel> menuItems = filterModels(response.getItems());
					parent.addChildren(menuItems, response.getPageNumber());
					// While pages remain, the state goes back to kProgress so the footer keeps
					// showing loading and the scroll listener can fetch page n+1.
					parent.setHasMoreChildren(!response.isLast());

					if (!response.isLast()) {
						parent.setState(NodeGroup.LoadingState.kProgress);
					}

					// Only the group on screen is re-bound; an inactive group just stores the data
					// until it is shown again.
					if (getActiveGroup() == parent) {
						setActiveGroup(parent, isTransfer);
					}
				}

				@Override
				public void handleError(ErrorAlertParamsHolder errorAlertParams) {
					mRequestedNodes.remove(parent);
					parent.setState(NodeGroup.LoadingState.kFailed);
					// Redraws the list so the footer row shows the failure and becomes tappable
					// for a retry.
					notifyDataChanged();
				}

				@Override
				public void handleCancel() {
					// Only the in-flight mark is cleared; the group's state is left as it was.
					mRequestedNodes.remove(parent);
				}
			};

			MainThreadCallbackWrapper callbackWrapper = new MainThreadCallbackWrapper<>(callback);

			MenuManager mgr = getMenuManager();
			if (isTransfer) {
				// The page requested is always one past the last page the group holds.
				requestId = mgr.requestTransfersMenuPage(contractId, parent.getQuery(),
						parent.getLastPage() + 1, callbackWrapper
				);
			} else {
				requestId = mgr.requestGeneralMenuPage(contractId, parent.getQuery(),
						parent.getLastPage() + 1, callbackWrapper, mIds
				);
			}

			mRequestedNodesByRequestId.put(requestId, parent);
		}
		return requestId;
	}

	protected void cancelRequest(int requestId) {
		MenuManager mgr = getMenuManager();
		mgr.cancelRequest(requestId);

		// Finds the group through the id map so the in-flight mark is cleared and the group can be
		// requested again.
		NodeGroup activeGroup = mRequestedNodesByRequestId.get(requestId);
		mRequestedNodes.remove(activeGroup);
	}

	void notifyDataChanged() {
		if (mListView != null) {
			((BaseAdapter)mListView.getAdapter()).notifyDataSetChanged();
		}
	}

	protected void setActiveGroup(final NodeGroup group, boolean isTransfer) {
		mIsTransfer = isTransfer;
		// Groups with a search query are not auto-loaded here.
		if (group.hasMoreChildren() && group.getQuery().isEmpty()) {
			group.setState(NodeGroup.LoadingState.kProgress);
			loadMore(group);
		}

		// Switching groups, or the first call, installs a fresh adapter and restores the group's
		// saved scroll position; re-activating the current group only refreshes it.
		if (mListView.getAdapter() == null || mActiveGroup != group) {
			mListView.setAdapter(new MenuAdapter(group));
			mListView.setSelectionFromTop(group.getFirstVisiblePosition(), group.getTopOffset());
			mActiveGroup = group;
		} else {
			((MenuAdapter)mListView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Stores the first visible index, clamped at 0, and the first child's top offset (0 when no
	 * rows are laid out), which setActiveGroup later restores with setSelectionFromTop.
	 */
	protected void saveNodePositions(AdapterView view, NodeGroup group) {
		int position = view.getFirstVisiblePosition();
		if (position < 0) {
			position = 0;
		}
		int topOffset = (view.getChildCount() > 0) ? view.getChildAt(0).getTop() : 0;
		group.setScrollParams(position, topOffset);
	}

	private MenuManager getMenuManager() {
		// Created lazily on first use, from the current user identity's endpoint tag and language
		// code.
		if (mMenuManager == null) {
			PersonalCabinetContext.UserIdentity identity = ContextManager
					.instance()
					.getPersonalCabinetContext()
					.getUserIdentity();

			mMenuManager = MenuManager.instance(
					identity.getEndpointTag(),
					identity.getLangCode()
			);
		}
		return mMenuManager;
	}

	/**
	 * Hook for subclasses to drop items from each page; the default keeps them all.
	 */
	protected List<MenuItemModel> filterModels(List<MenuItemModel> items) {
		return items;
	}

	@Override
	protected boolean allowNoCard() {
		return true;
	}

	@Override
	protected boolean allowNoContract() {
		return true;
	}

	protected abstract String getDefaultGroupName();



	private class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
			ActivityUtils.hideSoftKeyboard(getActivity(), true);

			// Tapping the failed loading row retries the request
			if (clickedPosition == mActiveGroup.size() &&
				mActiveGroup.getState() == NodeGroup.LoadingState.kFailed)
			{
				mActiveGroup.setState(NodeGroup.LoadingState.kProgress);
				BaseAdapter adapter = (BaseAdapter)parent.getAdapter();
				adapter.notifyDataSetChanged();
				loadMore(mActiveGroup);
			} else {
				Node node = mActiveGroup.getChild(clickedPosition);
				// Caption rows are ignored, and the scroll position is saved before navigating
				// away so it can be restored.
				if (!node.isCaptionNode()) {
					MenuItemModel model = node.getItem();
					if (model != null) {
						saveNodePositions((AdapterView)parent, mActiveGroup);
						// kItem models go to processItemClick, and every other type is treated as
						// a group.
						if (model.getType() == MenuItemModel.Type.kItem) {
							processItemClick(model);
						} else {
							processGroupClick(model);
						}
					}
				}
			}
		}
	}

	protected abstract void processGroupClick(MenuItemModel group);
	protected abstract void processItemClick(MenuItemModel item);

	private class OnListScrollListener implements AbsListView.OnScrollListener {

		private int mScrollState;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mScrollState = scrollState;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Scroll callbacks that arrive while the list is idle never trigger loading.
			if (mScrollState == SCROLL_STATE_IDLE)
				return;

			if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - PRELOAD_OFFSET) &&
				mActiveGroup.getState() == NodeGroup.LoadingState.kProgress)
			{
				loadMore(mActiveGroup);
			}
		}
	}

	private class MenuAdapter extends BaseAdapter {

		// Data
		private NodeGroup mGroup;

		private MenuAdapter(NodeGroup group) {
			mGroup = group;
		}

		@Override
		public int getCount() {
			int count = mGroup.size();
			// Adds the footer row while loading or failed, or when the group is empty: 10 children
			// in kNone gives 10 rows, in kProgress 11, and 0 children in kNone gives 1.
			if (mGroup.getState() != NodeGroup.LoadingState.kNone || count == 0) {
				count++;
			}
			return count;
		}

		@Override
		public final Object getItem(int position) {
			// Index size() is the footer, which has no node, so getItem returns null.
			return (position == mGroup.size()) ? null : mGroup.getChild(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// The footer is clickable only in kFailed, for a retry; caption rows are never
			// clickable.
			if (position == mGroup.size()) {
				return mGroup.getState() == NodeGroup.LoadingState.kFailed;
			} else {
				return !((Node)getItem(position)).isCaptionNode();
			}
		}

		@Override
		public int getViewTypeCount() {
			// Types: 0 is the empty footer, 1 a caption, 2 an item, 3 a loading or failed footer.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			int type;
			Node node = (Node)getItem(position);
			if (node == null) {
				boolean isLoadingOrFailed = (mGroup.getState() == NodeGroup.LoadingState.kFailed) ||
						(mGroup.getState() == NodeGroup.LoadingState.kProgress);
				type = isLoadingOrFailed ? 3 : 0;
			} else {
				type = node.isCaptionNode() ? 1 : 2;
			}
			return type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (position == mGroup.size()) {
				view = makeLoadingView(convertView, mGroup);
			} else {
				Node node = (Node)getItem(position);
				view = node.isCaptionNode() ?
						makeHeaderView(convertView, node, position == 0) :
						makeItemView(convertView, node, StringUtils.isNotEmpty(mGroup.getQuery()))
				;
			}
			return view;
		}

		private View makeItemView(View convertView, Node node, boolean showDescription) {
			MenuItemView itemView;
			if (convertView instanceof MenuItemView) {
				itemView = (MenuItemView)convertView;
			} else {
				itemView = MenuItemView.newView(getActivity());
			}

			MenuItemModel item = node.getItem();
			itemView.setCaption(item.getDisplayName());
			itemView.setDescription(showDescription ? item.getDescription() : "");

			// Icons are dropped when the last response listed kImages among the suppressed
			// features.
			boolean hideImage = mGroup.isFeatureSuppressed(MenuModel.Feature.kImages);

			if (hideImage) {
				itemView.setIcon(null);
			} else {
				final URI uri = ImageManager.composeImageUriWithDefaultImagesLocation(
						item.getImageName(), mIconSize
				);
				// The placeholder shows until the image request, keyed by the view's hash code,
				// delivers the icon.
				itemView.setIcon(R.drawable.ic_vector_product_icon_bg);
				ImageManager.instance().requestImageIntoTarget(itemView::setIcon, itemView.hashCode(), uri);
			}
			return itemView;
		}

		private View makeHeaderView(View convertView, Node node, boolean isTopHeader) {
			MenuHeaderView headerView;
			if (convertView instanceof MenuHeaderView) {
				headerView = (MenuHeaderView)convertView;
			} else {
				headerView = MenuHeaderView.newView(getActivity());
			}

			headerView.setTitle(node.getDisplayName());
			// The first header in the list gets no top margin.
			headerView.setTopMarginVisible(!isTopHeader);

			return headerView;
		}

		private View makeLoadingView(View convertView, NodeGroup group) {
			EventListLoadingIndicatorItemView indicatorView;
			if (convertView instanceof EventListLoadingIndicatorItemView) {
				indicatorView = (EventListLoadingIndicatorItemView)convertView;
			} else {
				indicatorView = EventListLoadingIndicatorItemView.newView(getActivity());
			}

			// In kNone the footer exists only when the group is empty, so the default branch shows
			// the "nothing found" label.
			switch (group.getState()) {
				case kProgress:
					indicatorView.setLoading();
					break;

				case kFailed:
					indicatorView.setFailed();
					break;

				default:
					indicatorView.setEmpty(R.string.label_nothing_found);
					break;
			}

			return indicatorView;
		}
	} // class MenuAdapter
}
