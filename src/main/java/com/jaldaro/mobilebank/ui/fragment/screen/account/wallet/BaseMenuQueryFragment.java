/*
 * Adds search and nested navigation to the menu screen built on BaseMenuFragment. Opening a group
 * pushes the current NodeGroup onto mActiveStack and activates the child. Back and home pop that
 * stack again, and home first leaves an active search. The search widget drives
 * SearchViewCallback: onPreSearch builds a root group with an empty id that carries the typed
 * query in progress state, and onSearch then loads whatever group is active, so onPreSearch must
 * run before onSearch. Every group switch goes through setActiveGroup, which also sets the search
 * widget's visibility and the activity title.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaldaro.mobilebank.ui.widget.common.DelayedSearchView;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuModel;

import java.util.Stack;

public abstract class BaseMenuQueryFragment extends BaseMenuFragment implements
        BaseFragmentActivity.FragmentBackPressed,
        BaseFragmentActivity.FragmentHomePressed {

    // Constants
    private static final String TAG = BaseMenuQueryFragment.class.getSimpleName();

    // Search widget
    protected DelayedSearchView mSearchWidget;

    // -----------------------------------------------------------------------------------------------------------------
    // Protected methods

    @Override
    protected void onInitInterface(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInitInterface(intent, args, savedInstanceState);

        mSearchWidget.setCallback(createSearchViewCallback());
    }

    @Override
    public void onResume() {
        super.onResume();

        showTitle(getActiveGroup());
    }

    // -----------------------------------------------------------------------------------------------------------------
    // FragmentBackPressed Members

    @Override
    public boolean onBackPressed() {
        // Back pops one level; with nothing to pop it falls through to the home logic, so at the
        // root back clears an active query and otherwise returns false.
        boolean handled = true;

        if (!mActiveStack.isEmpty()) {
            setActiveGroup(mActiveStack.pop(), isTransfer());
        } else {
            handled = onHomePressed();
        }
        return handled;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // FragmentHomePressed Members

    @Override
    public boolean onHomePressed() {
        boolean handled = true;

        // A non-empty query means search results, or a group opened from them, are on screen, so
        // home clears the search before it pops anything.
        if (!getActiveGroup().getQuery().isEmpty()) {
            mSearchWidget.clear();

        } else if (!mActiveStack.isEmpty()) {
            setActiveGroup(mActiveStack.pop(), isTransfer());

        } else {
            // false reports the press as not consumed.
            handled = false;
        }
        return handled;
    }

    protected void setActiveGroup(NodeGroup group, boolean isTransfer) {
        super.setActiveGroup(group, isTransfer);

        // The widget hides only when the group has no query and also suppresses search; while
        // results are shown it stays visible so the query can still be edited or cleared.
        boolean isSearchSuppressed = group.getQuery().isEmpty() && group.isFeatureSuppressed(MenuModel.Feature.kSearch);
        mSearchWidget.setVisibility(isSearchSuppressed ? View.GONE : View.VISIBLE);
        showTitle(group);
    }

    @Override
    protected void processGroupClick(MenuItemModel item) {
        // The current group stays on the stack so back returns to it; the child inherits mQuery,
        // so a group opened from search results keeps the query, and home then clears the search
        // instead of popping.
        mActiveStack.push(getActiveGroup());
        setActiveGroup(new NodeGroup(item.getId(), mQuery, item.getDisplayName()), isTransfer());
    }

    protected DelayedSearchView.ISearchViewCallback createSearchViewCallback() {
        return new SearchViewCallback();
    }

    protected void setActiveGroupAndClearStack(NodeGroup group, boolean isTransfer) {
        mActiveStack.clear();
        setActiveGroup(group, isTransfer);
    }

    /**
     * Without an attached activity nothing is set.
     */
    protected void showTitle(NodeGroup group) {
        if (getActivity() == null) {
            return;
        }

        // A null group falls back to getDefaultGroupName.
        if (group != null) {
            getActivity().setTitle(group.getName());
        } else {
            getActivity().setTitle(getDefaultGroupName());
        }
    }

    private String mQuery = "";
    private int mLastSearchRequestId = -1;
    private Stack<NodeGroup> mActiveStack = new Stack<>();

    protected class SearchViewCallback implements DelayedSearchView.ISearchViewCallback {

        public void onPreSearch(String query) {
            if (!isApplicationStateValid()) {
                return;
            }

            // Cancels the outstanding request recorded in mLastSearchRequestId, but only when a
            // search group is already active.
            if (!getActiveGroup().getQuery().isEmpty() && mLastSearchRequestId != -1) {
                cancelRequest(mLastSearchRequestId);
                mLastSearchRequestId = -1;
            }
            // On the switch from plain browsing to search, the browsed group's scroll position is
            // saved and the back stack is replaced, so back from the results does not step into
            // the browsed tree.
            if (getActiveGroup().getQuery().isEmpty()) {
                saveNodePositions(mListView, getActiveGroup());
                mActiveStack = new Stack<>();
            }

            mListView.setVisibility(View.VISIBLE);
            mQuery = query;
            // Empty id marks the search root; the query travels in the group and the list shows
            // progress until loading reports back.
            NodeGroup group = new NodeGroup("", mQuery, getDefaultGroupName());
            group.setState(NodeGroup.LoadingState.kProgress);
            setActiveGroup(group, isTransfer());
        }

        public void onSearch(String query) {
            if (!isApplicationStateValid()) {
                return;
            }

            // Loads the group that onPreSearch activated, which carries the current query.
            loadMore(getActiveGroup());
        }

        public void onCancel() {
            if (!isApplicationStateValid()) {
                return;
            }

            // The query is reset before the root is rebuilt, so the new root and any later child
            // groups carry an empty query.
            mQuery = "";
            setActiveGroup(new NodeGroup("", mQuery, getDefaultGroupName()), isTransfer());
            // Cleared after activation, so back from the restored root has nothing to pop and goes
            // to the home logic.
            mActiveStack.clear();
        }
    }

}
