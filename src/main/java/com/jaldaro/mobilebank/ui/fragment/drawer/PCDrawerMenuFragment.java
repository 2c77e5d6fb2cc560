/*
 * Builds the navigation drawer for the signed-in personal cabinet: a header with the user's name
 * and avatar, a fixed menu from resources, and a group of favourite templates below it. onInit
 * reads which item to mark as checked and gets the TemplatesManager for the current user identity.
 * onInitInterface then builds the header and the first menu, and each later successful
 * GetTemplatesRequestFinishedEvent rebuilds the menu. A menu tap closes the drawer and then opens
 * the target screen, or asks StartOperationPresenter to start a template operation; the presenter
 * answers through the IStartOperationView methods to show progress and open OperationFragment.
 * Event bus registration and presenter attachment last from onStart to onStop.
 */
package com.jaldaro.mobilebank.ui.fragment.drawer;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.app.manager.ImageManager;
import com.jaldaro.mobilebank.app.manager.OperationPersistenceManager;
import com.jaldaro.mobilebank.app.manager.TemplatesManager;
import com.jaldaro.mobilebank.events.operations.GetTemplatesRequestFinishedEvent;
import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter;
import com.jaldaro.mobilebank.ui.activity.common.ContactsActivity;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafScrollHolderActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.RootHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.drawer.base.BaseMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates.CurrencyRatesFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.DashboardRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.profile.ChangeLanguageFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.profile.UserProfileFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.wallet.PaymentMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.AboutApplicationFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.BankRequisitesFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.MapProviderListFragment;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.jaldaro.mobilebank.util.TemplateAlphabetComparator;
import com.jaldaro.mobilebank.yandex.mapkit.ui.activity.public_service.geo.LeafMapActivity;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.map.YandexMapKitFragment;
import com.google.android.material.navigation.NavigationView;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.materialdesign.ui.routing.RootIntentBuilder;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.AccountRoute;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.net.URI;
import java.util.Collections;
import java.util.List;

@EFragment( R.layout.drawer_common_menu )
public class PCDrawerMenuFragment extends BaseMenuFragment implements IStartOperationView {
    // Logging

    private static final String TAG = PCDrawerMenuFragment.class.getSimpleName();

    // Constants

    private static final String EXTRA_NAVIGATION_ITEM = "urn:garvovo:shared:extra.NAVIGATION_ITEM";

    /**
     * Sentinel for "no item to check"; template items use ids from 0 upward, so -1 cannot match
     * one of them.
     */
    private static final int EMPTY_MENU_ITEM = -1;

    // Variables

    @ViewById(R.id.navigation_view)
    NavigationView mNavigationView;

    /**
     * Attached in onStart and detached in onStop, so its callbacks reach this fragment only while
     * it is started.
     */
    @Bean
    StartOperationPresenter mStartOperationPresenter;

    /**
     * Favourite templates in menu order; a template item's menu id is its index here, so this list
     * and the template items must always be rebuilt together, as populateMenu does. It starts
     * empty, so no template id matches before the first populate.
     */
    private List<TemplateModel> mTemplateModels = Collections.emptyList();

    /**
     * Menu id of the screen that hosts this drawer, read from the arguments; selecting that item
     * again only closes the drawer.
     */
    private int mCurrentScreenNavigationMenuItem = EMPTY_MENU_ITEM;

    private TextView mUserNameText;

    private ImageView mUserImage;

    /**
     * Timestamp of the last accepted templates event; it starts at 0, and events that are not
     * newer are ignored so an older result cannot overwrite a newer one.
     */
    private long mLastTemplateUpdateTimestamp;

    /**
     * Stays null when there is no user identity at init, in which case onInitInterface leaves the
     * menu unpopulated.
     */
    private TemplatesManager mTemplatesManager;

    // Routing methods

    public static void replaceDrawerMenu(@NonNull Activity activity) {
        // Passes no extras, so onInit falls back to EMPTY_MENU_ITEM and no item is checked.
        BaseMenuFragment.replaceDrawerMenu(activity, PCDrawerMenuFragment.class, null);
    }

    /**
     * The id is stored under EXTRA_NAVIGATION_ITEM and read back in onInit from initialExtras.
     */
    public static void replaceDrawerMenu(@NonNull Activity activity, int navigationMenuItem) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_NAVIGATION_ITEM, navigationMenuItem);

        BaseMenuFragment.replaceDrawerMenu(activity, PCDrawerMenuFragment.class, extras);
    }

    // IStartOperationView implementation

    @Override
    public void showBlockingProgress() {
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void startOperationScreen(OperationModel operationModel) {
        // Called back by the presenter once the template operation is ready; the operation screen
        // opens in a leaf holder activity.
        Bundle extras = OperationFragment.newExtras("", operationModel, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, extras);
    }

    // Overridden methods of BaseMenuFragment

    @Override
    protected void onInit( Intent intent, Bundle initialExtras, Bundle extras ) {
        super.onInit(intent, initialExtras, extras);

        // Get arguments from extras
        mCurrentScreenNavigationMenuItem = initialExtras.getInt(EXTRA_NAVIGATION_ITEM, EMPTY_MENU_ITEM);

        // The identity can be null, so the manager is created only when one exists; it is keyed by
        // user id, endpoint tag and language code.
        PersonalCabinetContext.UserIdentity userIdentity = ContextManager.instance().getPersonalCabinetContext().getUserIdentity();
        if (userIdentity != null) {
            mTemplatesManager = TemplatesManager.instance(
                    userIdentity.getUserId(),
                    userIdentity.getEndpointTag(),
                    userIdentity.getLangCode());
        }
    }

    // Overridden methods of BaseFragment

    @Override
    protected void onInitInterface() {
        super.onInitInterface();

        // Setup navigation view
        View headerView = mNavigationView.inflateHeaderView(R.layout.__drm__layout_drawer_header_personal_cabinet);
        // The tap first closes the drawer, and the profile screen starts from the runnable passed
        // to closeDrawer.
        headerView.setOnClickListener(view -> {
            closeDrawer(() -> LeafScrollHolderActivity.actionStart(getActivity(), UserProfileFragment.class));
        });

        mUserImage = headerView.findViewById(R.id.image_user_avatar);
        mUserNameText = headerView.findViewById(R.id.label_user_name);

        // Name and avatar are filled as soon as the header exists; onStart refreshes the name
        // again on every start.
        showUserName();
        showUserImage();

        // Shows the templates the manager already holds; newer lists arrive later through onEvent.
        if (mTemplatesManager != null) {
            populateMenu(mTemplatesManager.getTemplates());
        }

        mNavigationView.setNavigationItemSelectedListener(this::onMenuItemSelected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only marks an item when the hosting screen passed one in.
        if (mCurrentScreenNavigationMenuItem != EMPTY_MENU_ITEM) {
            mNavigationView.setCheckedItem(mCurrentScreenNavigationMenuItem);
        }
    }

    /**
     * registerSticky also delivers an earlier sticky templates event at once; the timestamp check
     * in onEvent drops it if it was already applied.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Register self in EventBus
        Application.getEventBus().registerSticky(this);

        // Attach presenter
        mStartOperationPresenter.attachView(this);

        // Update user name
        showUserName();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Un-Register self in EventBus
        Application.getEventBus().unregister(this);

        // Detach presenter
        mStartOperationPresenter.detachView(this);
    }

    // Methods

    private void showUserName() {
        // Without an account model the name label keeps its current text.
        PersonalAccountModel accountModel = SessionUtils.getAccountModel(ContextManager.instance().getPersonalCabinetContext());
        if (accountModel != null) {
            String userName = accountModel.getOwner().getName();
            userName = CommonUtils.toTitleCase(LocaleUtils.getViewLocale(getContext()), userName);

            mUserNameText.setText(userName);
        }
    }

    private void showUserImage() {
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        PersonalAccountModel accountModel = SessionUtils.getAccountModel(context);
        if (accountModel != null) {
            try {
                int imageSize = getResources().getInteger(R.integer.drawer_avatar_size);
                URI uri = EndpointManager.instance().getBaseUri();
                uri = AccountRoute.AVATAR(uri, imageSize, true).toURI();

                // Get user identity
                PersonalCabinetContext.UserIdentity identity = context.getUserIdentity();
                // Builds a per-user key in the form "userId@endpointTag", so the same user id on
                // two endpoints yields two different keys.
                String userId = identity.getUserId() + "@" + identity.getEndpointTag();

                // Create URI with fragment
                String fragment = "#" + CommonUtils.md5(userId);
                // Resolving a fragment-only reference keeps the avatar URI and sets its fragment
                // to the MD5 of that key, so each user and endpoint gets a distinct image URI; the
                // request below is keyed by the avatar view's hash code.
                uri = uri.resolve(fragment);

                // Send the request
                ImageManager.instance().requestImageIntoTarget(
                        (bitmap) -> setUserImage(bitmap),
                        mUserImage.hashCode(),
                        uri);

            } catch (Exception e) {
                // Any failure while building the URI or sending the request is logged, and the
                // avatar view keeps what it already shows.
                Logger.e(TAG, e);
            }
        }
    }

    private void setUserImage(Bitmap bitmap) {
        // A null bitmap leaves the placeholder in place; on success the background is cleared so
        // it does not show around the avatar.
        if (bitmap != null) {
            mUserImage.setImageBitmap(bitmap);
            mUserImage.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Rebuilds the whole menu: the fixed items from resources, then one item per favourite
     * template, using the index as both id and order. For example, favourites "B" and "A" are
     * sorted by the comparator and, if it puts them in that order, get ids 0 for "A" and 1 for
     * "B".
     */
    private void populateMenu(@NonNull List<TemplateModel> templateList) {
        Menu menu = mNavigationView.getMenu();
        // inflateMenu adds to the items already present, so clearing first keeps a rebuild from
        // duplicating the fixed items.
        menu.clear();
        mNavigationView.inflateMenu(R.menu.menu_drawer_personal_cabinet);

        menu = mNavigationView.getMenu();
        mTemplateModels = Stream.of(templateList)
                .filter(TemplateModel::isFavorite)
                .sorted(new TemplateAlphabetComparator())
                .collect(Collectors.toList());
        for (int i = 0; i < mTemplateModels.size(); i++) {
            menu.add(R.id.menu_group_templates, i, i, mTemplateModels.get(i).getName()).setIcon(R.drawable.__drm__ic_template_favorite);
        }

        // Clearing the menu drops the checked state, so the hosting screen's item is checked
        // again.
        if (mCurrentScreenNavigationMenuItem != EMPTY_MENU_ITEM) {
            mNavigationView.setCheckedItem(mCurrentScreenNavigationMenuItem);
        }
    }

    private boolean onMenuItemSelected( @NonNull MenuItem item ) {
        // Selecting the item of the screen already shown only closes the drawer.
        if (item.getItemId() == mCurrentScreenNavigationMenuItem) {
            closeDrawer();
            return true;
        }

        FragmentActivity activity = getActivity();

        // menu_group_common items has priority over all others
        switch (item.getItemId()) {
            // The fixed resource ids are matched before the template check below, because template
            // items use plain indexes as ids.
            case R.id.menu_drawer_item_about_app:
                closeDrawer(() -> LeafScrollHolderActivity.actionStart(activity, AboutApplicationFragment.class));
                return true;
            case R.id.menu_drawer_item_about_bank:
                closeDrawer(() -> LeafScrollHolderActivity.actionStart(activity, BankRequisitesFragment.class));
                return true;
            case R.id.menu_drawer_item_contacts:
                closeDrawer(() -> ContactsActivity.actionStart(activity));
                return true;
            case R.id.menu_drawer_item_dashboard:
                 // Returns to the dashboard straight away, without waiting for the drawer to
                 // close.
                 RootHolderActivity.actionStart(activity, DashboardRootFragment.class, null, true, false);
                return true;
            case R.id.menu_drawer_item_language:
                closeDrawer(() -> LeafHolderActivity.actionStart(getActivity(), ChangeLanguageFragment.class));
                return true;
            case R.id.menu_drawer_item_logout:
                // Удаление операции из кэша
                OperationPersistenceManager persister = SessionUtils.getOperationPersister(
                        ContextManager.instance().getPersonalCabinetContext());
                // With no persister there is no cached operation to remove, and the app still
                // restarts.
                if (persister != null) {
                    persister.removeOperationObject();
                }

                closeDrawer(() -> InitialActivity.restartApplication(getActivity()));
                return true;
            case R.id.menu_drawer_item_on_map:
                closeDrawer(() -> LeafMapActivity.actionStart(activity, YandexMapKitFragment.class));
                return true;
            case R.id.menu_drawer_item_payments:
                // From the dashboard, payments opens on top of it; from any other screen the
                // branch below starts a fresh stack instead.
                if (mCurrentScreenNavigationMenuItem == R.id.menu_drawer_item_dashboard) {
                    closeDrawer(() -> {
                        // Открытие экрана "Платежи"
                        LeafHolderActivity.actionStart(getContext(), PaymentMenuFragment.class,
                                PaymentMenuFragment.newExtras(""));
                    });
                    return true;
                } else {
                    // Starts dashboard root and then payments as one task stack, so going back
                    // from payments leads to the dashboard rather than to the screen the drawer
                    // was opened on.
                    TaskStackBuilder builder = TaskStackBuilder.create(activity);

                    // Создание экрана "Рабочий стол"
                    Intent intent = new RootIntentBuilder()
                            .activity(RootHolderActivity.class, RootHolderActivity.newExtras(true, false))
                            .fragment(DashboardRootFragment.class).build(activity);
                    builder.addNextIntent(intent);

                    // Открытие экрана "Платежи"
                    intent = new LeafIntentBuilder()
                            .activity(LeafHolderActivity.class).fragment(PaymentMenuFragment.class,
                                    PaymentMenuFragment.newExtras("")).build(activity);
                    builder.addNextIntent(intent);

                    closeDrawer(() -> builder.startActivities());
                    return true;
                }
            case R.id.menu_drawer_item_rates:
                closeDrawer(() -> { LeafScrollHolderActivity.actionStart(activity, CurrencyRatesFragment.class); });
                return true;
            case R.id.menu_drawer_item_settings:
                closeDrawer(() -> { LeafScrollHolderActivity.actionStart(activity, MapProviderListFragment.class); });
                return true;
        }

        // menu_group_templates items
        int index = item.getItemId();
        // Only indexes inside the favourites list count; with three favourites, ids 0 to 2 start a
        // template and any other id falls through.
        if (index >= 0 && index < mTemplateModels.size()) {
            TemplateModel templateModel = mTemplateModels.get(index);
            // The template is captured before the drawer closes, so a menu rebuild in the meantime
            // does not change which template starts.
            closeDrawer(() -> mStartOperationPresenter.startTemplateOperationRequest(templateModel.getId()));
            return true;
        }

        // False reports the item as unhandled to NavigationView.
        return false;
    }

    /**
     * Called by the event bus on each templates request result; the timestamp moves forward even
     * on failure, but only a success rebuilds the menu.
     */
    public void onEvent( @NonNull GetTemplatesRequestFinishedEvent event ) {
        if (event.isEventNewer(mLastTemplateUpdateTimestamp)) {
            mLastTemplateUpdateTimestamp = event.getEventTimestamp();

            if (event.getResult() == GetTemplatesRequestFinishedEvent.Result.kSuccess) {
                populateMenu(mTemplatesManager.getTemplates());
            }
        }
    }
}
