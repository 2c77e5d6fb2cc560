/*
 * Shows the user's payment templates as a horizontal strip of groups above a swipeable list sorted
 * under headers, and lets the user run, edit, favourite or delete a template. The presenter pushes
 * data in through the PaymentTemplateView callbacks. Templates are split into per-group buckets,
 * and the selected group's bucket is stripped of pending deletions before the inner adapter sorts
 * it under type headers. Deletion is deferred: a removed template's id sits in a pending set while
 * an undo toast is shown, and the presenter is asked to delete it only when the toast is dismissed
 * or the fragment pauses. The presenter subscription is active between onStart and onStop.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.mvp.presenter.payment.PaymentTemplateFragmentPresenter;
import com.jaldaro.mobilebank.mvp.presenter.payment.PaymentTemplateView;
import com.jaldaro.mobilebank.ui.activity.account.wallet.root.LeafWalletActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.widget.account.wallet.MenuHeaderView;
import com.jaldaro.mobilebank.ui.widget.account.wallet.TemplateView;
import com.jaldaro.mobilebank.ui.widget.account.wallet.TemplatesListHeaderFooterView;
import com.jaldaro.mobilebank.util.TemplateAlphabetComparator;
import com.jaldaro.mobilebank.util.template.AlphabetComparator;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.github.johnpersano.supertoasts.util.OnDismissWrapper;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.template.TemplateGroupModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.TemplateRoute;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeMap;

public class PaymentTemplateFragment extends BasePersonalCabinetFragment implements PaymentTemplateView {

    // region Constants

    public static final String TAG = PaymentTemplateFragment.class.getSimpleName();

    /**
     * Reserved id of the synthetic "all templates" group. It is the id of the first chip in the
     * group strip and also the bucket key under which breakIntoGroups stores every template.
     */
    public static final String GROUP_ALL = "#GROUP_ALL";

    // endregion

    // region Fields

    private Map<String, List<TemplateModel>> mGroupedTemplates = new HashMap<>(); // Map: GroupId -> Templates

    // endregion

    // region Views

    protected ImageView mErrorIndicator;
    protected LinearLayout mLoadingContainer;
    protected TextView mLoadingText;
    protected RecyclerView mGroupRecycler;
    protected ProgressBar mProgressBar;
    protected SwipeMenuListView mTemplatesListView;

    // endregion

    // region Fields

    private String mActiveGroup = GROUP_ALL;
    private TemplateGroupAdapter mGroupAdapter;
    private PaymentTemplateFragmentPresenter mPaymentTemplateFragmentPresenter;
    private TemplateAdapter mTemplateAdapter = null;
    private TemplateView.IFavoriteListener mFavoriteListener;
    /**
     * The undo toast currently on screen, or null. Only one exists at a time because
     * showPreRemoveSuperToast dismisses the previous one before showing a new one.
     */
    private SuperActivityToast mPendingDeleteToast;
    /**
     * removePendingTemplates filters these ids out whenever a group is redisplayed, so a reload
     * arriving before deletion is committed does not bring a removed template back.
     */
    private Set<String> mPendingRemovingTemplates = new HashSet<>(); // templates that are removed but not confirmed yet
    private TemplateGroupViewModel mAllGroupModel;
    private SwipeMenuCreator mCreator;
    private SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener;

    // endregion

    // region BasePersonalCabinetFragment

    @Override
    protected void restartApplicationIfSessionExpired() {
        // do nothing
    }

    /**
     * Like restartApplicationIfSessionExpired above, this base-class hook is left empty, so
     * nothing happens here when it is invoked.
     */
    @Override
    protected void replaceDrawerMenuIfRequired() {
        // do nothing
    }

    /**
     * Builds the fixed "all" group model before the interface exists, because onInitInterface
     * seeds the group adapter with it. Listeners and the swipe-menu creator are also prepared here
     * so that showActiveTemplates can attach them.
     */
    @Override
    protected void onInit(Intent startIntent, Bundle startArguments, Bundle savedInstanceState) {
        super.onInit(startIntent, startArguments, savedInstanceState);

        // The "all" group has no server id, so it uses the default group image route, resolved
        // against the current endpoint.
        HttpRoute defaultImageRoute = TemplateRoute.TEMPLATE_GROUP_DEFAULT_IMAGE(
                URI.create(EndpointManager.instance().getEndpoint().getUri()));

        int textColor = ContextCompat.getColor(getContext(), R.color.background_dark);
        String groupName = getString(R.string.label_template_group_all);

        mAllGroupModel = new TemplateGroupViewModel(GROUP_ALL, groupName, textColor, defaultImageRoute.toURI());

        initListeners();
        // menu creator for swipe menu
        initMenuCreator();
    }

    @Override
    protected void onInitInterface(Intent startIntent, Bundle startArguments, Bundle savedInstanceState) {
        super.onInitInterface(startIntent, startArguments, savedInstanceState);

        // The strip holds only the "all" group until showTemplateGroups replaces its items.
        // Tapping a chip stores its id as the active group and redisplays that bucket without
        // highlight animation. A group with no bucket yields an empty list, wrapped as
        // unmodifiable; removePendingTemplates copies it before removing anything.
        mGroupAdapter = new TemplateGroupAdapter(Collections.singletonList(mAllGroupModel), (viewModel, position) -> {
            mActiveGroup = viewModel.getId();
            List<TemplateModel> groupModels = mGroupedTemplates.get(viewModel.getId());
            showActiveTemplates(Collections.unmodifiableList(groupModels == null ? Collections.emptyList() : groupModels), false);
        });

        mGroupRecycler.setAdapter(mGroupAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGroupRecycler.setLayoutManager(layoutManager);

        // The presenter is created after the views it updates are wired. onStart checks it for
        // null before subscribing.
        mPaymentTemplateFragmentPresenter = new PaymentTemplateFragmentPresenter(this);
    }

    private void initMenuCreator() {
        // The order in which items are added fixes the index passed to the menu click listener:
        // delete is index 0 and change is index 1.
        mCreator = menu -> {
            // create "delete" item
            SwipeMenuItem deleteItem = SwipeMenuItem.newInstance(R.color.auth_button_dark, R.string.menu_template_remove, getActivity());
            menu.addMenuItem(deleteItem);

            // create "change" item
            SwipeMenuItem openItem = SwipeMenuItem.newInstance(R.color.auth_button_light, R.string.label_template_change, getActivity());
            menu.addMenuItem(openItem);

        };
    }

    @Override
    public void onStart() {
        super.onStart();

        // The presenter subscription is tied to the started state: activated here and deactivated
        // in onStop before the base class stops.
        if (mPaymentTemplateFragmentPresenter != null) {
            mPaymentTemplateFragmentPresenter.activateSubscription();
        }
    }

    @Override
    public void onStop() {
        if (mPaymentTemplateFragmentPresenter != null) {
            mPaymentTemplateFragmentPresenter.deactivateSubscription();
        }

        super.onStop();
    }

    @Override
    public void onPause() {
        // Leaving the screen commits pending deletions. The toast is dismissed first, then each id
        // still in the pending set is sent to the presenter for deletion, so a removal is not lost
        // when the user navigates away before the toast ends.
        if (mPendingDeleteToast != null) {
            mPendingDeleteToast.dismiss();
            mPendingDeleteToast = null;

            for (String templateId : mPendingRemovingTemplates) {
                mPaymentTemplateFragmentPresenter.deleteTemplate(templateId);
            }
        }

        super.onPause();
    }
    // endregion

    // region Listeners

    public void onTemplateListItemClicked(TemplateNode node) {
        // The node's template is handed to the presenter to start an operation with it. Header
        // nodes hold a null template, but isEnabled keeps them from being selectable rows.
        mPaymentTemplateFragmentPresenter.startOperationWithTemplate(node.getItem());
    }

    // endregion

    // region PaymentTemplateView

    @Override
    public void showTemplateGroups(List<TemplateGroupModel> templateGroupModels) {
        // The "all" group comes first, followed by the server groups in the given order. Each one
        // gets its own image route, built from its group id.
        List<TemplateGroupViewModel> viewModels = new ArrayList<>();
        viewModels.add(mAllGroupModel);

        URI baseUri = URI.create(EndpointManager.instance().getEndpoint().getUri());
        for (TemplateGroupModel model : templateGroupModels) {
            URI uri = TemplateRoute.TEMPLATE_GROUP_IMAGE(baseUri, model.getId()).toURI();
            viewModels.add(new TemplateGroupViewModel(model, uri));
        }

        mGroupAdapter.replaceItems(viewModels);
    }

    @Override
    public void showTemplates(List<TemplateModel> templateModels) {
        // The map is rebuilt from scratch on every load, while mActiveGroup is kept, so the user
        // stays on the same chip after a reload. If that group no longer has any templates, an
        // empty list is shown. Animation is on here, so templates new to the list get highlighted.
        mGroupedTemplates = breakIntoGroups(templateModels);
        List<TemplateModel> groupTemplates = mGroupedTemplates.get(mActiveGroup);

        showActiveTemplates(groupTemplates == null ? Collections.emptyList() : groupTemplates, true);
    }

    @Override
    public void showErrorTemplatesRequest() {
        // Reuses the loading container as the error state: the message changes, the spinner is
        // hidden and the error icon is shown.
        mLoadingText.setText(R.string.label_loading_error);
        mProgressBar.setVisibility(View.GONE);
        mErrorIndicator.setVisibility(View.VISIBLE);

    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void startOperationScreen(OperationModel model) {
        // The operation screen opens in a LeafHolderActivity that hosts OperationFragment with the
        // model the presenter prepared.
        Bundle args = OperationFragment.newExtras("", model, 0);

        LeafHolderActivity.actionStart(
                getActivity(),
                OperationFragment.class,
                args
        );
    }

    // endregion

    // region Generics

    private Map<String, List<TemplateModel>> breakIntoGroups(List<TemplateModel> templateModels) {
        // Each template goes into the bucket of every group id it lists, plus the GROUP_ALL
        // bucket. Example: A with groups [g1, g2] and B with [g2] gives g1:[A], g2:[A, B],
        // #GROUP_ALL:[A, B]. A template with no group ids appears only under GROUP_ALL.
        Map<String, List<TemplateModel>> groups = new HashMap<>();

        for (TemplateModel model : templateModels) {
            for (String groupId : model.getGroupIds()) {
                List<TemplateModel> group = getOrMakeBucket(groups, groupId);
                group.add(model);
            }

            getOrMakeBucket(groups, GROUP_ALL).add(model);
        }

        return groups;
    }

    /**
     * Returns the list stored under key, creating and storing an empty one on the first request.
     * Callers can therefore append without checking for null.
     */
    private static <T> List<T> getOrMakeBucket(Map<String, List<T>> container, String key) {
        List<T> bucket = container.get(key);

        if (bucket == null) {
            bucket = new ArrayList<>();
            container.put(key, bucket);
        }

        return bucket;
    }

    private void showActiveTemplates(List<TemplateModel> templateModels, boolean animate) {
        // Templates waiting behind an undo toast are dropped first, so switching groups or
        // reloading does not show them again.
        List<TemplateModel> items = removePendingTemplates(templateModels);

        // The swipe menu, its click listener and the left swipe direction are reapplied on every
        // display. This readies the list view whether or not an adapter has been attached yet.
        mTemplatesListView.setMenuCreator(mCreator);
        mTemplatesListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        mTemplatesListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        mTemplatesListView.setVisibility(View.VISIBLE);

        if (items.size() == 0) {
            // On the first empty result an empty adapter is only created, not attached, and no
            // empty message is set. Later empty results show the empty message, attach the adapter
            // if needed and swap in the empty list.
            if (mTemplateAdapter == null) {
                mTemplateAdapter = new TemplateAdapter(new ArrayList<>(), getActivity(), mFavoriteListener);
            } else {
                showEmptyList();
                if (mTemplatesListView.getAdapter() == null) {
                    mTemplatesListView.setAdapter(mTemplateAdapter);
                }
                mTemplateAdapter.swapItems(items, animate);
            }

        } else {
            // With templates to show, the loading or empty message is hidden. The first time, an
            // adapter is built from the items, header and footer spacers are added, and it is
            // attached. After that the items are swapped, and animate decides whether new
            // templates are highlighted.
            mLoadingContainer.setVisibility(View.GONE);
            if (mTemplatesListView.getAdapter() == null) {
                mTemplateAdapter = new TemplateAdapter(items, getActivity(), mFavoriteListener);
                addFooterAndHeader();
                mTemplatesListView.setAdapter(mTemplateAdapter);

            } else {
                mTemplateAdapter.swapItems(items, animate);

            }
        }
    }

    private void addFooterAndHeader() {
        // Each spacer is added only if none exists yet, so building a new adapter does not stack
        // spacers. The false flag makes them non-selectable.
        if (mTemplatesListView.getFooterViewsCount() == 0) {
            mTemplatesListView.addFooterView(getHeaderFooterView(), null, false);
        }
        if (mTemplatesListView.getHeaderViewsCount() == 0) {
            mTemplatesListView.addHeaderView(getHeaderFooterView(), null, false);
        }
    }

    private View getHeaderFooterView() {
        return TemplatesListHeaderFooterView.newView(getActivity());
    }

    /**
     * Check that there are any templates to be erased, find them in given templates list and return the list without them
     */
    private List<TemplateModel> removePendingTemplates(List<TemplateModel> templateModels) {
        // Matching is by id, and removal from the copy is by equals. When nothing matches, the
        // input list is returned unchanged. Example: [A, B, C] with pending {B} returns a new list
        // [A, C].
        if (!templateModels.isEmpty() && !mPendingRemovingTemplates.isEmpty()) {
            List<TemplateModel> pendingRemovingList = new ArrayList<>();
            for (TemplateModel templateModel : templateModels) {
                String id = templateModel.getId();
                if (mPendingRemovingTemplates.contains(id)) {
                    pendingRemovingList.add(templateModel);
                }
            }

            if (!pendingRemovingList.isEmpty()) {
                // the given list may be unmodifiable
                templateModels = new ArrayList<>(templateModels);
                for (TemplateModel model : pendingRemovingList) {
                    templateModels.remove(model);
                }
            }
        }
        return templateModels;
    }

    private void modifyTemplate(TemplateModel model) {
        // Editing happens in TemplateModificationFragment, hosted by LeafWalletActivity and given
        // the chosen template as extras.
        Bundle args = TemplateModificationFragment.newExtras(model);
        LeafWalletActivity.actionStart(
                getActivity(),
                TemplateModificationFragment.class,
                args
        );
    }

    private void initListeners() {
        // Toggling the star sends the new favourite flag to the presenter and immediately shows a
        // short toast saying whether the template was added to or removed from the main menu.
        mFavoriteListener = (isFavorite, templateModel) -> {
            mPaymentTemplateFragmentPresenter.updateTemplateFavouriteField(templateModel, isFavorite);
            showFavouriteToast(isFavorite);
        };

        // index is the menu item position set by initMenuCreator, and position is the row in the
        // adapter. The listener returns false so the swipe menu closes after either action.
        mOnMenuItemClickListener = (position, menu, index) -> {
            switch (index) {
                case 0:
                    // delete;
                    TemplateNode node = (TemplateNode) mTemplateAdapter.getItem(position);
                    // Header rows carry no template, so delete and change are ignored on them.
                    if (node.isCaptionNode()) {
                        break;
                    }
                    showPreRemoveSuperToast(node.getItem());
                    break;
                case 1:
                    TemplateNode modificationNode = (TemplateNode) mTemplateAdapter.getItem(position);
                    if (modificationNode.isCaptionNode()) {
                        break;
                    }
                    modifyTemplate(modificationNode.getItem());
                    break;
            }
            // false : close the menu; true : not close the menu
            return false;
        };
    }

    private void showFavouriteToast(boolean isAddToFavoutites) {
        Toast.makeText(
                getActivity(),
                isAddToFavoutites ? R.string.label_template_added_to_main_menu : R.string.label_template_removed_from_main_menu,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Remove template, add to pending removal list and show toast with "undo" button
     */
    private void showPreRemoveSuperToast(TemplateModel model) {
        // in case of pending toast -> dismiss it
        if (mPendingDeleteToast != null) {
            // Dismissing the earlier toast ends its undo window before the new removal starts, so
            // only the most recent removal can be undone.
            mPendingDeleteToast.dismiss();
            mPendingDeleteToast = null;
        }

        // remove from list
        mTemplateAdapter.removeItem(model);
        // set flag that model will be removed
        mPendingRemovingTemplates.add(model.getId());

        // create listener for "undo" button
        OnClickWrapper undoListener = new OnClickWrapper("tag", (view, token) -> {
            // show template again
            mTemplateAdapter.addItem(model);
            // remove from pending list, so the template is not deleted
            mPendingRemovingTemplates.remove(model.getId());

        });

        // create listener for dismiss
        OnDismissWrapper dismissListener = new OnDismissWrapper("tag", view -> {
            // if the User doesn't use undo -> erase this Id
            mPendingRemovingTemplates.remove(model.getId());

            // if template is displaying in adapter -> that `undo` was pressed, else - model was definitely removed
            if (!mTemplateAdapter.containsItem(model)) {
                // The pending id has already been cleared above, so presence in the adapter,
                // tested by equals, is what separates an undone removal from a confirmed one. Only
                // a confirmed removal reaches the presenter.
                mPaymentTemplateFragmentPresenter.deleteTemplate(model);
            }
        });

        // show toast
        SuperActivityToast toast = new SuperActivityToast(getActivity(), SuperToast.Type.BUTTON);
        // The toast carries an undo button with the extra-long duration, which gives the user time
        // before the deletion is committed.
        toast.setDuration(SuperToast.Duration.EXTRA_LONG);
        toast.setText(getString(R.string.label_template_deleted));
        toast.setButtonIcon(SuperToast.Icon.Dark.UNDO, getString(R.string.button_caps_undo));
        // Set what happens when the button is pressed
        toast.setOnClickWrapper(undoListener);
        // Set what happens when the Toast is dismissed
        toast.setOnDismissWrapper(dismissListener);

        toast.show();

        // Kept so that a later removal or onPause can dismiss it and trigger the pending deletion.
        mPendingDeleteToast = toast;
    }

    private void showEmptyList() {
        // The empty state reuses the loading container, showing the empty-list message without the
        // spinner while the list view stays visible.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoadingText.setText(R.string.label_empty_templates_list);
        mProgressBar.setVisibility(View.GONE);
        mTemplatesListView.setVisibility(View.VISIBLE);
    }

    // endregion

    // region Embedded class

    private static class TemplateAdapter extends BaseAdapter {
        /**
         * Initial size of each per-type priority queue created in createListWithHeaders.
         */
        public static final int INITIAL_CAPACITY = 11;

        /**
         * mItems is the displayed sequence of header and template nodes. It is rebuilt from
         * mRawItems, the flat template list, after every change. mDiffList holds templates to
         * highlight the next time they are bound.
         */
        private List<TemplateNode> mItems;
        private List<TemplateModel> mRawItems;
        private Set<TemplateModel> mDiffList = new HashSet<>();
        private Context mContext;
        private TemplateView.IFavoriteListener mFavoriteListener;

        private static final int HEADER_TYPE_ROW = 0;
        private static final int ORDINARY_TYPE_ROW = 1;

        /**
         * The incoming list is copied so that later addItem and removeItem calls never modify the
         * caller's list, which may be unmodifiable. mItems exists only once createListWithHeaders
         * has run.
         */
        private TemplateAdapter(List<TemplateModel> items, Context context, TemplateView.IFavoriteListener listener) {
            this.mRawItems = new ArrayList<>(items);
            this.mContext = context;
            this.mFavoriteListener = listener;

            createListWithHeaders(items);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so they cannot be tapped or selected like templates.
            return mItems.get(position).mItem != null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getItemViewType separates headers from templates and getViewTypeCount reports two
            // types, so a recycled convertView always matches the row type and the casts below
            // hold.
            int rowType = getItemViewType(position);
            View view = convertView;

            switch (rowType) {
                case HEADER_TYPE_ROW:
                    TemplateNode node = (TemplateNode) getItem(position);
                    MenuHeaderView headerView;
                    if (view == null) {
                        headerView = MenuHeaderView.newView(mContext);
                        headerView.setTopMarginVisible(false);
                        view = headerView;
                    } else {
                        headerView = (MenuHeaderView) view;
                    }

                    headerView.setTitle(node.getDisplayName());
                    break;
                case ORDINARY_TYPE_ROW:
                    TemplateNode nodeItem = (TemplateNode) getItem(position);
                    TemplateView templateView;
                    if (view == null) {
                        templateView = TemplateView.newView(mContext);
                        templateView.setFavoriteListener(mFavoriteListener);
                        view = templateView;
                    } else {
                        templateView = (TemplateView) view;
                    }
                    templateView.bind(nodeItem.getItem());

                    // Each new template flashes once: it is removed from the diff set after its
                    // first bind, so scrolling back does not replay the animation.
                    if (mDiffList.contains(nodeItem.getItem())) {
                        templateView.startHighlightAnimation();
                        mDiffList.remove(nodeItem.getItem());
                    }
                    break;
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // This must match the two row-type constants that getItemViewType returns.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (mItems.get(position).mItem == null) {
                return HEADER_TYPE_ROW;
            }
            return ORDINARY_TYPE_ROW;
        }

        /**
         * Swap all items
         */
        public void swapItems(List<TemplateModel> alignedTemplates, boolean animate) {
            // Unchanged data returns early, with no rebuild and no highlight. For example,
            // swapping in [B, A] while [A, B] is shown does nothing.
            if (!isNewData(alignedTemplates)) {
                return;
            }

            // The old raw list is emptied before it is replaced by a copy of the new data.
            mRawItems.clear();
            mRawItems = new ArrayList<>(alignedTemplates);

            // The diff must be computed against mItems before it is rebuilt. With animate false an
            // empty set is used, so nothing is highlighted.
            mDiffList = animate ? findNewItems(mItems, alignedTemplates) : Collections.emptySet();

            mItems.clear();
            createListWithHeaders(alignedTemplates);

            notifyDataSetChanged();
        }

        public void addItem(TemplateModel model) {
            // The full sorted structure is rebuilt, so an undone template reappears in its sorted
            // place, and its type header comes back if that type had become empty.
            mRawItems.add(model);
            createListWithHeaders(mRawItems);
            notifyDataSetChanged();
        }

        public void removeItem(TemplateModel model) {
            // The first equal template is removed. The rebuild drops the type's header when its
            // last template is gone.
            mRawItems.remove(model);
            createListWithHeaders(mRawItems);
            notifyDataSetChanged();
        }

        public boolean containsItem(TemplateModel model) {
           return mRawItems.contains(model);
        }

        /**
         * Compares by id against the template rows currently shown, skipping headers. Example:
         * shown ids {1, 2} and loaded ids [2, 3] return only the template with id 3.
         */
        private Set<TemplateModel> findNewItems(Collection<TemplateNode> oldTemplates, Collection<TemplateModel> loadedTemplates) {
            Set<TemplateModel> result = new HashSet<>();

            Set<String> templatesCopyInHashSet = new HashSet<>();
            for (TemplateNode model : oldTemplates) {
                if (model.mItem != null) {
                    templatesCopyInHashSet.add(model.mItem.getId());
                }
            }

            for (TemplateModel templateModel : loadedTemplates) {
                if (!templatesCopyInHashSet.contains(templateModel.getId())) {
                    result.add(templateModel);
                }
            }

            return result;
        }

        /**
         * Check that the given data differs from the displayed one.
         *
         * @return true if the new data is different from the displaying
         */
        private boolean isNewData(List<TemplateModel> alignedTemplates) {
            // Order is ignored: equal sizes plus containsAll (by equals) count as the same data.
            // Example: shown [A, B] and given [B, A] is not new, while [A, C] is.
            return !(mRawItems.size() == alignedTemplates.size() && mRawItems.containsAll(alignedTemplates));
        }

        /**
         * Sort list and add a header for each non-empty template type.
         * Types are ordered alphabetically and each header is followed by its sorted template models.
         */
        private synchronized void createListWithHeaders(List<TemplateModel> listOfTemplateModels) {
            // Groups templates by type, so each type becomes one section: a header followed by
            // that type's templates.
            List<TemplateNode> listOfNodes = new ArrayList<>();
            // TreeMap keeps types ordered by AlphabetComparator, and each type's PriorityQueue
            // orders its templates by TemplateAlphabetComparator.
            Map<String, PriorityQueue<TemplateModel>> sortedModels = new TreeMap<>(new AlphabetComparator());
            PriorityQueue<TemplateModel> queueToSort;

            for (TemplateModel item : listOfTemplateModels) {
                String typeItem = item.getType();
                queueToSort = sortedModels.get(typeItem);

                if (queueToSort == null) {
                    queueToSort = new PriorityQueue<>(
                            INITIAL_CAPACITY,
                            new TemplateAlphabetComparator()
                    );
                    queueToSort.add(item);
                    sortedModels.put(typeItem, queueToSort);
                } else {
                    queueToSort.add(item);
                }
            }

            // after let's put everything together in one List in Alphabet order
            for (Map.Entry<String, PriorityQueue<TemplateModel>> queue : sortedModels.entrySet()) {
                // A type with an empty name gets no header row, but its templates are still listed
                // at that type's position.
                if (!queue.getKey().isEmpty()) {
                    listOfNodes.add(new TemplateNode(queue.getKey()));
                }

                PriorityQueue<TemplateModel> queuePart = queue.getValue();
                // Templates are polled rather than iterated, because only polling yields a
                // PriorityQueue in comparator order. Draining the queues is harmless since they
                // are local to this call.
                while (!queuePart.isEmpty()) {
                    listOfNodes.add(new TemplateNode(queuePart.poll()));
                }
            }

            // The finished list is assigned in one step, so the adapter never reads a partly built
            // list from this method.
            this.mItems = listOfNodes;
        }
    }

    /**
     * A row of the templates list: built from a template it is a normal row, and built from a
     * string it is a type header with a null template.
     */
    public static class TemplateNode {
        private TemplateModel mItem = null;
        private String mDisplayName;

        public TemplateNode(TemplateModel item) {
            this.mItem = item;
            // Template rows take their display name from the template's name, while header rows
            // use the type string they were built with.
            mDisplayName = item.getName();
        }

        public TemplateNode(String displayName) {
            this.mItem = null;
            this.mDisplayName = displayName;
        }

        public TemplateModel getItem() {
            return mItem;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        /**
         * A null template marks a header, which the menu click listener checks before deleting or
         * editing.
         */
        public boolean isCaptionNode() {
            return mItem == null;
        }
    }

    // endregion
}
