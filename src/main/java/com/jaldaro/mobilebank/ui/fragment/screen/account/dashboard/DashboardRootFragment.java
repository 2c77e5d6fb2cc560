/*
 * Builds the account dashboard screen: a two-page pager (main dashboard and timeline) linked to a
 * tab strip, plus a total-funds header that the presenter fills through showAvailableFunds. On
 * init it starts background prefetches of the payment menus and of points-of-interest data. When a
 * tracking-id cookie is stored for the current endpoint, it also starts push registration with the
 * session cookie. On a fresh creation it may show an invalid-username alert passed in the
 * arguments, and it offers to resume a saved, unfinished payment operation. Between onStart and
 * onStop the fragment is on the event bus and attached to the presenter.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.GeoDataPersistenceManager;
import com.jaldaro.mobilebank.app.manager.OperationPersistenceManager;
import com.jaldaro.mobilebank.app.services.PushRegistrationService;
import com.jaldaro.mobilebank.events.operations.ShowTimeLineTabEvent;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.DashboardRootPresenter;
import com.jaldaro.mobilebank.mvp.view.dashboard.IDashboardRootView;
import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.PaymentMenuFragment;
import com.jaldaro.mobilebank.ui.routing.Router;
import com.jaldaro.mobilebank.ui.routing.transaction.PaymentOperationTransaction;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.google.android.material.tabs.TabLayout;
import com.garvovo.androidstyleddialogs.ui.dialog.SimpleDialogListener;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.networkingapi.network.http.HttpCookie;

public class DashboardRootFragment extends BasePersonalCabinetFragment
        implements BaseFragment.ActivityTitleProvider, BaseFragmentActivity.FragmentBackPressed,
                   IDashboardRootView {
    // Constants
    private static final String EXTRA_SHOW_INVALID_USERNAME = "urn:garvovo:shared:extra.SHOW_INVALID_USER_NAME";
    public static final String TAG = DashboardRootFragment.class.getSimpleName();

    // Views
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected View mTotalFundsLayout;
    protected TextView mTotalFundsCaptionText;
    protected TextView mTotalFundsText;

    // Dependencies
    DashboardRootPresenter mPresenter;

    /**
     * Builds this fragment's arguments; true makes a creation without saved state show an error
     * alert saying the notification owner does not match.
     */
    public static Bundle newExtras(boolean invalidUsername) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_SHOW_INVALID_USERNAME, invalidUsername);
        return extras;
    }

    @Override
    public void showAvailableFunds(MoneyModel availableFunds) {
        // On empty funds the amount is reset to "-" and both texts are hidden; the container
        // layout's visibility is left as it is.
        if (MoneyModel.isEmpty(availableFunds)) {
            mTotalFundsText.setText("-");
            mTotalFundsText.setVisibility(View.GONE);
            mTotalFundsCaptionText.setVisibility(View.GONE);
        }
        else {
            // Formats the amount with a multiplier of 1 and the model's currency code; the
            // container and both texts are then made visible together.
            CharSequence money = CommonUtils.formatMoney(availableFunds.getAmount(), 1.f, availableFunds.getCurrencyCode(), false);
            mTotalFundsText.setText(money);
            mTotalFundsLayout.setVisibility(View.VISIBLE);
            mTotalFundsText.setVisibility(View.VISIBLE);
            mTotalFundsCaptionText.setVisibility(View.VISIBLE);
        }
    }

    // region Overridden methods

    @Override
    protected void onInit(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInit(intent, arguments, savedInstanceState);

        // Starts the general and transfer payment menu prefetch; nothing here waits for its
        // results.
        PaymentMenuInitHelper.prefetchMenu(getResources());

        // The identity's endpoint tag and language code select which GeoDataPersistenceManager
        // instance handles the points-of-interest request.
        PersonalCabinetContext.UserIdentity userIdentity = ContextManager.instance().getPersonalCabinetContext().getUserIdentity();
        GeoDataPersistenceManager.instance(userIdentity.getEndpointTag(),userIdentity.getLangCode()).requestPoiList(null);

        // Push registration starts only when a tracking-id cookie is stored for this endpoint; the
        // service intent carries the "cabinet_session" cookie and is started from the application
        // context.
        if (Preferences.getTrackingIdCookie(userIdentity.getEndpointTag()) != null){
            HttpCookie httpCookie = ContextManager.instance().getPersonalCabinetContext().getCookie("cabinet_session");
            Context context = Application.getContext();
            context.startService(PushRegistrationService.buildIntent(context, httpCookie));
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        ((DrawerFragmentActivity)getActivity()).invertDrawerIconColor(true);

        // Init ViewPager
        mViewPager.setAdapter(getPagerAdapter());
        // A 1-pixel gap between pages, filled with the given drawable, works as a divider.
        mViewPager.setPageMargin(1);
        mViewPager.setPageMarginDrawable(R.drawable.__drm__bg_screen_item_medium_normal);

        // Connect TabLayout with ViewPager
        mTabLayout.setupWithViewPager(mViewPager);

        // Both the alert and the saved-operation prompt need the absence of saved instance state,
        // so recreating the fragment with saved state does not show them again.
        boolean showInvalidUsername = arguments.getBoolean(EXTRA_SHOW_INVALID_USERNAME, false);
        if (showInvalidUsername && !hasInstanceState()) {
            showAlertDialog(R.string.mdg__title_alert_error, R.string.alert_notification_owner_does_not_match);
        }
        if (!hasInstanceState()) {
            processSavedOperation();
        }
    }

    /**
     * Registering here and unregistering in onStop confines event-bus delivery and presenter
     * attachment to the started state.
     */
    @Override
    public void onStart() {
        super.onStart();
        Application.getEventBus().register(this);
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Application.getEventBus().unregister(this);
        mPresenter.detachView(this);
    }

    @Override
    protected int getNavigationItemId() {
        return R.id.menu_drawer_item_dashboard;
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    /**
     * Event-bus handler that smooth-scrolls the pager to index 1, the timeline page; it is reached
     * only while registered from onStart.
     */
    public void onEvent(ShowTimeLineTabEvent showTimeLineTabEvent) {
        mViewPager.setCurrentItem(1, true);
    }

    // endregion


    // region Interface BaseFragmentActivity.FragmentBackPressed

    @Override
    public boolean onBackPressed() {
        return finishActivityIfAllowed();
    }

    // endregion


    // region Building methods

    private PagerAdapter getPagerAdapter() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        return new SamplePagerAdapter(getChildFragmentManager());
    }

    // endregion


    // region Controls

    void onPaymentButtonClick() {
        // Opens PaymentMenuFragment in a LeafHolderActivity; DashboardRootFragment_ wires this to
        // the payment button's click.
        Bundle args = PaymentMenuFragment.newExtras("");
        LeafHolderActivity.actionStart(getContext(), PaymentMenuFragment.class, args);
    }

    // endregion


    class SamplePagerAdapter extends FragmentStatePagerAdapter {
        // Constructors

        public SamplePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Methods

        @Override
        public int getCount() {
            // Two pages, matching the two cases getItem can build.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getActivity().getString(R.string.label_main_page);
                case 1:
                    return getActivity().getString(R.string.label_events);

                case 2:
                    return getActivity().getString(R.string.label_payments);
            }
            throw new IndexOutOfBoundsException("Not enough fragments: required = " + position + ", count =3");
        }

        @Override
        public Fragment getItem(int position) {
            // Index 0 is the dashboard; index 1 is the timeline, built with getExtrasBuilder(true)
            // and the timeline caption; other indexes throw.
            switch (position) {
                case 0:
                    return this.instantiate(DashboardFragment.class, null);
                case 1:
                    TimeLineFragment.ExtrasBuilder builder = TimeLineFragment.getExtrasBuilder(true);
                    builder.setCaption(getString(R.string.label_timeline));
                    return this.instantiate(TimeLineFragment.class, builder.build());
            }
            throw new IndexOutOfBoundsException("Not enough fragments: required = " + position + ", count =3");
        }

        /**
         * Passes clazz through ClassUtils.getGeneratedClass and instantiates the resulting class
         * with args via FragmentUtils.
         */
        private Fragment instantiate(Class<?> clazz, Bundle args) {
            return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(clazz), args);
        }
    }

    /**
     * Tries to get saved operation and prompt user to continue it
     */
    private void processSavedOperation()  {

        // With no persister for the current network context nothing is shown.
        OperationPersistenceManager manager =
                SessionUtils.getOperationPersister(getNetworkContext());
        if (manager != null)
        {
            final Pair<OperationModel, Integer> savedPair = manager.getSavedOperationAndPosition();
            if (savedPair != null) {

                // The saved operation is removed before the dialog appears, so it is offered at
                // most once whichever way the dialog closes; savedPair still holds the data for
                // the continue action.
                manager.removeOperationObject();

                SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(
                        getActivity(), getActivity().getSupportFragmentManager());

                builder.setTitle(R.string.title_unfinished_operation);
                builder.setMessage(getString(R.string.alert_unfinished_operation, savedPair.first.getDisplayName()));
                builder.setCancelable(true);
                builder.setPositiveButtonText(R.string.mdg__button_continue);
                builder.setNegativeButtonText(R.string.mdg__button_cancel);
                builder.setDialogListener(new SimpleDialogListener() {

                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        super.onPositiveButtonClicked(requestCode);

                        // Continue builds a transaction from the saved operation and its saved
                        // position (the pair's second value), with empty strings and -1 for the
                        // other arguments, and routes it from the host activity.
                        PaymentOperationTransaction transaction
                        = new PaymentOperationTransaction("", "", -1, savedPair.second,
                                savedPair.first);

                        Router.dispatchTransaction(DashboardRootFragment.this.getActivity(), transaction);
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {
                        super.onNegativeButtonClicked(requestCode);
                        // Cancel dismisses the active dialog through the fragment's dialog manager
                        // when one exists.
                        final DialogFragmentManager manager = DashboardRootFragment.this.getDialogManager();
                        if (manager != null) {
                            manager.dismissActiveDialog();
                        }
                    }
                });

                // The prompt is shown through the dialog manager, which makes it the active dialog
                // that the cancel handler dismisses.
                getDialogManager().showCustomDialog(builder.create());

            }
        }
    }
}
