/*
 * Drawer menu for the personal cabinet built on CommonDrawerMenuFragment, with a user header
 * widget, a templates container and exit and user items. A PersonalCabinetDrawerMenuPresenter,
 * created in onInitInterface, pushes data back through showTemplates, showUser and hideUser. Its
 * subscription is active only between onStart and onStop. Template taps and exit close the drawer
 * before they act.
 */
package com.jaldaro.mobilebank.ui.fragment.drawer;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.OperationPersistenceManager;
import com.jaldaro.mobilebank.mvp.presenter.menu.PersonalCabinetDrawerMenuPresenter;
import com.jaldaro.mobilebank.ui.activity.common.InitialActivity;
import com.jaldaro.mobilebank.ui.fragment.drawer.base.BaseMenuFragment;
import com.jaldaro.mobilebank.ui.widget.menu.DrawerHeaderItemView;
import com.jaldaro.mobilebank.ui.widget.menu.TemplatesContainer;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.client.api.RequestManager;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@Deprecated
@EFragment( R.layout.__drm__layout_drawer_menu )
public class PersonalCabinetDrawerMenuFragment extends CommonDrawerMenuFragment implements
        PersonalCabinetDrawerMenuPresenter.PersonalCabinetDrawerMenuView {
    // Logging

    @SuppressWarnings("unused")
    private static final String TAG = PersonalCabinetDrawerMenuFragment.class.getSimpleName();

    // Variables

    @ViewById(R.id.drawer_item_user)
    protected DrawerHeaderItemView mUserWidget;

    @ViewById(R.id.drawer_templates)
    protected TemplatesContainer mTemplatesWidget;

    /**
     * Created in onInitInterface; onStart and onStop assume it already exists by then.
     */
    private PersonalCabinetDrawerMenuPresenter mPersonalCabinetDrawerMenuPresenter;

    // Routing methods

    public static void replaceDrawerMenu(@NonNull Activity activity) {
        BaseMenuFragment.replaceDrawerMenu(activity, PersonalCabinetDrawerMenuFragment.class, null);
    }

    // Overridden methods of BaseFragment

    @Override
    protected void onInitInterface() {
        super.onInitInterface();
        // The fragment passes itself as the view the presenter reports to.
        mPersonalCabinetDrawerMenuPresenter = new PersonalCabinetDrawerMenuPresenter(this);
        mUserWidget.setEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // When paused, pending requests tagged with this fragment's unique tag are cancelled and
        // any open dialog is dismissed.
        RequestManager.instance().cancelRequestsWithTag(getUniqueTag());
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPersonalCabinetDrawerMenuPresenter.activateSubscription();
    }

    @Override
    public void onStop() {
        // The subscription ends before super.onStop, the reverse of the order in onStart.
        mPersonalCabinetDrawerMenuPresenter.deactivateSubscription();
        super.onStop();
    }

    @Override
    public void showTemplates(List<TemplateModel> templateModels) {
        // Each call replaces the shown items; a tap closes the drawer first and only then starts
        // the operation for that template.
        mTemplatesWidget.showItems(templateModels, new TemplatesContainer.OnTemplateClickListener() {
            @Override
            public void onTemplateClick(final TemplateModel templateModel) {
                closeDrawer(new Runnable() {
                    @Override
                    public void run() {
                        mPersonalCabinetDrawerMenuPresenter.startOperationWithTemplate(templateModel);
                    }
                });
            }
        });
    }

    @Override
    public void showUser(String userName) {
        // Editing user name by LocaleUtils.getViewLocale(getContext())
        userName = CommonUtils.toTitleCase(LocaleUtils.getViewLocale(getContext()), userName);

        // Makes the widget visible again in case hideUser hid it earlier.
        mUserWidget.setVisibility(View.VISIBLE);
        mUserWidget.setCaption(userName);
    }

    @Override
    public void hideUser() {
        mUserWidget.setVisibility(View.GONE);
    }

    // Events callback methods

    @Click(R.id.drawer_item_exit)
    public void onClickExit(View view) {
        // Удаление операции из кэша
        OperationPersistenceManager persister = SessionUtils.getOperationPersister(ContextManager.instance().getPersonalCabinetContext());
        // Without a persister there is no cached operation to remove, but the app still restarts.
        if (persister != null) {
            persister.removeOperationObject();
        }

        closeDrawer(new Runnable() {
            @Override
            public void run() {
                // The app restarts only after the drawer has finished closing.
                InitialActivity.restartApplication(getActivity());
            }
        });
    }

    @Click(R.id.drawer_item_user)
        public void onClickUser(View view) {
            closeDrawer(new Runnable() {
                @Override
                public void run() {
                    // Only closes the drawer
                }
        });
    }
}
