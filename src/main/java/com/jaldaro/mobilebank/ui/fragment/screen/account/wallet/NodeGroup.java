/*
 * Holds the state of one menu level or one list of search results. Paged loads append items
 * through addChildren, which inserts an uppercase caption node whenever the first tag changes, and
 * records the last loaded page. hasMoreChildren and the loading state track paging. The saved
 * scroll position lets the list be restored when the group is shown again. Children are copied on
 * get and set, so callers cannot change the list directly.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.text.TextUtils;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class NodeGroup {
    public enum LoadingState {
        kNone,
        kProgress,
        kFailed
    }

    public NodeGroup(String id, String query, String name) {
        mId = id;
        mQuery = query;
        mName = name;
    }

    public void addChildren(Collection<MenuItemModel> items, int lastPage) {
        for (MenuItemModel item : items) {
            addChild(item);
        }
        // Set even when items is empty.
        mLastPage = lastPage;
    }

    public Node getChild(int i) {
        return mChildren.get(i);
    }

    public List<Node> getChildren() {
        // Returns a copy; changing it leaves the group untouched.
        return new ArrayList<>(mChildren);
    }

    public int getFirstVisiblePosition() {
        return mFirstVisiblePosition;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getLastPage() {
        return mLastPage;
    }

    public String getQuery() {
        return mQuery;
    }

    public LoadingState getState() {
        return mState;
    }

    public int getTopOffset() {
        return mTopOffset;
    }

    public boolean hasMoreChildren() {
        return mHasMoreChildren;
    }

    public boolean isFeatureSuppressed(MenuModel.Feature feature) {
        return mSuppressedFeatures.contains(feature);
    }

    public int size() {
        return mChildren.size();
    }

    public void setHasMoreChildren(boolean hasMoreChildren) {
        mHasMoreChildren = hasMoreChildren;
    }

    public void setSuppressedFeatures(Collection<MenuModel.Feature> suppressedFeatures) {
        // Keeps the passed collection itself, not a copy.
        mSuppressedFeatures = suppressedFeatures;
    }

    public void setChildren(List<Node> items) {
        mChildren = new ArrayList<>(items);
    }

    public void setState(LoadingState state) {
        mState = state;
    }

    public void setScrollParams(int firstVisiblePosition, int topOffset) {
        mFirstVisiblePosition = firstVisiblePosition;
        mTopOffset = topOffset;
    }

    // Inserts a caption node whenever the first tag differs from the last tagged child's first tag
    private void addChild(MenuItemModel item) {
        Node newChild = new Node(item);
        // Example: with children [A tagged "x", B untagged], a new C tagged "x" gets no caption
        // because the scan skips B and finds "x"; a new D tagged "y" adds caption "Y" before D.
        int i = mChildren.size() - 1;
        String tag = "";
        for ( ; i >= 0; --i) {
            Node child = mChildren.get(i);
            if (child.getItem() != null && !child.getItem().getTags().isEmpty()) {
                    tag = child.getItem().getTags().get(0);
                    break;
            }
        }
        String newTag = "";
        if (!item.getTags().isEmpty()) {
            newTag = item.getTags().get(0);
        }
        // Untagged items get no caption. The comparison is case-sensitive, so "food" after "Food"
        // still adds the caption "FOOD".
        if (!TextUtils.isEmpty(newTag) && !newTag.equals(tag)) {
            mChildren.add(new Node(newTag.toUpperCase()));
        }
        mChildren.add(newChild);
    }

    private int mFirstVisiblePosition = 0;
    private String mId;
    private String mName;
    private String mQuery;
    private int mTopOffset = 0;
    /**
     * -1 until the first page is added.
     */
    private int mLastPage = -1;
    private List<Node> mChildren = new ArrayList<>();
    /**
     * Starts true, so a new group counts as having children still to load.
     */
    private boolean mHasMoreChildren = true;
    private LoadingState mState = LoadingState.kNone;
    /**
     * Empty until set, so no feature is suppressed by default.
     */
    private Collection<MenuModel.Feature> mSuppressedFeatures = Collections.emptySet();
}
