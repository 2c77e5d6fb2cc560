/*
 * Shows the payments screen as a three-page tabbed pager with a search-driven list layout beside
 * it. Pages 0 and 2 are proxy menus that post TabMenuItemSelectedEvent on the application event
 * bus, and page 1 lists templates. While the fragment is started, it receives these events. An
 * item with a service id goes to the presenter as an operation request, and a folder switches the
 * screen to the list layout showing that group. The presenter calls back to show or hide a
 * blocking progress dialog or to open the operation screen. mTabsVisible tracks which layout is
 * showing, and search, the home button and events switch between the two.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.operations.NavToTabUpEvent;
import com.jaldaro.mobilebank.events.operations.NewTemplateAddedEvent;
import com.jaldaro.mobilebank.events.payment_menu.TabMenuItemSelectedEvent;
import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.template.PaymentTemplateFragment;
import com.jaldaro.mobilebank.ui.widget.common.DelayedSearchView;
import com.google.android.material.tabs.TabLayout;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import de.greenrobot.event.EventBus;

import java.util.Collections;

@SuppressWarnings("WeakerAccess")
public class PaymentMenuFragment extends BaseMenuQueryFragment implements IStartOperationView {

    /**
     * Base extras come with an empty string list. The default page index is checked against the
     * pager size only in onInitInterface.
     */
    public static Bundle newExtras(String endpointTag, int defaultTab) {
        Bundle extras = BaseMenuFragment.newExtras(endpointTag, Collections.<String> emptyList());
        extras.putInt(EXTRA_DEFAULT_TAB, defaultTab);
        return extras;
    }


    // MVP
    @Override
    public void showBlockingProgress() {
        // Dismissing first ensures that only one dialog is shown at a time.
        getDialogManager().dismissActiveDialog();
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        // Closes whichever dialog is active, including the progress dialog.
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void startOperationScreen(OperationModel operationModel) {
        final String endpointTag = "";
        // Passes an empty endpoint tag, an empty third string and the index of the current pager
        // page. The pager must therefore still be bound when this runs.
        Bundle args = OperationFragment.newExtras(endpointTag, operationModel, "", mViewPager.getCurrentItem());
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, args);
    }


    // Life cycle

    @Override
    protected void onInitInterface(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onInitInterface(intent, args, savedInstanceState);

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()));
        // The margin is in pixels, and the drawable fills that gap between pages.
        mViewPager.setPageMargin(1);
        mViewPager.setPageMarginDrawable(R.drawable.__drm__bg_screen_item_medium_normal);
        // Tab labels come from the adapter's getPageTitle.
        mTabsLayout.setupWithViewPager(mViewPager);

        // A missing extra gives -1, and only indices 0 to 2 move the pager. For example, 2 opens
        // the payments page, while -1 or 3 leave the current page unchanged.
        int defaultTab = args.getInt(EXTRA_DEFAULT_TAB, -1);
        if (defaultTab >= 0 && defaultTab < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(defaultTab, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = Application.getEventBus();
        // registerSticky also delivers the most recent sticky event of each subscribed type right
        // away. The timestamp checks in the handlers therefore ignore events that were already
        // handled.
        if (!eventBus.isRegistered(this)) {
            eventBus.registerSticky(this);
        }
        // The presenter is attached only between onStart and onStop, matching the event-bus
        // registration.
        mOperationPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Application.getEventBus().unregister(this);
        mOperationPresenter.detachView(this);
    }

    // BaseMenuFragment

    @Override
    protected String getDefaultGroupName() {
        return getString(R.string.label_payments_and_transaction);
    }

    @Override
    protected DelayedSearchView.ISearchViewCallback createSearchViewCallback() {
        return new SearchViewCallback();
    }

    @Override
    protected void processItemClick(MenuItemModel menuItemModel) {
        // An item clicked in this fragment's own list starts the operation for its service id.
        mOperationPresenter.startOperationRequest(menuItemModel.getServiceId());
    }

    @Override
    protected int getNavigationItemId() {
        return R.id.menu_drawer_item_payments;
    }

    // Event Bus
    public void onEvent(TabMenuItemSelectedEvent event) {
        MenuItemModel menuItemModel = event.getMenuItemModel();
        // A non-empty service id takes priority over the item type. An item with neither a service
        // id nor the folder type is ignored.
        if (!StringUtils.isEmpty(menuItemModel.getServiceId())) {
            mOperationPresenter.startOperationRequest(menuItemModel.getServiceId());
        } else if (menuItemModel.getType() == MenuItemModel.Type.kFolder) {
            String key = menuItemModel.getId();
            setTabsVisible(false);
            // The folder's id becomes the group key, with an empty second value. The transfer flag
            // comes from the proxy page that posted the event: true for page 0 and false for page
            // 2.
            NodeGroup group = new NodeGroup(key, "", menuItemModel.getDisplayName());
            setActiveGroupAndClearStack(group, event.isTransfer());
        }
    }

    public void onEvent(NewTemplateAddedEvent event) {
        // The event is handled only when isEventNewer accepts it against the last handled
        // timestamp. Recording the new timestamp keeps a sticky redelivery on the next onStart
        // from acting again.
        if (event.isEventNewer(mLastCreateTemplateEventTimestamp)) {
            mLastCreateTemplateEventTimestamp = event.getEventTimestamp();

            setTabsVisible(true);
            // Jumps to page 1, the templates tab, where the new template is listed.
            mViewPager.setCurrentItem(1, false);
            mSearchWidget.clear();
        }
    }

    public void onEvent(NavToTabUpEvent event) {
        // Returns the screen to the tabs layout and clears the search, once per newer event.
        if (event.isEventNewer(mLastNavUpTemplateEventTimestamp)) {
            mLastNavUpTemplateEventTimestamp = event.getEventTimestamp();

            setTabsVisible(true);
            mSearchWidget.clear();
        }
    }

    // Internals

    private class SearchViewCallback extends BaseMenuQueryFragment.SearchViewCallback {

        @Override
        public void onPreSearch(String query) {
            super.onPreSearch(query);
            // Search results appear in the list, so the pager and tabs are hidden while a search
            // runs.
            mViewPager.setVisibility(View.GONE);
            mTabsLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            // Cancelling a search restores the tabs layout and resets the title.
            setTabsVisible(true);
        }
    }

    @Override
    public boolean onHomePressed() {
        // The superclass gets the first chance to handle the press. If it does not, and the list
        // layout is showing, the press switches back to the tabs and is reported as handled.
        boolean isHomePressed = super.onHomePressed();
        if (!isHomePressed && !mTabsVisible) {
            setTabsVisible(true);
            isHomePressed = true;
        }
        return isHomePressed;
    }

    // true - on tabs layout and false - on list layout
    private boolean mTabsVisible = true;
    private void setTabsVisible(boolean visible) {
        this.mTabsVisible = visible;
        // The view fields can be null once the view is gone. The flag is still updated, so the
        // next home press behaves correctly.
        if (null != mViewPager) {
            mViewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
            mTabsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            mListView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        if (visible) {
            // The screen title is reset only when returning to the tabs.
            getActivity().setTitle(R.string.label_payments_and_transaction);
        }
    }

    // Pager adapter
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        FragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles must follow the same order as getItem: transactions, templates, payments.
            switch (position) {
                case 0:
                    return getActivity().getString(R.string.label_caps_transactions);
                case 1:
                    return getActivity().getString(R.string.label_caps_templates);
                case 2:
                    return getActivity().getString(R.string.label_caps_payments);
                default:
                    return "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    // The transactions and payments pages are the same proxy class, differing only
                    // in their transfer flag.
                    Bundle args = PaymentMenuProxyFragment.newExtras(true);
                    Class klass = ClassUtils.nullSafeGeneratedClass(PaymentMenuProxyFragment.class);
                    return FragmentUtils.instantiate(klass, args);
                }
                case 1:
                    return FragmentUtils.instantiate(ClassUtils.nullSafeGeneratedClass(PaymentTemplateFragment.class));
                case 2: {
                    Bundle args = PaymentMenuProxyFragment.newExtras(false);
                    Class klass = ClassUtils.nullSafeGeneratedClass(PaymentMenuProxyFragment.class);
                    return FragmentUtils.instantiate(klass, args);
                }
                default: {
                    // Reached only for positions outside 0 to 2. The message reports the requested
                    // position and the count.
                    throw new IndexOutOfBoundsException("Not enough fragments: required = " + position +
                            ", count =" + getCount());
                }
            }
        }

        @Override
        public int getCount() {
            // This count must match the cases in getPageTitle and getItem.
            return 3;
        }
    }

    /**
     * Set when the fragment is created through its subclass, before onStart attaches this view to
     * it.
     */
    StartOperationPresenter mOperationPresenter;

    /**
     * Bound from the layout with the other widgets, and null while no view exists.
     */
    protected TabLayout mTabsLayout;
    protected ViewPager mViewPager;

    /**
     * Starts at this screen's creation, so a sticky event left from before it (a template added
     * on an earlier visit) does not move a new screen to the templates tab.
     */
    private long mLastCreateTemplateEventTimestamp = System.currentTimeMillis();
    /**
     * Starts at -1 and records the timestamp of each handled NavToTabUpEvent.
     */
    private long mLastNavUpTemplateEventTimestamp = -1;

    private static final String TAG = PaymentMenuFragment.class.getSimpleName();

    /**
     * The key written by newExtras and read back in onInitInterface.
     */
    private static final String EXTRA_DEFAULT_TAB = "urn:garvovo:shared:extra.DEFAULT_TAB";

}
